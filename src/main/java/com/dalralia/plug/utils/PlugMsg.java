/*
 * Collects message codes, bundle keys and plugin status codes shared between the plugin and its
 * caller, with getMsg translating a status code into display text. Codes fall into separate
 * ranges: MSG_ codes 300 to 304, ACTION_ codes 500 to 503, connection failure CODE_ values 2000 to
 * 2003, plugin STATUS_ codes 200 to 221, and a network status of 260. Every STATUS_ code except
 * 200 has a VALUE_ string with the same suffix, and getMsg pairs them through a switch. A status
 * with no case in that switch reads as the unknown-error text.
 */
package com.dalralia.plug.utils;

public class PlugMsg {
    /**
     * 初始化结果
     */
    public static final String KEY_MSG = "msg";
    /**
     * These keys are plain strings, so any code that reads the same entry has to use this exact
     * text.
     */
    public static final String KEY_CODE = "code";

    /**
     * @MSG_CONNECT_SUCCESS 连接成功
     */
    public static final int MSG_CONNECT_SUCCESS = 300;
    /**
     * @MSG_ERROR_INFO 错误信息
     */
    public static final int MSG_ERROR_INFO = 301;
    /**
     * @MSG_ACTION_BIND_LOCAL_ACCOUNT 绑定本应用用户账号
     */
    public static final int MSG_ACTION_BIND_LOCAL_ACCOUNT = 302;
    /**
     * @MSG_ACCOUNT_LOGOUT 帐号登出
     */
    public static final int MSG_ACCOUNT_LOGOUT = 303;
    /**
     * @MSG_ACTION_COMPANY_LOGIN 公司账号登录
     */
    public static final int MSG_ACTION_COMPANY_LOGIN = 304;
    /**
     * @ACTION_LAUNCH_PLUGIN_ACCELERATE 启动加速服务
     */
    public static final String ACTION_LAUNCH_PLUGIN_ACCELERATE = "ACTION_LAUNCH_PLUGIN_ACCELERATE";
    /**
     * @ACTION_CREATE_SHORTCUT 创建桌面快捷方式
     */
    public static final int ACTION_CREATE_SHORTCUT = 500;
    /**
     * @ACTION_ACCOUNT_AUTHORIZE 外部主体账号授权
     */
    public static final int ACTION_ACCOUNT_AUTHORIZE = 501;
    /**
     * @ACTION_INSTALL_BIND_LAUNCH 安装-绑定-启动
     */
    public static final int ACTION_INSTALL_BIND_LAUNCH = 502;
    /**
     * @ACTION_BNS_PAY 调用Bns支付
     */
    public static final int ACTION_BNS_PAY = 503;

    /**
     * Same text as Constants.KEY_ACTION, so either constant names the same entry.
     */
    public static final String KEY_ACTION = "key_action";

    /**
     * KEY_ZYID, KEY_UID and KEY_COMPANY_USER are distinct strings ("zyId", "uid", "companyUser"),
     * so they name separate entries even though they share the account context.
     */
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_ZYID = "zyId";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_DATA = "user_data";
    public static final String KEY_URL = "url";
    public static final String KEY_EXT = "ext";
    public static final String KEY_UID = "uid";
    public static final String KEY_COMPANY_USER = "companyUser";


    // 连接失败代码编码
    public static final int CODE_SERVICE_BIND_FAILED = 2000;
    // 插件未安装
    public static final int CODE_PLUGIN_NOT_INSTALL = 2001;
    // 初始化参数错误
    public static final int CODE_PARAMS_ERROR = 2002;
    // 网络相关
    public static final int CODE_NETWORK_ERROR = 2003;

    /**
     * Settings keys are camel-case strings, unlike the lowercase account keys above, and must be
     * matched exactly.
     */
    public static final String KEY_SETTINGS_USER_PORTRAIT = "userPortrait";
    public static final String KEY_SETTINGS_USER_NICK = "userNickName";
    public static final String KEY_SETTINGS_DISABLE_PROFILE = "disableProfilePage";

    /**
     * 其他应用传递到插件应用的数据的前缀，标明此数据为外部数据
     */
    public static final String KEY_EXT_PRE = "zyext_";

    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_AMOUNT = "amount";

    /**
     * Status codes 200 to 221 are consecutive; 200 is the only success value and the one code in
     * this run with no case in getMsg, so getMsg(200) gives the unknown-error text.
     */
    public static final int STATUS_PLUGIN_OK = 200;//成功
    public static final int STATUS_PLUGIN_TYPE_NOT_EXIST = 201;//检测插件类型不存在
    public static final int STATUS_PLUGIN_DOWNLOAD_FILE_NOT_EXIST = 202;//下载的插件文件不存在
    public static final int STATUS_PLUGIN_DOWNLOAD_DIFF_FILE_NOT_EXIST = 203;//下载的插件diff文件不存在
    public static final int STATUS_PLUGIN_UNZIP_FILE_FAILED = 204;//解压插件文件失败
    public static final int STATUS_PLUGIN_UNZIP_DIFF_FILE_FAILED = 205;//解压插件diff文件失败
    public static final int STATUS_PLUGIN_META_FILE_PARSE_ERROR = 206;//插件meta文件解析出错
    public static final int STATUS_PLUGIN_COPLY_SO_FILE_FAILED = 207;//拷贝so文件失败
    public static final int STATUS_PLUGIN_CHECK_INSTALL_FAILED_INCLUDE_MD5 = 208;//检查插件到没有安装，插件文件缺失或md5校验失败
    public static final int STATUS_PLUGIN_COPLY_FILE_FAILED_FROM_ASSET = 209;//从asset目录拷贝文件失败
    public static final int STATUS_PLUGIN_NOT_INSTALL = 210;//插件未安装
    public static final int STATUS_PLUGIN_REQUEST_JSON_PARSE_FAILED = 211;//网络json解析失败
    public static final int STATUS_PLUGIN_ERROR_UNKNOWN = 212;//未知错误
    public static final int STATUS_PLUGIN_DIFF_PATCH_ERROR = 213;//增量处理失败
    public static final int STATUS_PLUGIN_DOWNLOAD_TIMES_OVER = 214;//插件当天下载次数超过限制
    public static final int STATUS_PLUGIN_DOWNLOAD_URL_EMPTY = 215;//下载地址为空
    public static final int STATUS_PLUGIN_FILE_DOWNLOAD_ERROR = 216;//文件下载出错
    public static final int STATUS_PLUGIN_NO_NECESSARY_PERMISSION = 217;//没有必要的权限
    public static final int STATUS_PLUGIN_LAUNCH_VIEW_EMPTY = 218;//启动页面不能为空
    public static final int STATUS_PLUGIN_LAUNCH_ANIM_EMPTY = 219;//启动动画为空
    public static final int STATUS_PLUGIN_NO_DOWNLOAD_PLUGIN_AND_NO_PRESET = 220;//没有下载的插件文件，并且没有预置的插件
    /**
     * 221 ends the run; a status added after it needs its own VALUE_ string and a case in getMsg,
     * or getMsg reports it as unknown.
     */
    public static final int STATUS_PLUGIN_MOBILE_NETWORK_AND_NOT_FORCE = 221;//移动网络，非强制更新，暂不更新

    /**
     * Each VALUE_ string is the text getMsg returns for the STATUS_ code with the same suffix.
     */
    public static final String VALUE_STATUS_PLUGIN_TYPE_NOT_EXIST = "插件类型不存在";//检测插件类型不存在
    public static final String VALUE_STATUS_PLUGIN_DOWNLOAD_FILE_NOT_EXIST = "下载的插件文件不存在";//下载的插件文件不存在
    public static final String VALUE_STATUS_PLUGIN_DOWNLOAD_DIFF_FILE_NOT_EXIST = "下载的插件diff文件不存在";//下载的插件diff文件不存在
    public static final String VALUE_STATUS_PLUGIN_UNZIP_FILE_FAILED = "解压文件失败";//解压插件文件失败
    public static final String VALUE_STATUS_PLUGIN_UNZIP_DIFF_FILE_FAILED = "解压diff文件失败";//解压插件diff文件失败
    public static final String VALUE_STATUS_PLUGIN_META_FILE_PARSE_ERROR = "meta文件解析错误";//插件meta文件解析出错
    public static final String VALUE_STATUS_PLUGIN_COPLY_SO_FILE_FAILED = "拷贝so库文件失败";//拷贝so文件失败
    public static final String VALUE_STATUS_PLUGIN_CHECK_INSTALL_FAILED_INCLUDE_MD5 = "检查插件到没有安装，插件文件缺失或md5校验失败";//检查插件到没有安装，插件文件缺失或md5校验失败
    public static final String VALUE_STATUS_PLUGIN_COPLY_FILE_FAILED_FROM_ASSET = "从asset目录拷贝文件失败";//从asset目录拷贝文件失败
    public static final String VALUE_STATUS_PLUGIN_NOT_INSTALL = "插件未安装";//插件未安装
    public static final String VALUE_STATUS_PLUGIN_REQUEST_JSON_PARSE_FAILED = "网络json解析失败";//网络json解析失败
    public static final String VALUE_STATUS_PLUGIN_ERROR_UNKNOWN = "未知错误";//未知错误
    public static final String VALUE_STATUS_PLUGIN_DIFF_PATCH_ERROR = "增量处理失败";//增量处理失败
    public static final String VALUE_STATUS_PLUGIN_DOWNLOAD_TIMES_OVER = "插件当天下载次数超过限制";//插件当天下载次数超过限制
    public static final String VALUE_STATUS_PLUGIN_DOWNLOAD_URL_EMPTY = "下载地址为空";//下载地址为空
    public static final String VALUE_STATUS_PLUGIN_FILE_DOWNLOAD_ERROR = "文件下载出错";//文件下载出错
    public static final String VALUE_STATUS_PLUGIN_NO_NECESSARY_PERMISSION = "没有必要的权限";//没有必要的权限
    public static final String VALUE_STATUS_PLUGIN_LAUNCH_VIEW_EMPTY = "启动页面不能为空";//启动页面不能为空
    public static final String VALUE_STATUS_PLUGIN_LAUNCH_ANIM_EMPTY = "启动动画为空";//启动动画为空
    public static final String VALUE_STATUS_PLUGIN_NO_DOWNLOAD_PLUGIN_AND_NO_PRESET = "没有下载的插件文件，并且没有预置";//没有下载的插件文件，并且没有预置
    public static final String VALUE_STATUS_PLUGIN_MOBILE_NETWORK_AND_NOT_FORCE = "移动网络，非强制更新，暂不更新";//移动网络，非强制更新，暂不更新

    /**
     * Lies outside the 200 to 221 run and differs from CODE_NETWORK_ERROR (2003); getMsg maps only
     * 260 to the unstable-network text.
     */
    public static final int STATUS_CODE_NETWORK_ERROR = 260;//网络错误
    public static final String VALUE_STATUS_CODE_NETWORK_ERROR = "网络不稳定";

    /**
     * Picks the display text by switching over the STATUS_ constants. For example, getMsg(216)
     * returns the file-download-error text, and getMsg(200), getMsg(212) and getMsg(999) all
     * return the unknown-error text.
     */
    public static String getMsg(int msg) {
        // Starts with the same text the default branch assigns, so the result is never null.
        String mMsg = VALUE_STATUS_PLUGIN_ERROR_UNKNOWN;
        // Case labels must be compile-time constants with distinct values, so two STATUS_
        // constants sharing a number would stop this switch from compiling.
        switch (msg) {
            case PlugMsg.STATUS_PLUGIN_TYPE_NOT_EXIST:
                mMsg = VALUE_STATUS_PLUGIN_TYPE_NOT_EXIST;
                break;
            case PlugMsg.STATUS_PLUGIN_DOWNLOAD_FILE_NOT_EXIST:
                mMsg = VALUE_STATUS_PLUGIN_DOWNLOAD_FILE_NOT_EXIST;
                break;
            case PlugMsg.STATUS_PLUGIN_DOWNLOAD_DIFF_FILE_NOT_EXIST:
                mMsg = VALUE_STATUS_PLUGIN_DOWNLOAD_DIFF_FILE_NOT_EXIST;
                break;
            case PlugMsg.STATUS_PLUGIN_UNZIP_FILE_FAILED:
                mMsg = VALUE_STATUS_PLUGIN_UNZIP_FILE_FAILED;
                break;
            case PlugMsg.STATUS_PLUGIN_UNZIP_DIFF_FILE_FAILED:
                mMsg = VALUE_STATUS_PLUGIN_UNZIP_DIFF_FILE_FAILED;
                break;
            case PlugMsg.STATUS_PLUGIN_META_FILE_PARSE_ERROR:
                mMsg = VALUE_STATUS_PLUGIN_META_FILE_PARSE_ERROR;
                break;
            case PlugMsg.STATUS_PLUGIN_COPLY_SO_FILE_FAILED:
                mMsg = VALUE_STATUS_PLUGIN_COPLY_SO_FILE_FAILED;
                break;
            case PlugMsg.STATUS_PLUGIN_CHECK_INSTALL_FAILED_INCLUDE_MD5:
                mMsg = VALUE_STATUS_PLUGIN_CHECK_INSTALL_FAILED_INCLUDE_MD5;
                break;
            case PlugMsg.STATUS_PLUGIN_COPLY_FILE_FAILED_FROM_ASSET:
                mMsg = VALUE_STATUS_PLUGIN_COPLY_FILE_FAILED_FROM_ASSET;
                break;
            case PlugMsg.STATUS_PLUGIN_NOT_INSTALL:
                mMsg = VALUE_STATUS_PLUGIN_NOT_INSTALL;
                break;
            case PlugMsg.STATUS_PLUGIN_REQUEST_JSON_PARSE_FAILED:
                mMsg = VALUE_STATUS_PLUGIN_REQUEST_JSON_PARSE_FAILED;
                break;
            case PlugMsg.STATUS_PLUGIN_ERROR_UNKNOWN:
            // default sits in the middle, but Java uses it only when no label matches, so the
            // cases after it still apply; its break keeps it from falling into the diff-patch
            // case.
            default:
                mMsg = VALUE_STATUS_PLUGIN_ERROR_UNKNOWN;
                break;
            case PlugMsg.STATUS_PLUGIN_DIFF_PATCH_ERROR:
                mMsg = VALUE_STATUS_PLUGIN_DIFF_PATCH_ERROR;
                break;
            case PlugMsg.STATUS_PLUGIN_DOWNLOAD_TIMES_OVER:
                mMsg = VALUE_STATUS_PLUGIN_DOWNLOAD_TIMES_OVER;
                break;
            case PlugMsg.STATUS_PLUGIN_DOWNLOAD_URL_EMPTY:
                mMsg = VALUE_STATUS_PLUGIN_DOWNLOAD_URL_EMPTY;
                break;
            case PlugMsg.STATUS_PLUGIN_FILE_DOWNLOAD_ERROR:
                mMsg = VALUE_STATUS_PLUGIN_FILE_DOWNLOAD_ERROR;
                break;
            case PlugMsg.STATUS_PLUGIN_NO_NECESSARY_PERMISSION:
                mMsg = VALUE_STATUS_PLUGIN_NO_NECESSARY_PERMISSION;
                break;
            case PlugMsg.STATUS_PLUGIN_LAUNCH_VIEW_EMPTY:
                mMsg = VALUE_STATUS_PLUGIN_LAUNCH_VIEW_EMPTY;
                break;
            case PlugMsg.STATUS_PLUGIN_LAUNCH_ANIM_EMPTY:
                mMsg = VALUE_STATUS_PLUGIN_LAUNCH_ANIM_EMPTY;
                break;
            case PlugMsg.STATUS_PLUGIN_NO_DOWNLOAD_PLUGIN_AND_NO_PRESET:
                mMsg = VALUE_STATUS_PLUGIN_NO_DOWNLOAD_PLUGIN_AND_NO_PRESET;
                break;
            case PlugMsg.STATUS_PLUGIN_MOBILE_NETWORK_AND_NOT_FORCE:
                mMsg = VALUE_STATUS_PLUGIN_MOBILE_NETWORK_AND_NOT_FORCE;
                break;
            // The only code outside the STATUS_PLUGIN_ run that gets its own text.
            case PlugMsg.STATUS_CODE_NETWORK_ERROR:
                mMsg = VALUE_STATUS_CODE_NETWORK_ERROR;
                break;
        }
        return mMsg;
    }
}

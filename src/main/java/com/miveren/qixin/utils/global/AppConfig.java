/*
 * Build-time switches: which app flavor and server environment are active, which document-preview
 * backend is used, and feature flags. The static final primitives are constant expressions, so
 * Java copies their values into every class that reads them. Only rx_device, GUIDEPAGE_ALLWAYS and
 * GUIDEPAGE_ALLWAYS_ROOT are mutable, and the whole process shares them.
 */
package com.miveren.qixin.utils.global;

public class AppConfig {
    public static String rx_device;

    /**
     * Fixed at "partybuild" and independent of APP_EVIROMENT, which selects APP_PARTYCLOUD.
     */
    public static String clientType() {
        return "partybuild";
    }

    public static final boolean APP_EVIROMENT_PARTY = true;

    //自定义配置的用户固定使用党建协议
    public static final boolean APP_EVIROMENT_CUSTOMIZATION_PARTY = false;

    public static final boolean APP_EVIROMENT_IGNORE_PETROCHINA_PARTY = true;

    public static final boolean APP_EVIROMENT_HTTPS = false;

    /**
     * Flavor ids run from 101 to 110, and APP_EVIROMENT below holds one of them.
     */
    public static final int APP_RUIXIN = 101;
    public static final int APP_YOUXIN = 102;
    public static final int APP_GUANDAOGONGSI = 103;
    public static final int APP_GZW = 104;
    public static final int APP_PARTYBUILD = 105;
    public static final int APP_PARTYCLOUD = 106;
    public static final int APP_PARTYPRIVATE = 107;
    public static final int APP_CHINAPOST = 108;
    public static final int APP_HR = 109;
    public static final int APP_CNPC_OA = 110;

    public static final int APP_EVIROMENT = APP_PARTYCLOUD;//默认党建


    //文档预览环境
    public static final int DOCPREVIEW_EVIROMENT = AppConfig.DOCPREVIEW_RUIXIN;

    public static final int DOCPREVIEW_RUIXIN = 101;

    public static final int DOCPREVIEW_RONGYUN = 100;


    /**
     * Environment ids skip 5: prod 1, stage 2, trial 3, sit 4, uat 6.
     */
    public static final int EVIROMENT_PROD = 1;
    public static final int EVIROMENT_STAGE = 2;
    public static final int EVIROMENT_TRIAL = 3;
    public static final int EVIROMENT_SIT = 4;
    public static final int EVIROMENT_UAT = 6;

    //环境选择
    public static final int EVIROMENT = EVIROMENT_PROD;

    /**
     * 指定有SSO单点登录,直接进入登录界面
     */
    public static final boolean APPSTORE_SSO = false;

    /***
     * 引导页
     * 部分引导页不需要每次重新安装都重复启动 即当前APP主版本号变化 才去重现到引导页 如果要求安装即重现引导页 已下配置还是false即可
     */
    public static final boolean GUIDEPAGE_UPDATE = false;

    //使用identification判断,主要用于多类型单位的APP
    public static final boolean IDENTIFICATION = false;

    //不使用精细化的问候标语,多终端问候标语适合大众化的APP
    public static final boolean MULTI_TERMINAL = true;

    //是否使用协议简介的方式显示单位的协议,如果是需要根据protocol 返回路径做特别处理的,就使用老方式加载旧版本协议
    public static final boolean COMPANY_BRIEF_PAGE = true;
    public static final boolean GUIDEPAGE = false;

    /***
     * 设置每次安装都从第一页跳转
     */
    public static boolean GUIDEPAGE_ALLWAYS = false;

    /***
     * 一定要确定好才能打开，因为会影响到老用户的使用
     */
    public static boolean GUIDEPAGE_ALLWAYS_ROOT = false;
    public static final int SUBAPP_EVIROMENT = 1;
    //切换子APP使用的协议路径
    //是否使用老方式加载旧版本协议 (针对某些单位已下的子协议路径)
    public static final boolean SUBAPP_USE_OLD_PROTOCOL = false;

    //是否所有子APP使用集团公司协议路径
    public static final boolean SUBAPP_USE_COMPANY_PROTOCOL = false;

    //拨打电话开关
    public static final boolean VOIP_SWITCH = true;
    //每次启动都传递Token到H5页面
    public static final boolean URLWithoutToken = false;

    public static final boolean UPLOADCRASHREPORT_ONTEST = true;

    /**
     * 是否为debug模式
     *
     * @return
     */
    public static boolean debugMode() {
        // Returns false unconditionally.
        return false;
    }

    //H5页面 JS交互 版本号 对应子应用前端的版本
    public static final long JS_SDK_VERSION = 1;
}

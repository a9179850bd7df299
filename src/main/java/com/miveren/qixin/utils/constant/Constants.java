/*
 * Shared app-wide constants: numeric codes for message, chat, to-do, user, unread and pin kinds,
 * permission request codes, storage directory names and storage flags, limits, and string keys.
 * Most fields are static final. Several directory names, contact limits, selector types and
 * call-type strings are plain static fields that any code can reassign at run time. Some groups
 * reuse another group's values, such as FILETRANSFER_COMMON and CONTACTSELECTOR_TYPE_GROUP.
 */
package com.miveren.qixin.utils.constant;

/**
 * 存放APP中常量的类
 * 
 * 
 */

public class Constants {


	// 群最大好友人数

	public static final int GROUP_MAX_MEMBER_COUNT = 500;

	// 群最大管理员人数
	public static final int GROUP_MAX_MANAGER_COUNT = 5;

	/**
	 * The limit is held as a string, so callers must parse it before comparing it as a number.
	 */
	public static final String MAX_COUNT = "9";

	/**
	 * Sub-app group ids are strings, not ints, so compare them with equals.
	 */
	public static final String SUBAPP_GROUP_ID_MAKERLUNTAN = "56";

	public static final String SUBAPP_GROUP_ID_RUIXINLUNTAN = "59";

	public static final String SUBAPP_ID_MAKERFORUM = "C700";
	public static final String IT_LUNTAN = "system:forum";
	/**
	 * 创客论坛CCODE
	 */
	public static final String SUBAPP_ID_MAKERLUNTAN = "system:MakerForum";

	public static final String SUBAPP_ID_RICHFITFORUM = "C699";

	/**
	 * 瑞信论坛CCODE
	 */
	public static final String SUBAPP_ID_RUIXINLUNTAN = "system:MiverenForum";
	
	// 开/关新闻中心引导功能开关
	public static final String HSE_ACTIVITY_SWITCH = "HSEACTIVITYSWITCH";

	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, boxed as a Long.
	 */
	public static final Long SUBAPP_ICON_EXPIRY = 24 * 60 * 60 * 1000L;

	

	// 消息的类型
	public final static int MESSAGE_TYPE_TEXT = 0;
	public final static int MESSAGE_TYPE_IMAGE = 1;
	// 语音消息
	public final static int MESSAGE_TYPE_VOICE = 2;
	// 分享出去的名片消息
	public final static int MESSAGE_TYPE_SHARE_VCARD = 4;
	// 分享出去的链接消息
	public final static int MESSAGE_TYPE_SHARE_LINK = 5;
	// 文件
	public final static int MESSAGE_TYPE_FILE = 6;

	// 待办类型
	public final static int TODO_TYPE_TASK = 0;
	// 提醒类型
	public final static int TODO_TYPE_ALARM = 1;

	// 待办来源id-新建
	public final static int TODO_CONTENTID_NEW = 0;
	// 待办来源-公众号
	public final static int TODO_CONTENTID_PUBSUB = 1;
	// 待办来源-邮件
	public final static int TODO_CONTENTID_EMAIL = 2;
	// 待办来源-会议通知
	public final static int TODO_CONTENTID_METTING = 3;

	// 搜索联系人限制变量
	public static final int CONTACT_SEARCH_PERSON_LIMIT = 150;

	// 单聊
	public static final int CHAT_TYPE_COMMON = 0;
	// 群聊
	public static final int CHAT_TYPE_GROUP = 1;
	// 公众号
	public static final int CHAT_TYPE_PUBSUB = 2;
	// 应用号
	public static final int CHAT_TYPE_SUBAPP = 3;

	// 文件消息类型，组聊
	public static final int FILETRANSFER_GROUP = 1;
	/**
	 * File-transfer kinds reuse the chat-type values (common 0, group 1, pubsub 2, subapp 3), with
	 * FILETRANSFER_COMMON tied directly to CHAT_TYPE_COMMON.
	 */
	public static final int FILETRANSFER_PUBSUB = 2;
	public static final int FILETRANSFER_SUBAPP = 3;
	public static final int FILETRANSFER_COMMON = CHAT_TYPE_COMMON;

	// 内外网
	public static final int INNER_NETWORK = 0;
	public static final int OUTER_NETWORK = 1;

	// 电话权限请求码
	public static final int CALL_PHONE = 105;

	// 录音权限请求码
	public static final int RECODE_AUDIO = 103;
	// 拍照权限请求码
	public static final int TAKE_PHOTO = 104;
	// 瑞信扫一扫请求码
	public static final int QIXIN_SCAN = 102;
	// 有无权限
	public static final int UNAUTH = 1;

	public static final String STORAGE_DIR_TOP = "top"; // 置顶的存放地址
	public static final String STORAGE_DIR_SUBAPP = "subapp";  //应用号
	public static final String STORAGE_DIR_PUBSUB = "pubsub";  //服务号
	public static final String STORAGE_DIR_IM = "im";  //消息
	public static final String STORAGE_DIR_MAIL = "rmail"; //邮件
	public static final String STORAGE_DIR_SECURITY = "security";  //安全
	/**
	 * Directory names starting with a dot are hidden by default on Unix-like file systems such as
	 * Android's.
	 */
	public static final String STORAGE_DIR_ICON = ".icon";  //icon图标
	public static final String STORAGE_DIR_AVATAR = ".avatar";  //头像
	public static final String STORAGE_DIR_COVER = ".cover";  //封皮
	public static final String STORAGE_DIR_CACHE = "cache";  //缓存
	public static final String STORAGE_DIR_LOG = "log";  //日志
	public static final String TLM_TXN = ".txn";  //文件路径
	public static final String TLM_TLM = ".tlm";  //文件路径
	public static final String TLM_PTR = ".ptr";  //文件路径
	public static final String Username_suffix="gzw";
	public static final String Username_tlm="____tlm";
	public static final String Username_mobile="____mobile";
	
	// 系统常量
	public static final int STORAGE_ALL_USERS = 1;  //存储到公有区域
	public static final int STORAGE_ONE_USER = 2;   //存储到用户区域
	public static final String STORAGE_DIR_ROOT = "miveren";  //存储到公有区域的主目录
	public static final String STORAGE_DIR_APP = "qixin";   //存储到用户区域的主目录

	public static final int STORAGE_MODE_ALL_NOENCRYPT_DELETABLE = 3;  // 存储在公共区域, 不加密
	/**
	 * Modes 4 and 5 carry the same comment and differ only by the UNDELETE/DELETABLE part of their
	 * names.
	 */
	public static final int STORAGE_MODE_USER_ENCRYPT_UNDELETE 	= 4;   // 存储在用户区域, 加密
	public static final int STORAGE_MODE_USER_ENCRYPT_DELETABLE = 5;   // 存储在用户区域, 加密

	// 存储业务优先级与功能标识
	public static final int STORAGE_CACHE_ALL = 65536;
	/**
	 * Cache values are 1× to 5× 65536 (0x10000), so they occupy bits 16 and up.
	 */
	public static final int STORAGE_CACHE_NORMAL = 131072;
	public static final int STORAGE_CACHE_IM = 196608;
	public static final int STORAGE_CACHE_PUBSUB = 262144;
	public static final int STORAGE_CACHE_MAIL = 327680;
	/**
	 * Function values are multiples of 256 below 65536 (1× to 22×), so their bits never overlap a
	 * cache value. For example, STORAGE_CACHE_IM + STORAGE_FUN_IM_IMAGE = 196608 + 1536 = 198144,
	 * and masking with 0xFFFF0000 or 0xFFFF recovers each part. Within a group the values are
	 * counts, not single bits: 768 is 512 | 256.
	 */
	public static final int STORAGE_FUN_PUBSUB_AVATAR = 256;
	public static final int STORAGE_FUN_SUBAPP_AVATAR = 512;
	public static final int STORAGE_FUN_TOP_AVATAR = 768;
	public static final int STORAGE_FUN_PUBSUB_COVER = 1280;

	public static final int STORAGE_FUN_IM_IMAGE = 1536; // im台的功能标识   图片
	public static final int STORAGE_FUN_IM_VOICE = 1792; // im台的功能标识  声音
	public static final int STORAGE_FUN_IM_FILE = 2048;  // im台的功能标识  文件
	public static final int STORAGE_FUN_IM_SHARE = 2304; // im台的功能标识  分享
	/**
	 * Old-file has the largest function value, 5632 (22 × 256), even though it is listed among the
	 * 1536–2304 IM values.
	 */
	public static final int STORAGE_FUN_IM_OLDFILE = 5632; // im台的功能标识  旧文件
	public static final int STORAGE_FUN_VCARD_GAUSSIAN = 4096; // 高斯模糊图
	public static final int STORAGE_FUN_COMMON_IMAGE = 4608;  //普通模式  图片
	public static final int STORAGE_FUN_COMMON_VIDEO = 4864;  //视频
	public static final int STORAGE_FUN_MAIL_ATTA = 4352;     //邮件
	public static final int STORAGE_FUN_LOG = 1024;           //日志
	public static final int STORAGE_FUN_COMMON_AVATAR = 5120; //头像
	public static final int STORAGE_FUN_COMPANYBRIEF_COVER = 5376; // 公司简介（关于瑞信通）

	/**
	 * User-type codes run 0–5, where 0 means the user was not found.
	 */
	public static final int USER_TYPE_NOTFOUND = 0;
	public static final int USER_TYPE_PUBSUB = 1;
	public static final int USER_TYPE_CONTACT = 2;
	public static final int USER_TYPE_FRIENDS = 3;
	public static final int USER_TYPE_GROUPCHAT = 4;
	public static final int USER_TYPE_COMMOMDEPART = 5;

	/**
	 * 未读消息提示上面传递的显示标识
	 * */
	public static final int UNREAD_TYPE_CHAT = 0;
	public static final int UNREAD_TYPE_GROUP = 1;
	public static final int UNREAD_TYPE_PUBSUB = 2;
	public static final int UNREAD_TYPE_SUBAPP = 3;
	public static final int UNREAD_TYPE_FRIEND = 4; // 新朋友 未读
	/**
	 * ALL_TYPE shares the value 3 with UNREAD_TYPE_SUBAPP, so the two can't be told apart by value
	 * alone.
	 */
	public static final int ALL_TYPE = 3;

	public static final int TOP_MODE_SERVICE = 1;
	public static final int TOP_MODE_LOCAL = 2;
	public static final int TOP_MODE_NORMAL = 3;

	public static final int TOP_STATE_FALSE = 0;
	public static final int TOP_STATE_TRUE = 1;

	public static final int TOP_SYNC_FALSE = 0;
	public static final int TOP_SYNC_TRUE = 1;

	/**
	 * Pin types don't match the chat types: a one-to-one chat is 1 here but CHAT_TYPE_COMMON is 0,
	 * and subapp is 6 rather than 3, so convert by name.
	 */
	public static final int TOP_TYPE_COMMON = 1;
	public static final int TOP_TYPE_GROUP = 2;
	public static final int TOP_TYPE_PUBSUB = 3;
	public static final int TOP_TYPE_SUBAPP = 6;
	public static final String NEW_FRIEND_ID = "NewFriend";

	// 文件存储路径
	public static String STORAGE_DIR_FILE = ".file"; // 文件的存放地址
	/**
	 * These directory names, like STORAGE_DIR_FILE above, are not final, so any code can reassign
	 * them at run time and every later reader sees the new value.
	 */
	public static String STORAGE_DIR_GAUSSIAN = ".gaussian"; // 高斯模糊图的存放地址
	public static String STORAGE_DIR_IMAGE = ".image"; // 图片的存放地址
	public static String STORAGE_DIR_VOICE = ".voice"; // 声音的存放地址
	public static String STORAGE_DIR_SHARE = ".share"; // 分享链接的存放地址
	public static String STORAGE_DIR_ATTACHMENT = ".attachment"; // 邮件或者公众号附件
	public static String STORAGE_DIR_VIDEO = ".video";
	public static String STORAGE_DIR_REMOTE = ".remote";
	public static String STORAGE_DIR_SECURITY_ENCRYPT_PATH = ".rxsecurity";
	public static String STORAGE_DIR_SECURITY_TEMPORARY_PATH = ".rxsecuritytemp";
	public static String STORAGE_DIR_IM_OLDFILE = ".oldfile";
	public static final String PUBSUBChatInfo = "NODEID";
	
	// 文件类型
	public static final int PICTURE_TYPE = 1;
	public static final int VEDIO_TYPE = 2;
	
	//未读消息数量
	public static final String CHATINFO_UNREAD_COUNT_TYPE = "TYPE";
	public static final String CHATINFO_UNREAD_COUNT_ID = "ID";

    //引导页显示次数限制
    public static final int GUIDE_PAGE_MAX_TIMES = 1;

    /**
     * Relative to the default of 100, larger is 1.2× and largest is 1.5×.
     */
    public static final int WEBVIEW_TEXTSIZE_DEFAULT = 100;
    public static final int WEBVIEW_TEXTSIZE_LARGER = 120;
    public static final int WEBVIEW_TEXTSIZE_LARGEST = 150;


    /**
     * These limits are non-final, so they can be changed at run time; the VoIP limit of 10 and
     * group limit of 50 differ from GROUP_MAX_MEMBER_COUNT's 500.
     */
    public static int maxVoipContactsNumber = 10;
    public static int maxGroupContactsNumber = 50;

    /**
     * 联系人分组一级
     */
    public final static int CONTACT_TYPE_LEVEL_0 = 0;
    /**
     * 联系人分组二级
     */
    public final static int CONTACT_TYPE_LEVEL_1 = 1;
    /**
     * 联系人分组三级
     */
    public final static int CONTACT_TYPE_LEVEL_2 = 2;

    /**
     * Favorite entry types are plain codes 1–6, not bit flags: image 3 equals text | voice, and
     * video's 4 is listed last.
     */
    public final static int FAVORITES_ENTRY_TYPE_TEXT = 0x0001;
    public final static int FAVORITES_ENTRY_TYPE_VOICE = 0x0002;
    public final static int FAVORITES_ENTRY_TYPE_IMAGE = 0x0003;
    public final static int FAVORITES_ENTRY_TYPE_FILE = 0x0005;
    public final static int FAVORITES_ENTRY_TYPE_LINK = 0x0006;
    public final static int FAVORITES_ENTRY_TYPE_VIDEO = 0x0004;

    /**
     * Origin codes 1–3 overlap the entry-type values, so keep the two kinds of field apart.
     */
    public final static int FAVORITES_ORIGIN_TYPE_IM = 0x0001;
    public final static int FAVORITES_ORIGIN_TYPE_PUBSUB = 0x0002;
    public final static int FAVORITES_ORIGIN_TYPE_JS = 0x0003;

    //联系人选择器类型定义
    public static int CONTACTSELECTOR_TYPE_GROUP = CHAT_TYPE_GROUP;
    /**
     * Selector types are non-final ints: group is 1 (copied from CHAT_TYPE_GROUP), RMAIL is 2 and
     * VoIP is 3.
     */
    public static int CONTACTSELECTOR_TYPE_RMAIL = 2;
    public static int CONTACTSELECTOR_TYPE_VOIP = 3;




    /**
     * Each call-type string equals its own field name and, being non-final, can be reassigned.
     */
    public static String ENTERPRISE_TELEPHONE = "ENTERPRISE_TELEPHONE";
    public static String VOIP = "VOIP";
    public static String CONFERENCE_CALL = "CONFERENCE_CALL";
}

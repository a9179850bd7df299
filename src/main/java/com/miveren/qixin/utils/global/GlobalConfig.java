/*
 * Compile-time constants for the IM and customer-service SDK keys, plus default page addresses for
 * the web-based screens.
 */
package com.miveren.qixin.utils.global;

/**
 * 全局配置：IM 与第三方 SDK 的应用标识，以及党建页面的默认地址(自定义配置未下发时使用)。
 */
public class GlobalConfig {

    //融云 IM 应用标识与统计域名
    public static final String RC_APP_KEY = "partycloud-im";
    public static final String RC_API_HOST = "stats.im.company.example";

    //版本标识后缀
    public static final String VERSION_FLAG_SUFFIX = "";

    //七鱼客服(未开通时机器人与分组为空)
    public static final String QIYUKF_APP_KEY = "";
    /**
     * The robot key is the string 0, while the app key and the group key are empty strings.
     */
    public static final String QIYUKF_ROBOT_KEY = "0";
    public static final String QIYUKF_GROUP_KEY = "";

    //党建首页、首页搜索
    public static final String HOME_PAGE_URL = "http://sub.client-c.example/partybuild/index.html";
    /**
     * These addresses are fixed at build time; nothing in this class reads server configuration,
     * so changing them means rebuilding.
     */
    public static final String PB_FIRST_FRAGMENT_SEARCH_URL = "http://sub.client-c.example/partybuild/search.html";

    //积分首页：默认不配置，由服务端下发 PB_INTEGRAL_HOME_PAGE_URL 后显示
    public static final String INTEGRAL_URL = "";

    //我的签到、工作端版本历史
    public static final String PB_MINE_SIGN_URL = "http://sub.client-c.example/partybuild/sign.html";
    public static final String PB_WORK_VERSION_HISTORY_URL = "http://sub.client-c.example/release_notes/release-history.html";
}

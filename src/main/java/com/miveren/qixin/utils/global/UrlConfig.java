/*
 * Central table of server addresses for the client: fixed REST roots, attachment, portal, help and
 * release-note hosts for each environment, plus static methods that pick among them. Selection
 * goes through a switch on the constant 106, so getRestfulHttpRoot and getRestfulUrl both resolve
 * to the PBC production pair, one plain HTTP and one HTTPS. File upload, download and several
 * derived fields are built on top of those roots. Each resolver first checks the system property
 * named by SERVER_PROPERTY and, when it is set, answers with addresses under that local server.
 * Some fields are computed once when the class loads, so they follow the property only if it is
 * set before the class is first used.
 */
package com.miveren.qixin.utils.global;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.rfutils.utils.EmptyUtils;

public class UrlConfig {
    /**
     * Each environment is a pair of constants, one plain HTTP and one HTTPS root, each ending in
     * "/" so relative paths such as "core/rxfilex/upload" can be appended directly.
     */
    static final String DEV_RESTFUL_HTTP = "http://app.company.example:8080/";
    static final String DEV_RESTFUL_HTTPS = "https://app.company.example:8443/";
    static final String UAT_RESTFUL_HTTP = "http://dev.im.company.example:8080/";
    static final String UAT_RESTFUL_HTTPS = "https://dev.im.company.example:8443/";
    static final String SIT_RESTFUL_HTTP = "http://dev.im.company.example/";
    static final String SIT_RESTFUL_HTTPS = "https://dev.im.company.example/";
    static final String PROD_RESTFUL_HTTP = "http://app.company.example/";
    static final String PROD_RESTFUL_HTTPS = "https://app.company.example/";
    static final String PROD_TRY_RESTFUL_HTTP = "https://training.mp.company.example:20001/";
    static final String PROD_TRY_RESTFUL_HTTPS = "https://training.mp.company.example:20001/";
    static final String PB_PROD_RESTFUL_HTTP = "http://mp.company.example:80/";
    static final String PB_PROD_RESTFUL_HTTPS = "https://mp.company.example/";
    static final String PB_DEV_RESTFUL_HTTP = "https://dev.mp.company.example:8443/";
    static final String PB_DEV_RESTFUL_HTTPS = "https://dev.mp.company.example:8443/";
    static final String PB_SIT_RESTFUL_HTTP = "http://dev.mp.company.example:88/";
    static final String PB_SIT_RESTFUL_HTTPS = "https://dev.mp.company.example/";
    static final String PB_UAT_RESTFUL_HTTP = "http://dev.mp.company.example:2002/";
    static final String PB_UAT_RESTFUL_HTTPS = "https://dev.mp.company.example:2003/";
    static final String PB_PROD_TRY_RESTFUL_HTTP = "http://training.mp.company.example:20006/";
    static final String PB_PROD_TRY_RESTFUL_HTTPS = "https://training.mp.company.example:20005/";

    /**
     * The production pair of this group is what the two resolvers return under the fixed selector
     * 106: the plain one from getRestfulHttpRoot, the HTTPS one from getRestfulUrl.
     */
    static final String PBC_DEV_RESTFUL_HTTP = "http://dev.mp.company.example:2053/";
    static final String PBC_DEV_RESTFUL_HTTPS = "http://dev.mp.company.example:2053/";
    static final String PBC_SIT_RESTFUL_HTTP = "http://dev.mp.company.example:2004/";
    static final String PBC_SIT_RESTFUL_HTTPS = "https://dev.mp.company.example:2001/";
    static final String PBC_UAT_RESTFUL_HTTP = "http://training.mp.company.example:20190/";
    static final String PBC_UAT_RESTFUL_HTTPS = "https://training.mp.company.example:20191/";
    static final String PBC_PROD_RESTFUL_HTTP = "http://sub.client-c.example/";
    static final String PBC_PROD_RESTFUL_HTTPS = "https://sub.client-c.example/";

    /**
     * Case 107 of getRestfulUrl selects the production HTTPS entry of this group.
     */
    static final String PBP_SIT_RESTFUL_HTTP = "http://203.0.113.209/";
    static final String PBP_SIT_RESTFUL_HTTPS = "https://203.0.113.209/";
    static final String PBP_UAT_RESTFUL_HTTP = "http://203.0.113.83:8998/";
    static final String PBP_UAT_RESTFUL_HTTPS = "https://203.0.113.83:8543/";
    static final String PBP_PROD_RESTFUL_HTTP = "http://mapp.client-d.example:8888/";
    static final String PBP_PROD_RESTFUL_HTTPS = "https://mapp.client-d.example:8345/";

    /**
     * Case 108 of both resolvers selects the production entries of this group.
     */
    static final String CP_SIT_RESTFUL_HTTP = "http://training.mp.company.example:20198/";
    static final String CP_SIT_RESTFUL_HTTPS = "https://training.mp.company.example:20199/";
    static final String CP_UAT_RESTFUL_HTTP = "http://training.mp.company.example:20198/";
    static final String CP_UAT_RESTFUL_HTTPS = "https://training.mp.company.example:20199/";
    static final String CP_PROD_RESTFUL_HTTP = "http://app.client-b.example/";
    static final String CP_PROD_RESTFUL_HTTPS = "https://app.client-b.example/";
    static final String CP_PROD_TRY_RESTFUL_HTTP = "http://applea.client-b.example/";
    static final String CP_PROD_TRY_RESTFUL_HTTPS = "https://applea.client-b.example/";

    static final String  CNPC_OA_DEV_RESTFUL_HTTP = "http://app.company.example:8080/";
    static final String  CNPC_OA_DEV_RESTFUL_HTTPS = "https://app.company.example:8443/";
    static final String  CNPC_OA_UAT_RESTFUL_HTTP = "http://dev.im.company.example:8080/";
    static final String  CNPC_OA_UAT_RESTFUL_HTTPS = "https://dev.im.company.example:8443/";
    static final String  CNPC_OA_SIT_RESTFUL_HTTP = "http://dev.im.company.example/";
    static final String  CNPC_OA_SIT_RESTFUL_HTTPS = "https://dev.im.company.example/";
    static final String  CNPC_OA_PROD_RESTFUL_HTTP = "http://app.company.example/";
    static final String  CNPC_OA_PROD_RESTFUL_HTTPS = "https://app.company.example/";
    static final String  CNPC_OA_PROD_TRY_RESTFUL_HTTP = "https://training.mp.company.example:20001/";
    static final String  CNPC_OA_PROD_TRY_RESTFUL_HTTPS = "https://training.mp.company.example:20001/";

    //人力服务地址
    static final String HR_DEV_RESTFUL_HTTP = "http://app.company.example:8080/";
    static final String HR_DEV_RESTFUL_HTTPS = "https://app.company.example:8443/";
    static final String HR_UAT_RESTFUL_HTTP = "http://dev.im.company.example:8080/";
    static final String HR_UAT_RESTFUL_HTTPS = "https://dev.im.company.example:8443/";
    static final String HR_SIT_RESTFUL_HTTP = "http://dev.im.company.example/";
    static final String HR_SIT_RESTFUL_HTTPS = "https://dev.im.company.example/";
    static final String HR_PROD_RESTFUL_HTTP = "http://app.company.example/";
    static final String HR_PROD_RESTFUL_HTTPS = "https://app.company.example/";
    static final String HR_PROD_TRY_RESTFUL_HTTP = "https://training.mp.company.example:20001/";
    static final String HR_PROD_TRY_RESTFUL_HTTPS = "https://training.mp.company.example:20001/";



    public static final String RX_TEST_ATTACHMENT_HOST="https://dev.im.company.example/core/onlineview";
    public static final String RX_TRANING_ATTACHMENT_HOST="https://dev.im.company.example/core/onlineview";
    public static final String RX_DEV_ATTACHMENT_HOST="https://dev.im.company.example/core/onlineview";
    public static final String RX_PROD_ATTACHMENT_HOST="https://app.company.example/core/onlineview";
    public static final String RX_PROD_JXCC_ATTACHMENT_HOST="https://mapp.client-d.example/core/onlineview/";
    //pb附件使用的服务地址
    public static final String PB_TEST_ATTACHMENT_HOST="https://training.mp.company.example:20001/core";
    //pb附件使用的服务地址
    public static final String PB_TRANING_ATTACHMENT_HOST="https://training.mp.company.example:20001/core";
    //pb附件使用的服务地址
    public static final String PB_PROD_ATTACHMENT_HOST="https://mp.company.example/core";
    //pb附件使用的服务地址
    public static final String PB_DEV_ATTACHMENT_HOST="https://training.mp.company.example:20001/core";
    public static final String PB_ATTA_PROD_HOST = "http://portal.appst.company.example:2053/Default.aspx?";
    public static final String PB_ATTA_TEST_HOST = "http://portal.appst.company.example:2002/Default.aspx?";
    //使用tomcat服务代理的地址前缀
    public final static String PROXY_PATH="/MiddleWhatService/EdgeProxy";

    /**
     * These fields call getRestfulUrl during class initialization, so they capture the system
     * property as it stands at load time; with selector 106 and no property, each becomes the PBC
     * production HTTPS root followed by "core/". The call works here because the constants it
     * reads, including SERVER_PROPERTY declared further down, are compile-time constants that Java
     * inlines.
     */
    public static final String PBC_PROD_ATTACHMENT_HOST = getRestfulUrl() + "core/";
    public static final String CP_PROD_ATTACHMENT_HOST = getRestfulUrl() + "core/";
    public static final String PBP_PROD_ATTACHMENT_HOST = getRestfulUrl() + "core/";

    //tomcat服务端口
    public static final int TEST_TOMCAT_PORT=2051;
    public static final int DEV_TOMCAT_PORT=2051;
    public static final int PROD_TOMCAT_PORT=2048;
    public static final int PROD_TRIAL_TOMCAT_PORT=2002;
    //tomcat服务端口号https/wss
    public static final int TEST_TOMCAT_PORT_S=2003;
    public static final int DEV_TOMCAT_PORT_S=2003;
    public static final int PROD_TOMCAT_PORT_S=2000;
    public static final int PROD_TRIAL_TOMCAT_PORT_S=2002;
    //tomcat服务主机名ip/域名
    public static final String TEST_TOMCAT_HOST="http://portal.appst.company.example";
    public static final String DEV_TOMCAT_HOST="http://portal.appst.company.example";
    public static final String PROD_TOMCAT_HOST="http://portal.app.company.example";
    public static final String PROD_TRIAL_TOMCAT_HOST="http://portal.app.company.example";
    //tomcat服务主机名ip/域名https/wss
    public static final String TEST_TOMCAT_HOST_S="https://portal.appst.company.example";
    public static final String DEV_TOMCAT_HOST_S="https://portal.appst.company.example";
    public static final String PROD_TOMCAT_HOST_S="https://portal.app.company.example";
    public static final String PROD_TRIAL_TOMCAT_HOST_S="https://portal.app.company.example";

    public static final String INNER_URL = "http://203.0.113.84/dingyue";

    public static final String HISTORY_ADDRESS_PREFIX = "http://e.company.example:66/release_notes/a/v_";
    /**
     * Like the attachment hosts above, this is evaluated once at class load from getRestfulUrl, so
     * it points at the local server only if the property was set before loading.
     */
    public static final String HISTORY_ADDRESS_PC_PREFIX_PROD = getRestfulUrl() + "release-notes/a/v_";
    public static final String HISTORY_ADDRESS_PB_PREFIX_PROD = "http://m.notes.company.example/release_notes/a/v_";
    public static final String HISTORY_ADDRESS_PB_PREFIX_DEV = "http://m.notes.company.example/release_notes/a/v_";
    public static final String HISTORY_ADDRESS_SUFFIX = "/release-history.html";

    public static String QA_ADDRESS_PREFIX = "http://portal.app.company.example:2050/QA";
    public static String QA_ADDRESS_SUFFIX = "/cjwt.html";
    public static String QA_ADDRESS_PB_PREFIX = "http://e.company.example:66/";
    public static String QA_ADDRESS_PB_SUFFIX_DEV = "internal_test/PARTY/FAQ/";
    public static String QA_ADDRESS_PB_SUFFIX_PROD = "sydj/FAQ/";
    public static String QA_ADDRESS_PBC_PREFIX = "http://e.company.example:66/";
    public static String QA_ADDRESS_PBC_SUFFIX_PROD = "rzdj/FAQ/";
    //常见问题的地址
    public static String QA_ADDRESS_PBP_PREFIX = "http://app.client-e.example:8080/";
    public static String QA_ADDRESS_PBP_SUFFIX_PROD = "rzdj/FAQ/";
    //人力。
    public static String QA_ADDRESS_HR_PREFIX = "http://app.client-e.example:8080/";
    public static String QA_ADDRESS_HR_SUFFIX_PROD = "rzdj/FAQ/";
    public static String QA_ADDRESS_CNPC_OA_PREFIX = "http://app.client-e.example:8080/";
    public static String QA_ADDRESS_CNPC_OA_SUFFIX_PROD = "rzdj/FAQ/";

    public static final String MANAGEPLATFORM_USERPAPERLIST = "Questionnaire/api/questionnaire/questionnaireApi/list";


    //绑定服务域名固定
    public static String getServiceName() {
        // Constant result, independent of both the selector and SERVER_PROPERTY.
        return "im";
    }

    public static final String USER_HINT = "http://e.company.example:66/others/client/hint.txt";

    /**
     * Ends with "?", so whatever a caller appends becomes the query string.
     */
    public static final String BBS_PATH = "biz/rxbbs/backend/webservice/index.php?";

    public static String getTomcatUrl(boolean wss) {
        // The local value is expected to end with "/", as in the SERVER_PROPERTY example, and its
        // last character is cut, so a value ending in ":9000/" yields one ending in ":9000". The
        // property must be non-empty here, since an empty value makes substring(0, -1) throw.
        if (localServer() != null) return localServer().substring(0, localServer().length() - 1);
        // Without the property, wss picks the HTTPS portal host with its HTTPS port, otherwise the
        // plain host with the plain port; neither form has a trailing slash, matching the trimmed
        // local value.
        if (wss) {
            return getTomcatUrl_S();
        } else {
            return getTomcatUrl();
        }
    }

    public static String getQAAddress() {
        RuixinInstance.getInstance().getCustomConfigManager().optString("FAQ_URL","");
        // The custom config entry PB_FAQ_URL decides the address, with "" as the default when it
        // is absent.
        String pb_url = RuixinInstance.getInstance().getCustomConfigManager().optString("PB_FAQ_URL","");
        if (!EmptyUtils.isNotEmpty(pb_url)) {//配置中的常见问题地址为空时使用默认地址
            // The fallback joins two shown constants, giving the PBC help prefix followed by
            // "rzdj/FAQ/".
            pb_url = QA_ADDRESS_PBC_PREFIX + QA_ADDRESS_PBC_SUFFIX_PROD;
        }
        // The current time in milliseconds is appended as a query string, so calls made in
        // different milliseconds return different URLs: the base, then "?", then the millisecond
        // count.
        return pb_url + "?" + System.currentTimeMillis();
    }

    /*
        获取文件上传路径
    */
    public static String getFileUploadServer() {
        // Relies on the root ending in "/"; under selector 106 uploads go to the plain-HTTP PBC
        // production root, not the HTTPS one that getRestfulUrl returns.
        return getRestfulHttpRoot() + "core/rxfilex/upload";
    }

    /*
        获取文件下载路径
    */
    public static String getFileDownloadServer() {
        // Uses the same root as the upload path, so uploads and downloads point at one server.
        return getRestfulHttpRoot() + "core/rxfilex/download";
    }

    /**
     * The system property SERVER_PROPERTY (e.g. "http://127.0.0.1:PORT/") points every REST root
     * and the attachment host at a local server for runs and tests; unset, the fixed hosts apply.
     */
    public static final String SERVER_PROPERTY = "qixin.server";

    /**
     * The property is read on every call rather than cached, so the methods follow later changes
     * to it, while the static fields computed at class load do not.
     */
    static String localServer() {
        return System.getProperty(SERVER_PROPERTY);
    }

    //附件url
    public static String getAttachmentUrl() {
        // Appends "core/onlineview" directly, so the property must end with "/". Without the
        // property, the fixed production attachment host is returned and the selector is not
        // consulted.
        if (localServer() != null) return localServer() + "core/onlineview";
        return RX_PROD_ATTACHMENT_HOST;
    }

    //根据当前构建的应用环境(106)选择请求的服务器地址
    public static String getRestfulHttpRoot() {
        // The property takes precedence over the selector and is returned unchanged.
        if (localServer() != null) return localServer();
        // Starts from the PBC plain root; cases 106 and 107 break without changing it, so 107 also
        // yields PBC here, while an unmatched selector falls to PROD_RESTFUL_HTTP.
        String url = PBC_PROD_RESTFUL_HTTP;
        // The switch expression is a literal, so only the 106 branch ever runs; this method and
        // getRestfulUrl pick the same group only while their two literals match.
        switch (106) {
            case 105:
                url = PB_PROD_RESTFUL_HTTP;
                break;
            case 106:
            case 107:
                break;
            case 108:
                url = CP_PROD_RESTFUL_HTTP;
                break;

            default:
                url = PROD_RESTFUL_HTTP;
                break;
        }
        return url;
    }

    //根据当前构建的应用环境(106)选择请求的服务器地址
    public static String getRestfulUrl() {
        if (localServer() != null) return localServer();
        // Starts at the PROD HTTPS root, which the default branch keeps; case 106 replaces it with
        // the PBC production HTTPS root, the HTTPS counterpart of getRestfulHttpRoot's result.
        String url = PROD_RESTFUL_HTTPS;
        switch (106) {
            case 105:
                url = PB_PROD_RESTFUL_HTTPS;
                break;
            case 106:
                url = PBC_PROD_RESTFUL_HTTPS;
                break;
            case 107:
                url = PBP_PROD_RESTFUL_HTTPS;
                break;
            case 108:
                url = CP_PROD_RESTFUL_HTTPS;
                break;

            default:
                break;
        }
        return url;
    }

    /**
     * Joins host and port with ":"; with these constants the result has no trailing slash.
     */
    private static String getTomcatUrl() {
        return PROD_TOMCAT_HOST + ":" + PROD_TOMCAT_PORT;
    }

    /**
     * HTTPS counterpart of getTomcatUrl, joining the HTTPS portal host with port 2000.
     */
    private static String getTomcatUrl_S() {
        return PROD_TOMCAT_HOST_S + ":" + PROD_TOMCAT_PORT_S;
    }
}

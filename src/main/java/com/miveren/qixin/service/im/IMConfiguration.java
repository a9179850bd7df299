package com.miveren.qixin.service.im;

import com.miveren.qixin.utils.global.UrlConfig;

/**
 * The IM SDK's navigation and file servers. The system property UrlConfig.SERVER_PROPERTY points
 * both at a local server for runs and tests; unset, the fixed hosts apply.
 */
public class IMConfiguration {
    static final String NAVI_SERVER = "https://nav.im.company.example/";
    static final String FILE_SERVER = "https://file.im.company.example/";

    /**
     * The base address the IM client connects to; with the local server set, that server's root.
     */
    public String getNaviServerAddr() {
        String local = System.getProperty(UrlConfig.SERVER_PROPERTY);
        return local != null ? local : NAVI_SERVER;
    }

    public String getFileServerAddr() {
        String local = System.getProperty(UrlConfig.SERVER_PROPERTY);
        return local != null ? local + "im/file/" : FILE_SERVER;
    }
}

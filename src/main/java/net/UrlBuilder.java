/*
 * Adds channel and version query parameters to a base URL, using ? or & depending on whether a
 * query already exists; a null version gives an empty value.
 */
package net;

import android.text.TextUtils;

import com.dalralia.plug.utils.Constants;

public class UrlBuilder {

    /** 在更新地址后加上渠道号与当前版本；地址为空时返回空串 */
    public static String build(String baseUrl, String currentVersion) {
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + "channel=" + Constants.CUSTOMER_ID
                + "&version=" + (currentVersion == null ? "" : currentVersion);
    }
}

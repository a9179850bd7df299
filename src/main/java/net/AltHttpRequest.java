/*
 * Appends gray=1 to every URL, using & when a query already exists.
 */
package net;

/**
 * 灰度网络环境下的请求：带上 gray=1，服务端按灰度版本应答。
 */
public class AltHttpRequest extends DefaultHttpRequest {

    @Override
    protected String prepareUrl(String url) {
        return url + (url.contains("?") ? "&" : "?") + "gray=1";
    }
}

/*
 * Performs a blocking GET through the shared HttpClient and reports the result to a
 * ResponseListener on the calling thread; subclasses rewrite the URL through prepareUrl.
 */
package net;

import com.dalralia.plug.tools.LOG;
import com.dalralia.plug.utils.PlugMsg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import http.HttpClients;

/**
 * GET 请求，在调用线程上同步执行。
 */
public class DefaultHttpRequest {

    public void get(String url, ResponseListener listener) {
        String requestUrl = prepareUrl(url);
        LOG.d("plugin2", "http get " + requestUrl);
        HttpURLConnection conn = null;
        try {
            conn = HttpClients.getClient().open(requestUrl);
            int status = conn.getResponseCode();
            // Non-200 statuses report the HTTP code and reason phrase without reading the body.
            if (status != HttpURLConnection.HTTP_OK) {
                listener.onError(status, conn.getResponseMessage());
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            // The body is read fully into memory, then decoded as UTF-8.
            listener.onResponse(out.toString("utf-8"));
        } catch (IOException e) {
            // Connection, read and timeout failures map to the network error status, with the
            // exception text as the message.
            listener.onError(PlugMsg.STATUS_CODE_NETWORK_ERROR, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Hook for subclasses; the default returns the URL unchanged.
     */
    protected String prepareUrl(String url) {
        return url;
    }
}

// Stand-in for the app's backend server: answers each RuixinHttpCore action, the attachment preview, the EdgeProxy and the contact center from in-memory state seeded from backend-data.json.
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One HTTP server on 127.0.0.1 (a free port). POST / (any path) with the form fields action,
 * request_data and token is answered by {@link BackendState} as {success, err_code, err_msg,
 * result_data}. Other stand-ins add their own paths with {@link #addRoute}.
 */
public class BackendServer {
    /** The system property the app reads (UrlConfig.SERVER_PROPERTY). */
    public static final String SERVER_PROPERTY = "qixin.server";

    // a 1x1 PNG, served for the image addresses the data file names
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final BackendState state;
    private boolean stopped;

    private BackendServer(HttpServer server, BackendState state) {
        this.server = server;
        this.state = state;
    }

    /**
     * Starts a server on a free port of 127.0.0.1 with fresh state from the data file.
     */
    public static BackendServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        BackendServer backend = new BackendServer(http, new BackendState(loadData()));
        backend.state.setBaseUrl(backend.url());
        http.createContext("/", backend::handleAction);
        http.createContext("/core/onlineview/", backend::handlePreview);
        http.createContext("/core/images/", ex -> send(ex, 200, "image/png", PNG));
        http.createContext("/MiddleWhatService/EdgeProxy", backend::handleEdgeProxy);
        http.createContext("/contactcenter/", backend::handleContactCenter);
        ImRelay.attach(backend);
        FileStore.attach(backend);
        SubAppServices.attach(backend);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return backend;
    }

    /**
     * Starts a server and points the app at it (the system property UrlConfig reads).
     */
    public static BackendServer startAndPointApp() throws IOException {
        BackendServer backend = start();
        System.setProperty(SERVER_PROPERTY, backend.url());
        return backend;
    }

    static JSONObject loadData() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            if (in == null) {
                throw new IOException("backend-data.json not on the class path");
            }
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public BackendState state() {
        return state;
    }

    /**
     * Lets another stand-in (e.g. the IM client's relay) answer requests under its own path.
     */
    public void addRoute(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        // the app setting stays on 127.0.0.1: later requests fail to connect instead of going out
        server.stop(0);
    }

    private void handleAction(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject answer = state.handle(form.get("action"), form.get("request_data"), form.get("token"));
        sendJson(ex, answer);
    }

    /**
     * GET .../Default.aspx?fileurl=&filename= answers the preview information itself; POST
     * .../preview/ with {fileName, fileUrl} answers {success, err_code, err_msg, result_data as text}.
     */
    private void handlePreview(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("GET".equals(ex.getRequestMethod()) && path.endsWith("/Default.aspx")) {
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            JSONObject info = state.preview(query.get("fileurl"), query.get("filename"));
            if (info == null) {
                send(ex, 404, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(ex, info);
            }
        } else if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/preview/")) {
            JSONObject body = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject info = state.preview(body.getString("fileUrl"), body.getString("fileName"));
            JSONObject answer = new JSONObject();
            answer.put("success", info != null);
            answer.put("err_code", info != null ? "0" : "404");
            answer.put("err_msg", info != null ? "" : "文件不存在");
            answer.put("result_data", info != null ? info.toJSONString() : "");
            sendJson(ex, answer);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleEdgeProxy(HttpExchange ex) throws IOException {
        JSONObject request = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        sendJson(ex, state.edgeProxy(request));
    }

    private void handleContactCenter(HttpExchange ex) throws IOException {
        String step = ex.getRequestURI().getPath().substring("/contactcenter/".length());
        Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        sendJson(ex, state.contactCenter(step, form.get("mobile"), form.get("code")));
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static JSONArray array(Object value) {
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }
}

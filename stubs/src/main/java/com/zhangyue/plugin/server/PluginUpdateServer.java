// Stand-in for the reader plug-in's update server: answers the update check from its own state
// (released and grey versions) and serves the plug-in files, on 127.0.0.1.
package com.zhangyue.plugin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PluginUpdateServer {

    public static final String PLUGIN_ID = "plugin_ireader";

    private HttpServer server;
    private int version;
    private boolean forced;
    private int grayVersion;

    public PluginUpdateServer(int version) {
        this.version = version;
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/update", this::handleUpdate);
        server.createContext("/download/", this::handleDownload);
        server.start();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Releases a new version; forced asks clients to download on any network. */
    public synchronized void release(int version, boolean forced) {
        this.version = version;
        this.forced = forced;
    }

    /** A pre-release answered only to grey-network requests (gray=1); 0 withdraws it. */
    public synchronized void releaseGray(int version) {
        this.grayVersion = version;
    }

    /** A plug-in file: a zip whose plugin.json gives id and version. */
    public static byte[] buildPluginFile(String id, int version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("plugin.json"));
            zip.write(("{\"id\":\"" + id + "\",\"version\":" + version + "}").getBytes("utf-8"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private synchronized void handleUpdate(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JSONObject body = new JSONObject();
        try {
            if (!PLUGIN_ID.equals(query.get("plugin"))) {
                body.put("code", 201).put("msg", "unknown plugin");
            } else {
                int offered = "1".equals(query.get("gray")) && grayVersion > 0 ? grayVersion : version;
                String current = query.get("version");
                boolean need = current == null || current.isEmpty() || Integer.parseInt(current) < offered;
                JSONObject data = new JSONObject()
                        .put("need_update", need)
                        .put("version", offered)
                        .put("download_url", getBaseUrl() + "/download/" + PLUGIN_ID + "-" + offered + ".plugin")
                        .put("diff_download_url", "")
                        .put("forced", forced ? 1 : 0)
                        .put("update_type", 0);
                body.put("code", 0).put("msg", "ok").put("data", data);
            }
        } catch (JSONException | NumberFormatException e) {
            send(exchange, 400, e.toString().getBytes("utf-8"));
            return;
        }
        send(exchange, 200, body.toString().getBytes("utf-8"));
    }

    private synchronized void handleDownload(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        String prefix = PLUGIN_ID + "-";
        int requested = -1;
        if (name.startsWith(prefix) && name.endsWith(".plugin")) {
            try {
                requested = Integer.parseInt(name.substring(prefix.length(), name.length() - ".plugin".length()));
            } catch (NumberFormatException ignored) {
                requested = -1;
            }
        }
        if (requested != version && (requested != grayVersion || grayVersion == 0)) {
            send(exchange, 404, "not found".getBytes("utf-8"));
            return;
        }
        send(exchange, 200, buildPluginFile(PLUGIN_ID, requested));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }
}

// Stand-in for the file server behind core/rxfilex (upload and download): keeps uploaded files in memory; a file uploaded to a group joins that group's file list.
package stubs.backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * POST /core/rxfilex/upload?token=&target=&file_name= with the file as the body answers
 * {success, err_code, err_msg, result_data: {file_id, file_name, file_size, download_url}};
 * GET /core/rxfilex/download?file_id= answers the file's bytes (404 for an unknown id).
 */
public class FileStore implements HttpHandler {
    private final BackendServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    private FileStore(BackendServer server) {
        this.server = server;
    }

    static FileStore attach(BackendServer server) {
        FileStore store = new FileStore(server);
        server.addRoute("/core/rxfilex/", store);
        return store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String op = ex.getRequestURI().getPath().substring("/core/rxfilex/".length());
        Map<String, String> query = BackendServer.parseForm(ex.getRequestURI().getRawQuery());
        if ("upload".equals(op) && "POST".equals(ex.getRequestMethod())) {
            byte[] body = readAll(ex.getRequestBody());
            String fileId = "file" + ids.incrementAndGet();
            files.put(fileId, body);
            JSONObject file = BackendState.obj("file_id", fileId, "file_name", query.get("file_name"), "file_size", body.length,
                    "download_count", 0, "upload_time", String.valueOf(System.currentTimeMillis()));
            server.state().addGroupFile(query.get("token"), query.get("target"), file);
            JSONObject result = (JSONObject) file.clone();
            result.put("download_url", server.url() + "core/rxfilex/download?file_id=" + fileId);
            JSONObject answer = BackendState.obj("success", true, "err_code", "0", "err_msg", "", "result_data", result);
            send(ex, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } else if ("download".equals(op) && files.containsKey(String.valueOf(query.get("file_id")))) {
            send(ex, 200, files.get(query.get("file_id")));
        } else {
            send(ex, 404, "no file".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}

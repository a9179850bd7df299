// Stand-in for the sub-applications' servers: the backlog/reimburse service (umapp, encrypted login) and the hse middle service (topics and replies), seeded from subapps-data.json.
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.plugin.security.encryptutils.RXThressDes;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * POST /umapp/service {header:{service,platCode,clientSeed},body:{account,password}} answers
 * {header:{status,desc},body:{...}}; the password is decrypted with the key the client seed picks
 * from the key table the app holds. POST /MiddleWhatService/hse {service, params} answers
 * {body:{error:{errorcode,errormsg},information:{result:[...]}}}.
 */
public class SubAppServices {
    private final BackendServer server;
    private final JSONObject data;

    private SubAppServices(BackendServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    static void attach(BackendServer server) throws IOException {
        try (InputStream in = SubAppServices.class.getResourceAsStream("/subapps-data.json")) {
            SubAppServices services = new SubAppServices(server, JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)));
            server.addRoute("/umapp/service", services::umapp);
            server.addRoute("/MiddleWhatService/hse", services::hse);
        }
    }

    private void umapp(HttpExchange ex) throws IOException {
        JSONObject request = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject header = request.getJSONObject("header");
        JSONObject body = request.getJSONObject("body");
        JSONObject answer;
        if (!"login".equals(header.getString("service"))) {
            answer = umappAnswer("1", "未知的服务", new JSONObject());
        } else {
            String account = body.getString("account");
            JSONObject user = server.state().user(account.contains("@") ? account.substring(0, account.indexOf('@')) : account);
            String password = decrypt(body.getString("password"), RXThressDes.keyStrs[header.getIntValue("clientSeed")]);
            if (user == null || !user.getString("password").equals(password)) {
                answer = umappAnswer("1", "用户名或密码错误", new JSONObject());
            } else {
                answer = umappAnswer("0", "", BackendState.obj("UserName", user.getString("name")));
            }
        }
        send(ex, answer);
    }

    private static JSONObject umappAnswer(String status, String desc, JSONObject body) {
        return BackendState.obj("header", BackendState.obj("status", status, "desc", desc), "body", body);
    }

    /** Base64 of 3DES over the hex text of the UTF-8 bytes, undone; null when it does not decrypt. */
    private static String decrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
            String hex = new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.US_ASCII);
            return new String(HexFormat.of().parseHex(hex), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private void hse(HttpExchange ex) throws IOException {
        JSONObject request = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject params = request.getJSONObject("params");
        JSONArray result = new JSONArray();
        String error = "0";
        if (params == null || params.getString("accessToken") == null || params.getString("accessToken").isEmpty()) {
            error = "c00001";
        } else if ("getPersonalTopicList".equals(request.getString("service"))) {
            long minId = params.getString("minID") == null ? 0 : params.getLongValue("minID");
            int pageSize = params.getIntValue("pageSize");
            for (Object o : data.getJSONArray("topics")) {
                JSONObject topic = (JSONObject) o;
                if (topic.getString("userID").equals(params.getString("userID")) && topic.getString("subAppId").equals(params.getString("subAppId"))
                        && topic.getLongValue("topicID") > minId && result.size() < pageSize) {
                    result.add(topic);
                }
            }
        } else if ("getTopicReplyList".equals(request.getString("service"))) {
            for (Object o : data.getJSONArray("replies")) {
                if (((JSONObject) o).getString("topicID").equals(params.getString("topicID"))) {
                    result.add(o);
                }
            }
        } else {
            error = "404";
        }
        JSONObject errorObj = BackendState.obj("errorcode", error, "errormsg", "0".equals(error) ? "" : "请求失败");
        send(ex, BackendState.obj("body", BackendState.obj("error", errorObj,
                "information", "0".equals(error) ? BackendState.obj("result", result) : null)));
    }

    private static void send(HttpExchange ex, JSONObject json) throws IOException {
        byte[] body = json.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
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

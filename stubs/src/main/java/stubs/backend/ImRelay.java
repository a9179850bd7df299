// Stand-in for the IM service behind the IM SDK: relays messages between the users of the backend replacement (routes /im/*).
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * POST /im/connect {token} → {userId, session}, 401 for a token the backend did not issue; a
 * second connect of the same user kicks the first session. POST /im/poll {session, wait} waits up
 * to wait seconds for messages → {messages}, 409 once kicked, 404 once closed. POST /im/send
 * {session, type, targetId, objectName, content} → {uid, sentTime}: a private message goes to the
 * target (whose conversation is the sender), a group message (type 3) to every other member.
 * Messages for a user who is not connected wait until the next connect. POST /im/disconnect.
 * The backend's own notices (friend requests...) arrive through BackendState.ImPush.
 */
public class ImRelay implements HttpHandler {

    static final String OBJECT_NAME = "RX.RC.JsonMsg";
    private static final int GROUP = 3;
    private static final JSONObject WAKE = new JSONObject();

    private static class Session {
        final String id = UUID.randomUUID().toString();
        final String userId;
        final LinkedBlockingQueue<JSONObject> inbox = new LinkedBlockingQueue<>();
        volatile boolean kicked;
        volatile boolean closed;

        Session(String userId) {
            this.userId = userId;
        }
    }

    private final BackendState state;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> online = new HashMap<>();
    private final Map<String, Deque<JSONObject>> offline = new HashMap<>();

    private ImRelay(BackendState state) {
        this.state = state;
    }

    /**
     * Adds the /im/ routes to the server and hands the backend's notices to the relay.
     */
    public static ImRelay attach(BackendServer server) {
        ImRelay relay = new ImRelay(server.state());
        server.addRoute("/im/", relay);
        server.state().setImPush(relay::push);
        return relay;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String op = ex.getRequestURI().getPath().substring("/im/".length());
        JSONObject body = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        if (body == null) {
            body = new JSONObject();
        }
        JSONObject answer;
        int code = 200;
        switch (op) {
            case "connect": {
                String userId = state.userOfImToken(body.getString("token"));
                answer = userId == null ? null : connect(userId);
                code = answer == null ? 401 : 200;
                break;
            }
            case "poll": {
                Session session = session(body.getString("session"));
                if (session == null || session.closed) {
                    code = 404;
                    answer = null;
                } else {
                    answer = poll(session, body.getIntValue("wait"));
                    code = session.kicked ? 409 : session.closed ? 404 : 200;
                }
                break;
            }
            case "send": {
                Session session = session(body.getString("session"));
                answer = session == null || session.closed || session.kicked ? null : send(session, body);
                code = answer == null ? 404 : 200;
                break;
            }
            case "disconnect": {
                Session session = session(body.getString("session"));
                if (session != null) {
                    close(session);
                }
                answer = new JSONObject();
                break;
            }
            default:
                answer = null;
                code = 404;
        }
        byte[] out = (answer == null ? "{}" : answer.toJSONString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream stream = ex.getResponseBody()) {
            stream.write(out);
        }
    }

    private synchronized Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    private synchronized JSONObject connect(String userId) {
        Session old = online.get(userId);
        if (old != null) {
            old.kicked = true;
            old.inbox.offer(WAKE);
        }
        Session session = new Session(userId);
        Deque<JSONObject> waiting = offline.remove(userId);
        if (waiting != null) {
            session.inbox.addAll(waiting);
        }
        sessions.put(session.id, session);
        online.put(userId, session);
        JSONObject answer = new JSONObject();
        answer.put("userId", userId);
        answer.put("session", session.id);
        return answer;
    }

    private JSONObject poll(Session session, int waitSeconds) {
        List<JSONObject> messages = new ArrayList<>();
        try {
            JSONObject first = session.inbox.poll(Math.max(waitSeconds, 0), TimeUnit.SECONDS);
            if (first != null) {
                messages.add(first);
                session.inbox.drainTo(messages);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        messages.removeIf(m -> m == WAKE);
        if (session.kicked || session.closed) {
            // not delivered: kept for the user's next connection
            requeue(session.userId, messages);
            return null;
        }
        JSONObject answer = new JSONObject();
        answer.put("messages", new JSONArray(new ArrayList<>(messages)));
        return answer;
    }

    private JSONObject send(Session from, JSONObject body) {
        int type = body.getIntValue("type");
        String targetId = body.getString("targetId");
        String uid = UUID.randomUUID().toString();
        long sentTime = System.currentTimeMillis();
        List<String> receivers = new ArrayList<>();
        if (type == GROUP) {
            receivers.addAll(state.groupMembers(targetId));
        } else {
            receivers.add(targetId);
        }
        for (String receiver : receivers) {
            if (receiver == null || receiver.equals(from.userId)) {
                continue;
            }
            JSONObject message = new JSONObject();
            message.put("uid", uid);
            message.put("senderUserId", from.userId);
            message.put("targetId", type == GROUP ? targetId : from.userId);
            message.put("type", type);
            message.put("objectName", body.getString("objectName"));
            message.put("content", body.getString("content"));
            message.put("sentTime", sentTime);
            deliver(receiver, message);
        }
        JSONObject answer = new JSONObject();
        answer.put("uid", uid);
        answer.put("sentTime", sentTime);
        return answer;
    }

    /**
     * A notice from the backend, as a private message from fromUserId (the backend itself when null).
     */
    void push(String toUserId, String fromUserId, String domain, String event, JSONObject data) {
        JSONObject content = new JSONObject();
        content.put("domain", domain);
        content.put("event", event);
        content.put("data", data);
        content.put("msgId", UUID.randomUUID().toString());
        String from = fromUserId == null ? "system" : fromUserId;
        JSONObject message = new JSONObject();
        message.put("uid", UUID.randomUUID().toString());
        message.put("senderUserId", from);
        message.put("targetId", from);
        message.put("type", fromUserId == null ? 6 : 1);
        message.put("objectName", OBJECT_NAME);
        message.put("content", content.toJSONString());
        message.put("sentTime", System.currentTimeMillis());
        deliver(toUserId, message);
    }

    private synchronized void deliver(String userId, JSONObject message) {
        Session session = online.get(userId);
        if (session != null && !session.kicked && !session.closed) {
            session.inbox.offer(message);
        } else {
            offline.computeIfAbsent(userId, k -> new ArrayDeque<>()).add(message);
        }
    }

    private synchronized void requeue(String userId, List<JSONObject> messages) {
        if (!messages.isEmpty()) {
            Session session = online.get(userId);
            if (session != null && !session.kicked && !session.closed) {
                session.inbox.addAll(messages);
            } else {
                offline.computeIfAbsent(userId, k -> new ArrayDeque<>()).addAll(messages);
            }
        }
    }

    private synchronized void close(Session session) {
        session.closed = true;
        sessions.remove(session.id);
        if (online.get(session.userId) == session) {
            online.remove(session.userId);
        }
        List<JSONObject> left = new ArrayList<>();
        session.inbox.drainTo(left);
        left.removeIf(m -> m == WAKE);
        requeue(session.userId, left);
        session.inbox.offer(WAKE);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

// Stand-in for the IM SDK client (io.rong.imlib.RongIMClient): talks to the IM relay of the backend replacement over HTTP.
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The navi server address is the relay's root. connect hands the IM token to {root}im/connect and
 * gets a session; a poll thread long-polls {root}im/poll for messages sent to this user, and
 * sendMessage posts to {root}im/send. A second connect of the same user elsewhere kicks this one.
 */
public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_MSG_SEND_FAILED(30003, "send failed"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect"),
        NOT_CONNECTED(33001, "not connected");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "network unavailable"),
            CONNECTED(0, "connected"),
            CONNECTING(1, "connecting"),
            DISCONNECTED(2, "disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "kicked offline by other client"),
            TOKEN_INCORRECT(4, "token incorrect"),
            SERVER_INVALID(5, "server invalid");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final int POLL_WAIT_SECONDS = 10;

    private static String naviServer;
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new ConcurrentHashMap<>();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private volatile String session;
    private volatile String userId;
    private final AtomicInteger unread = new AtomicInteger();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setServerInfo(String naviServer, String fileServer) {
        RongIMClient.naviServer = naviServer.endsWith("/") ? naviServer : naviServer + "/";
    }

    /**
     * Both arguments are ignored and nothing is set up in this stub, unlike the IM SDK, whose init
     * prepares the client with the given app key; here connect depends only on the address given
     * to setServerInfo.
     */
    public static void init(Context context, String appKey) {
    }

    public static void setStatisticDomain(String domain) {
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName());
        }
        messageTypes.put(tag.value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.worker.execute(() -> INSTANCE.doConnect(token, callback));
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        close();
    }

    public void logout() {
        close();
        unread.set(0);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(userId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        if (callback != null) {
            callback.onAttached(message);
        }
        worker.execute(() -> {
            String current = session;
            try {
                if (current == null) {
                    throw new IOException("not connected");
                }
                MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
                JSONObject body = new JSONObject()
                        .put("session", current)
                        .put("type", message.getConversationType().getValue())
                        .put("targetId", message.getTargetId())
                        .put("objectName", tag == null ? "" : tag.value())
                        .put("content", new String(message.getContent().encode(), StandardCharsets.UTF_8))
                        .put("pushContent", pushContent)
                        .put("pushData", pushData);
                JSONObject answer = post("im/send", body);
                message.setUId(answer.getString("uid"));
                message.setSentTime(answer.getLong("sentTime"));
                message.setSentStatus(Message.SentStatus.SENT);
                if (callback != null) {
                    callback.onSuccess(message);
                }
            } catch (Exception e) {
                message.setSentStatus(Message.SentStatus.FAILED);
                if (callback != null) {
                    callback.onError(message, current == null ? ErrorCode.NOT_CONNECTED : ErrorCode.RC_MSG_SEND_FAILED);
                }
            }
        });
    }

    public void getUnreadCount(ResultCallback<Integer> callback) {
        callback.onSuccess(unread.get());
    }

    private void doConnect(String token, ConnectCallback callback) {
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        JSONObject answer;
        try {
            answer = post("im/connect", new JSONObject().put("token", token));
        } catch (RelayException e) {
            changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            callback.onTokenIncorrect();
            return;
        } catch (Exception e) {
            changeStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        String newUser = answer.optString("userId");
        if (!newUser.equals(userId)) {
            unread.set(0);
        }
        userId = newUser;
        session = answer.optString("session");
        String polled = session;
        // 先报告已连接、再回调成功，之后才开始收消息：收到的消息到达时各监听已注册
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        callback.onSuccess(userId);
        Thread poller = new Thread(() -> poll(polled), "rong-poll");
        poller.setDaemon(true);
        poller.start();
    }

    private void poll(String polled) {
        while (polled.equals(session)) {
            JSONArray messages;
            try {
                messages = post("im/poll", new JSONObject().put("session", polled).put("wait", POLL_WAIT_SECONDS))
                        .getJSONArray("messages");
            } catch (RelayException e) {
                // 会话被另一个客户端顶掉，或已关闭
                if (polled.equals(session)) {
                    session = null;
                    changeStatus(e.code == 409 ? ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT
                            : ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                }
                return;
            } catch (Exception e) {
                if (polled.equals(session)) {
                    session = null;
                    changeStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                }
                return;
            }
            for (int i = 0; i < messages.length(); i++) {
                Message message = decode(messages.optJSONObject(i));
                OnReceiveMessageListener listener = receiveListener;
                if (message != null) {
                    unread.incrementAndGet();
                    if (listener != null) {
                        listener.onReceived(message, messages.length() - i - 1);
                    }
                }
            }
        }
    }

    private Message decode(JSONObject json) {
        Class<? extends MessageContent> type = messageTypes.get(json.optString("objectName"));
        if (type == null) {
            return null;
        }
        try {
            MessageContent content = type.getConstructor(byte[].class)
                    .newInstance((Object) json.getString("content").getBytes(StandardCharsets.UTF_8));
            Message message = Message.obtain(json.getString("targetId"),
                    Conversation.ConversationType.setValue(json.getInt("type")), content);
            message.setSenderUserId(json.getString("senderUserId"));
            message.setUId(json.getString("uid"));
            message.setSentTime(json.getLong("sentTime"));
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.RECEIVED);
            return message;
        } catch (Exception e) {
            return null;
        }
    }

    private void close() {
        String current = session;
        session = null;
        if (current != null) {
            try {
                post("im/disconnect", new JSONObject().put("session", current));
            } catch (Exception ignored) {
                // 本地已断开
            }
        }
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            listener.onChanged(newStatus);
        }
    }

    private static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(naviServer + path).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout((POLL_WAIT_SECONDS + 10) * 1000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = stream.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
            }
        }
        conn.disconnect();
        if (code >= 400) {
            throw new RelayException(code);
        }
        return new JSONObject(buffer.toString("UTF-8"));
    }

    private static class RelayException extends IOException {
        final int code;

        RelayException(int code) {
            super("relay answered " + code);
            this.code = code;
        }
    }
}

// Stand-in for the Blink signalling server: keeps channels and their users on 127.0.0.1 and answers join, leave, ping, notify and exchange.
package com.belraren.blink.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinBody;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinHeader;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinMessage;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BlinkSignalServer implements Closeable {

    // methods and headers as the brokers send them
    private static final byte M_EXCHANGE = 2, M_CHANNEL = 3, M_NOTIFY = 4;
    private static final byte H_SOURCE = 1, H_TARGET = 2, H_TYPE = 10, H_CHANNEL = 18, H_TALKTYPE = 22;
    private static final int EV_LEAVE = 2, EV_PING = 3, EV_JOIN = 4, EV_TALKTYPE = 5;

    private static class Member {
        Conn conn;
        long type, talktype;
        int pings;
    }

    private class Conn {
        final Socket socket;
        final DataOutputStream out;
        String userId;
        int sequence;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        synchronized void send(BinMessage message) throws IOException {
            message.write(out);
        }
    }

    private final ServerSocket server;
    private final Map<String, Map<String, Member>> channels = new LinkedHashMap<>();

    public BlinkSignalServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "blink-signal-server");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** userIds in a channel, in join order. */
    public synchronized List<String> users(String channelId) {
        Map<String, Member> members = channels.get(channelId);
        return members == null ? new ArrayList<>() : new ArrayList<>(members.keySet());
    }

    /** Pings a member sent since it joined, -1 when not a member. */
    public synchronized int pings(String channelId, String userId) {
        Member m = member(channelId, userId);
        return m == null ? -1 : m.pings;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Conn conn = new Conn(s);
                Thread t = new Thread(() -> serve(conn), "blink-signal-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Conn conn) {
        try (Socket s = conn.socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                BinMessage message = BinMessage.read(in);
                if (message instanceof BinRequest) {
                    BinRequest request = (BinRequest) message;
                    List<Conn> forward = new ArrayList<>();
                    BinResponse response = handle(conn, request, forward);
                    conn.send(response);
                    for (Conn c : forward) {
                        forwardTo(c, request);
                    }
                }
            }
        } catch (IOException e) {
            dropConnection(conn);
        }
    }

    private synchronized BinResponse handle(Conn conn, BinRequest request, List<Conn> forward) {
        String channelId = string(request, H_CHANNEL);
        switch (request.getMethod()) {
            case M_CHANNEL:
                return channel(conn, request, channelId);
            case M_NOTIFY: {
                // joined, left and offer-request go to the other members of the sender's channel
                if (member(channelId, conn.userId) == null) {
                    return new BinResponse(BinResponse.NOT_FOUND, request);
                }
                request.addHeader(new BinHeader(H_SOURCE, conn.userId));
                for (Member m : channels.get(channelId).values()) {
                    if (m.conn != conn) {
                        forward.add(m.conn);
                    }
                }
                return new BinResponse(BinResponse.OK, request);
            }
            case M_EXCHANGE: {
                // offer, answer and candidate go from source to target, both in the channel
                Member target = member(channelId, string(request, H_TARGET));
                if (member(channelId, string(request, H_SOURCE)) == null || target == null) {
                    return new BinResponse(BinResponse.NOT_FOUND, request);
                }
                forward.add(target.conn);
                return new BinResponse(BinResponse.OK, request);
            }
            default:
                return new BinResponse(BinResponse.BAD_REQUEST, request);
        }
    }

    private BinResponse channel(Conn conn, BinRequest request, String channelId) {
        int event = request.Event == null ? 0 : (int) request.Event.getInt64();
        if (event == EV_JOIN) {
            String userId = request.getBody() == null ? "" : request.getBody().getString();
            if (channelId.isEmpty() || userId.isEmpty()) {
                return new BinResponse(BinResponse.BAD_REQUEST, request);
            }
            Map<String, Member> members = channels.computeIfAbsent(channelId, k -> new LinkedHashMap<>());
            JSONArray others = new JSONArray();
            for (Map.Entry<String, Member> e : members.entrySet()) {
                if (!e.getKey().equals(userId)) {
                    JSONObject u = new JSONObject();
                    u.put("userId", e.getKey());
                    u.put("type", e.getValue().type);
                    u.put("talktype", e.getValue().talktype);
                    others.add(u);
                }
            }
            Member m = new Member();
            m.conn = conn;
            m.type = number(request, H_TYPE, 1);
            m.talktype = number(request, H_TALKTYPE, 1);
            members.put(userId, m);
            conn.userId = userId;
            BinResponse response = new BinResponse(BinResponse.OK, request);
            response.addBody(new BinBody(others.toJSONString()));
            return response;
        }
        Member m = member(channelId, conn.userId);
        if (m == null) {
            return new BinResponse(BinResponse.NOT_FOUND, request);
        }
        switch (event) {
            case EV_LEAVE:
                leave(channelId, conn.userId);
                break;
            case EV_PING:
                m.pings++;
                break;
            case EV_TALKTYPE:
                m.talktype = number(request, H_TALKTYPE, m.talktype);
                break;
            default:
                return new BinResponse(BinResponse.BAD_REQUEST, request);
        }
        return new BinResponse(BinResponse.OK, request);
    }

    private void forwardTo(Conn c, BinRequest request) {
        try {
            synchronized (c) {
                request.setSequence(++c.sequence);
                c.send(request);
            }
        } catch (IOException e) {
            dropConnection(c);
        }
    }

    private synchronized void dropConnection(Conn conn) {
        for (String channelId : new ArrayList<>(channels.keySet())) {
            Member m = member(channelId, conn.userId);
            if (m != null && m.conn == conn) {
                leave(channelId, conn.userId);
            }
        }
    }

    private void leave(String channelId, String userId) {
        Map<String, Member> members = channels.get(channelId);
        members.remove(userId);
        if (members.isEmpty()) {
            channels.remove(channelId);
        }
    }

    private Member member(String channelId, String userId) {
        Map<String, Member> members = channels.get(channelId);
        return members == null || userId == null ? null : members.get(userId);
    }

    private static String string(BinRequest request, byte type) {
        BinHeader h = request.getHeader(type);
        return h == null ? "" : h.getString();
    }

    private static long number(BinRequest request, byte type, long def) {
        BinHeader h = request.getHeader(type);
        return h == null ? def : h.getInt64();
    }
}

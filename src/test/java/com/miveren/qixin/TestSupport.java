/*
 * Static helpers shared by the Robolectric tests: logging in through the app's
 * RuixinAccountManager, raw HTTP calls to a BackendServer, resetting storage singletons, and
 * await. await polls a condition while idling the main Robolectric looper, so callbacks the app
 * posts to the main thread run on the test thread during the wait. tryLogin and login build on it,
 * and tests use it to wait for server or UI effects. The HTTP helpers post a UTF-8 body to the
 * server and return the response text; call sends action, request_data and an optional token as a
 * form.
 */
package com.miveren.qixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.module.manager.notification.NotificationManager;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.StorageTestSupport;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.storage.db.manager.ChatShareContentDBManager;
import com.miveren.qixin.storage.db.manager.ChatTextContentDBManager;
import com.miveren.qixin.storage.db.manager.ChatVcardContentDBManager;
import com.miveren.qixin.storage.db.manager.FileDBManager;
import com.miveren.qixin.storage.db.manager.FileTransferConfigDBManager;
import com.miveren.qixin.storage.db.manager.GroupInfoDBManager;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;
import com.miveren.qixin.storage.db.manager.RosterDBManager;
import com.miveren.qixin.utils.global.RuiXinEnum;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Login against the backend replacement, raw calls to it and waiting on the main looper, shared by the tests.
 */
public final class TestSupport {

    /**
     * Only static members; no instances are made.
     */
    private TestSupport() {
    }

    /**
     * Resets the listed DB managers and the NotificationManager through StorageTestSupport, so
     * their next use builds them again rather than keeping the previous test's database.
     */
    public static void freshStores() {
        StorageTestSupport.resetSingletons(BaseChatMsgDBManager.class, ChatTextContentDBManager.class, RecentMsgDBManager.class,
                FileDBManager.class, GroupInfoDBManager.class, NotificationManager.class, FileTransferConfigDBManager.class,
                ChatShareContentDBManager.class, ChatVcardContentDBManager.class, RosterDBManager.class);
    }

    /** Logs in and waits for the callback: "success", "fail" or "authFail". */
    public static AtomicReference<String> tryLogin(String name, String password) {
        return tryLogin(name, password, 15000);
    }

    /**
     * If no callback arrives within millis, await fails the test, so a reference that is returned
     * always holds "success", "fail" or "authFail".
     */
    public static AtomicReference<String> tryLogin(String name, String password, long millis) {
        RuixinAccountManager account = RuixinInstance.getInstance().getRuixinAccountManager();
        AtomicReference<String> result = new AtomicReference<>();
        // The callback may run on any thread; the AtomicReference makes its write visible to the
        // polling in await.
        account.onLogin(name, password, RuiXinEnum.RuiXinLoginAccountType.ACCOUNT, new RuixinAccountManager.LoginCallback() {
            @Override
            public void onSuccess(boolean firstLogin) {
                result.set("success");
            }

            @Override
            public void onFail(String msg) {
                result.set("fail");
            }

            @Override
            public void onAuthFail(String msg) {
                result.set("authFail");
            }
        });
        await(() -> result.get() != null, millis);
        return result;
    }

    /** Logs in, then waits until the IM connection is ready. */
    public static void login(String name, String password) {
        // The default wait condition is a ready IM connection, not just a successful login
        // callback.
        login(name, password, () -> RuixinInstance.getInstance().getConnectionManager().getConnection().isReady());
    }

    /** Logs in, then waits for {@code connected}. */
    public static void login(String name, String password, BooleanSupplier connected) {
        assertEquals("success", tryLogin(name, password).get());
        await(connected);
    }

    /**
     * Checks isLogined first, so teardown can call it whether or not the test logged in.
     */
    public static void logout() {
        RuixinAccountManager account = RuixinInstance.getInstance().getRuixinAccountManager();
        if (account.isLogined()) {
            account.onLogout(true);
        }
    }

    /** Whole response of a backend action; {@code token} may be null. */
    public static JSONObject call(BackendServer server, String action, String data, String token) throws Exception {
        // Example: action "a b", data "{}" and no token give action=a+b&request_data=%7B%7D; a
        // token "t" appends &token=t.
        String form = "action=" + URLEncoder.encode(action, "UTF-8") + "&request_data=" + URLEncoder.encode(data, "UTF-8")
                + (token == null ? "" : "&token=" + URLEncoder.encode(token, "UTF-8"));
        // An empty path posts to server.url() itself.
        return JSON.parseObject(request(server, "", form));
    }

    /** The result_data of a backend action, null when it is no object. */
    public static JSONObject action(BackendServer server, String action, String data, String token) throws Exception {
        Object result = call(server, action, data, token).get("result_data");
        // A missing result_data, an array or a plain value all give null.
        return result instanceof JSONObject ? (JSONObject) result : null;
    }

    /** A backend action that must succeed; returns its whole response. */
    public static JSONObject actionOk(BackendServer server, String action, String data, String token) throws Exception {
        JSONObject response = call(server, action, data, token);
        // The whole response is the failure message, so a failed action shows what the server
        // answered; a missing success field reads as false.
        assertTrue(response.toJSONString(), response.getBooleanValue("success"));
        return response;
    }

    /**
     * Posts the JSON text as is to the given path and parses the reply as a JSON object.
     */
    public static JSONObject post(BackendServer server, String path, String json) throws Exception {
        return JSON.parseObject(request(server, path, json));
    }

    public static String request(BackendServer server, String path, String body) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST; the output stream is closed
        // before reading, so the body is complete when the response is read.
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            // getInputStream throws an IOException for HTTP error statuses, so callers only get
            // bodies of successful responses.
            in.transferTo(buffer);
        }
        return buffer.toString("UTF-8");
    }

    /** Idles the main looper until {@code condition} holds, 15 s at most. */
    public static void await(BooleanSupplier condition) {
        // The default limit is 15000 ms.
        await(condition, 15000);
    }

    /**
     * The condition is checked before any idling, so one that already holds returns at once; fail
     * throws an AssertionError, which ends both the loop and the test.
     */
    public static void await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The 20 ms pause gives network and IM threads time to post work to the main
                // looper between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

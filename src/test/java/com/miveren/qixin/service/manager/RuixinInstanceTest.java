/*
 * Tests the IM engine and account flow through the RuixinInstance singleton, against a backend
 * stub started once for the class. Each test registers on the default EventBus and collects
 * account, connection and refresh events into one list, which helpers filter by type. The
 * after-hook unregisters, logs out if still logged in and waits until the connection is closed, so
 * the next test starts disconnected. Other devices are plain HTTP clients: connectOther signs a
 * user in and opens a relay session, send posts a message from a session, and poll fetches what a
 * session received.
 */
package com.miveren.qixin.service.manager;

import static com.miveren.qixin.TestSupport.action;
import static com.miveren.qixin.TestSupport.await;
import static com.miveren.qixin.TestSupport.post;
import static com.miveren.qixin.TestSupport.tryLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.module.eventbus.IMConnectionEvent;
import com.miveren.qixin.module.eventbus.RefreshPBMainEventBus;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.impl.RongMessageBody;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.engine.connection.RuixinConnectionStatus;
import com.miveren.qixin.utils.constant.PBConstant;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendServer;

/**
 * The IM engine, login, connection states and messages, from RuixinInstance as the app starts it,
 * against the backend replacement and its IM relay.
 */
@RunWith(RobolectricTestRunner.class)
public class RuixinInstanceTest {

    private static BackendServer server;

    /**
     * A copy-on-write list, because events can arrive on other threads while the test streams over
     * it.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final RuixinInstance instance = RuixinInstance.getInstance();
    private final RuixinAccountManager account = instance.getRuixinAccountManager();

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startAndPointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
        // Runs work already queued on the main looper before the test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void logout() {
        EventBus.getDefault().unregister(this);
        if (account.isLogined()) {
            account.onLogout(true);
        }
        // Waiting for closed keeps a late disconnect from reaching the next test.
        await(() -> instance.getConnectionManager().getConnectionStatus() == RuixinConnectionStatus.closed);
    }

    @Subscribe
    public void onAccount(AccountEventBus event) {
        events.add(event);
    }

    @Subscribe
    public void onConnection(IMConnectionEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onRefresh(RefreshPBMainEventBus event) {
        events.add(event);
    }

    @Test
    public void imEngineStartsAndConnectsWithTheServersToken() throws Exception {
        // lisi is signed in through the server alone, so the client's own login flow is not used.
        JSONObject session = action(server, "ruixin.auth.login", "{\"account\":\"lisi\",\"password\":\"654321\"}", null);
        String imToken = action(server, "ruixin.auth.imtoken.get", "{\"token\":\"" + session.getString("token") + "\"}", null)
                .getString("im_token");
        assertFalse(instance.getConnectionManager().getConnection().isReady());

        // Connects as u1002 with lisi's IM token directly, without the account login.
        instance.getConnectionManager().startConnect("u1002", imToken);

        await(() -> instance.getConnectionManager().isAuthenticated());
        assertTrue(instance.getConnectionManager().getConnection().isReady());
        assertTrue(account.isAuthenticated());
        // A connected event (true) must have been posted on the bus.
        await(() -> connectionEvents().contains(true));
        instance.closeConnection();
    }

    @Test
    public void loginStoresTheAccountAndConnectsTheIm() {
        AtomicReference<String> result = tryLogin("zhangsan", "123456");

        assertEquals("success", result.get());
        assertTrue(account.isLogined());
        assertEquals("u1001", account.userId());
        assertEquals("zhangsan", account.getLatestLoginAccount().getLoginName());
        assertTrue(instance.getConnectionManager().isAuthenticated());
        // Login fetched an IM token from the server as part of connecting.
        assertTrue(server.state().receivedActions().contains("ruixin.auth.imtoken.get"));
    }

    @Test
    public void wrongOrEmptyPasswordEndsInTheFailureEvents() {
        AtomicReference<String> wrong = tryLogin("zhangsan", "000000");
        assertEquals("authFail", wrong.get());
        // A wrong password gives "authFail". The first account event has type 5 and an error map
        // with code 1001 and the server's message.
        AccountEventBus authError = accountEvents().get(0);
        assertEquals(5, authError.getEventType());
        assertEquals(1001, authError.getEventError().get("AUTHENTICATE_EXCEPTION_CODE"));
        assertEquals("用户名或密码错误", authError.getEventError().get("AUTHENTICATE_EXCEPTION"));

        // Clears the list so that accountEvents().get(0) below refers to the second attempt.
        events.clear();
        AtomicReference<String> empty = tryLogin("zhangsan", "");
        // An empty password gives "fail" rather than "authFail", with event type 1 under the
        // NORMAL strategy, and leaves no latest login account.
        assertEquals("fail", empty.get());
        assertEquals(1, accountEvents().get(0).getEventType());
        assertEquals(RuixinAccountManager.AuthStrategy.NORMAL, accountEvents().get(0).getStrategy());
        assertFalse(account.isLogined());
        assertNull(account.getLatestLoginAccount());
    }

    @Test
    public void aCancelledLoginNeitherCompletesNorKeepsTheIm() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        account.onLogin("zhangsan", "123456", RuiXinEnum.RuiXinLoginAccountType.ACCOUNT, new RuixinAccountManager.LoginCallback() {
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
        // Cancelled right after the login starts, before any of its callbacks can run.
        account.cancelConnect();

        // For 1.5 s the test idles the main looper every 20 ms, so a late callback from the
        // cancelled login would be delivered and caught by the null check.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(result.get());
        assertFalse(account.isLogined());
        assertFalse(instance.getConnectionManager().getConnection().isReady());
        // A new login must still succeed after the cancel.
        assertEquals("success", tryLogin("zhangsan", "123456").get());
    }

    @Test
    public void anotherClientOfTheSameUserKicksThisOneOff() throws Exception {
        tryLogin("zhangsan", "123456");

        // A second relay session for the same user should kick this client off, closing its
        // connection and posting a disconnected event (false).
        connectOther("zhangsan", "123456");

        await(() -> !account.isLogined());
        await(() -> instance.getConnectionManager().getConnectionStatus() == RuixinConnectionStatus.closed);
        assertFalse(instance.getConnectionManager().getConnection().isReady());
        await(() -> connectionEvents().contains(false));
    }

    @Test
    public void logoutEndsTheServerSessionAndDisconnects() {
        tryLogin("zhangsan", "123456");
        // The IM is disconnected first. Logout must still reach the server and clear selfAccount,
        // while keeping the latest login account.
        instance.getConnectionManager().disconnect();
        await(() -> instance.getConnectionManager().getConnectionStatus() == RuixinConnectionStatus.closed);
        await(() -> connectionEvents().contains(false));

        account.onLogout(true);

        await(() -> server.state().receivedActions().contains("ruixin.auth.logout"));
        assertFalse(account.isLogined());
        assertNull(account.selfAccount());
        assertEquals("zhangsan", account.getLatestLoginAccount().getLoginName());
    }

    @Test
    public void incomingMessagesReachTheListenersWhoseFilterAccepts() throws Exception {
        tryLogin("zhangsan", "123456");
        IRuixinIM im = instance.getConnectionManager().getConnection();
        List<RuixinMessage> notices = new CopyOnWriteArrayList<>();
        List<RuixinMessage> others = new CopyOnWriteArrayList<>();
        im.addMessageListener(notices::add, m -> "rx.test".equals(m.getMsgBody().getDomain())
                && "notice@rx.test".equals(m.getMsgBody().getEvent()));
        im.addMessageListener(others::add, m -> "other@rx.test".equals(m.getMsgBody().getEvent()));
        String lisi = connectOther("lisi", "654321");

        // This message has no domain, so the notices filter rejects it. Only the second message,
        // with x = 2, is counted.
        send(lisi, "u1001", "{\"event\":\"notice@rx.test\",\"data\":{\"x\":1}}");
        send(lisi, "u1001", "{\"domain\":\"rx.test\",\"event\":\"notice@rx.test\",\"data\":{\"x\":2},\"msgId\":\"m2\"}");

        await(() -> notices.size() == 1);
        RuixinMessage message = notices.get(0);
        assertEquals("u1002", message.getFrom());
        assertEquals(2, JSON.parseObject(message.getMsgBody().getData()).getIntValue("x"));
        assertEquals(RuixinMessage.Direction.RECEIVE, message.getmDirection());
        assertTrue(others.isEmpty());
    }

    @Test
    public void sentMessageReachesTheOtherUserAndUnreadIsCounted() throws Exception {
        tryLogin("zhangsan", "123456");
        String lisi = connectOther("lisi", "654321");
        IRuixinIM im = instance.getConnectionManager().getConnection();
        RuixinMessage message = new RuixinMessage();
        message.setTo("u1002");
        message.setMsgBody(new RongMessageBody("rx.chat", "text@rx.chat", "m1", "{\"text\":\"你好\"}"));
        AtomicReference<RuixinMessage> sent = new AtomicReference<>();
        // onResult gets the sent message, and its status is checked below. The error and progress
        // callbacks are ignored.
        im.sendMessage(message, "u1002", null, RuixinMessage.RuixinConversationType.PRIVATE, new IProcessListener<RuixinMessage>() {
            @Override
            public void onResult(RuixinMessage data) {
                sent.set(data);
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onProgress(long current, long total, boolean done) {
            }
        });

        await(() -> sent.get() != null);
        assertEquals(RuixinMessage.MsgStatus.SENDSUCCESS, sent.get().getmMsgStatus());
        // Long-polls lisi's session and expects zhangsan's message first, with the text inside the
        // data object of its content.
        JSONArray received = poll(lisi);
        assertEquals("u1001", received.getJSONObject(0).getString("senderUserId"));
        assertEquals("你好", JSON.parseObject(JSON.parseObject(received.getJSONObject(0).getString("content"))
                .getString("data")).getString("text"));

        // Two messages from lisi should leave an unread count of 2.
        send(lisi, "u1001", "{\"domain\":\"rx.chat\",\"event\":\"text@rx.chat\",\"data\":{\"text\":\"1\"},\"msgId\":\"a\"}");
        send(lisi, "u1001", "{\"domain\":\"rx.chat\",\"event\":\"text@rx.chat\",\"data\":{\"text\":\"2\"},\"msgId\":\"b\"}");
        AtomicReference<Integer> unread = new AtomicReference<>(0);
        // Each round asks for the count again. The callback may arrive later, so the check uses
        // the last value received.
        await(() -> {
            im.getUnreadMessageCount(new IResultCallback<Integer>() {
                @Override
                public void onResult(Integer data) {
                    unread.set(data);
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
            return unread.get() == 2;
        });
    }

    @Test
    public void serverSettingsAreMergedPerUserAndReadBack() {
        CustomConfigManager config = instance.getCustomConfigManager();
        Context app = RuntimeEnvironment.getApplication();
        // Before login, the stub's default settings apply. A GROUP_MAX_MEMBER_COUNT of "200" gives
        // 199 from PBConstant, and the home page is still the built-in URL.
        await(() -> "200".equals(config.optString("GROUP_MAX_MEMBER_COUNT", "")));
        assertEquals(199, PBConstant.getGroupMaxMemberCount(app));
        assertEquals("0", config.optString("pb_private_add_friend", ""));
        assertEquals(GlobalConfig.HOME_PAGE_URL, PBConstant.getPBMainPageUrl(app));

        // After login, per-user settings are merged: pb_private_add_friend becomes "1" and the
        // home page becomes the server's path.
        tryLogin("zhangsan", "123456");

        await(() -> "1".equals(config.optString("pb_private_add_friend", "")));
        assertEquals("core/pages/home.html", PBConstant.getPBMainPageUrl(app));
        await(() -> events.stream().anyMatch(e -> e instanceof RefreshPBMainEventBus));
        // A local value is stored while logged in, then logout puts back the defaults. The user's
        // settings remain saved under the CUSTOMu1001 key in the preferences file.
        config.putCustomString("pb_foot_print", "[\"a\"]");
        account.onLogout(true);
        assertEquals("0", config.optString("pb_private_add_friend", ""));
        assertEquals("[]", config.optString("pb_foot_print", "[]"));
        assertTrue(app.getSharedPreferences("cnpc", Context.MODE_PRIVATE).getString("CUSTOMu1001", "")
                .contains("\"pb_private_add_friend\":\"1\""));

        // Logging in again restores the locally stored footprint.
        tryLogin("zhangsan", "123456");
        assertEquals("[\"a\"]", config.optString("pb_foot_print", "[]"));
    }

    // ---------------------------------------------------------------- helpers

    private List<AccountEventBus> accountEvents() {
        // A snapshot copy, in arrival order, of only the account events.
        List<AccountEventBus> list = new CopyOnWriteArrayList<>();
        events.stream().filter(e -> e instanceof AccountEventBus).forEach(e -> list.add((AccountEventBus) e));
        return list;
    }

    private List<Boolean> connectionEvents() {
        List<Boolean> list = new CopyOnWriteArrayList<>();
        // The isConnected flag of each connection event, in arrival order.
        events.stream().filter(e -> e instanceof IMConnectionEvent).forEach(e -> list.add(((IMConnectionEvent) e).isConnected()));
        return list;
    }

    /** Another device: signs in on the server and connects to the IM relay; returns its session. */
    private static String connectOther(String name, String password) throws Exception {
        String token = action(server, "ruixin.auth.login", "{\"account\":\"" + name + "\",\"password\":\"" + password + "\"}", null)
                .getString("token");
        String imToken = action(server, "ruixin.auth.imtoken.get", "{\"token\":\"" + token + "\"}", null).getString("im_token");
        return post(server, "im/connect", "{\"token\":\"" + imToken + "\"}").getString("session");
    }

    /**
     * Posts one JSON message from the given session to the target user. content is the message
     * body as a JSON string.
     */
    private static void send(String session, String to, String content) throws Exception {
        JSONObject body = new JSONObject();
        body.put("session", session);
        body.put("type", 1);
        body.put("targetId", to);
        body.put("objectName", "RX.RC.JsonMsg");
        body.put("content", content);
        post(server, "im/send", body.toJSONString());
    }

    private static JSONArray poll(String session) throws Exception {
        // Returns the messages the session received. "wait" is passed to the relay's poll as it
        // stands.
        return post(server, "im/poll", "{\"session\":\"" + session + "\",\"wait\":5}").getJSONArray("messages");
    }
}

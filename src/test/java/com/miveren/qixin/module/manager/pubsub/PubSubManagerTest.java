/*
 * Tests the pub-sub manager end to end against the backend stub and its IM relay. Before each
 * test, storage and the NotificationManager singleton are reset, the manager is re-initialised on
 * the instance's current connection, and zhangsan logs in. After each test, he logs out and the
 * test waits until the server has counted that logout. Tests drive the manager in three ways:
 * through its HTTP-backed calls, whose callbacks the result helper turns into return values;
 * through articles the stub publishes over the relay; and by passing hand-built pushes straight to
 * MessageProcessor. They then read back unread counts, stored messages, the pub-sub entity table
 * and the recent-message manager.
 */
package com.miveren.qixin.module.manager.pubsub;

import static com.miveren.qixin.TestSupport.await;
import static com.miveren.qixin.TestSupport.tryLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.miveren.qixin.module.manager.notification.NotificationManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.impl.RongMessageBody;
import com.miveren.qixin.service.listener.ClearCacheListener;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.StorageTestSupport;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.manager.PubSubEntityDBManager;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stubs.backend.BackendServer;

/**
 * The pub-sub accounts through the PubSubManager that RuixinInstance creates, logged in as
 * zhangsan (u1001, who follows n1) against the backend replacement and its IM relay.
 */
@RunWith(RobolectricTestRunner.class)
public class PubSubManagerTest {

    /**
     * Shared by every test in the class. It is started once before them and stopped after, so
     * published articles and received actions build up across tests.
     */
    private static BackendServer server;

    private final RuixinInstance instance = RuixinInstance.getInstance();
    /**
     * Taken from the instance each time a test object is built. The login hook calls init on it
     * again before every test.
     */
    private final PubSubManager pubSub = instance.getPubSubManager();
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startAndPointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void login() {
        // the DB managers keep the first test's database: start each test with fresh ones
        StorageTestSupport.resetStorage();
        StorageTestSupport.resetSingletons(NotificationManager.class);
        // Runs after the storage reset, so the manager starts from the fresh databases. It runs
        // before the login, whose attention-list sync the first test checks.
        pubSub.init(app, instance.getConnectionManager().getConnection());
        // tryLogin hands back the outcome as a string. Anything but "success" fails the setup, and
        // no test runs logged out.
        AtomicReference<String> result = tryLogin("zhangsan", "123456");
        assertEquals("success", result.get());
    }

    @After
    public void logout() {
        // Records how many logouts the server has seen so far. The wait below then needs a new
        // one; a plain contains check would already pass after the first test.
        long sent = logouts();
        instance.getRuixinAccountManager().onLogout(true);
        // the next test's session must not be ended by this logout arriving late
        await(() -> logouts() > sent);
    }

    private static long logouts() {
        // The received-actions list keeps every action since the stub started, so this count grows
        // by one for each logout across the whole class.
        return server.state().receivedActions().stream().filter("ruixin.auth.logout"::equals).count();
    }

    @Test
    public void followedListIsSyncedAtLoginAndNotFollowedListIsStored() {
        // The attention list fills in after login, not during it, so the test polls until n1, the
        // one node zhangsan follows, is there.
        await(() -> pubSub.getAttentionList().size() == 1);
        assertEquals("党建要闻", pubSub.getAttentionList().get(0).getAttentionNodeName());
        // Compared in lower case, so the test does not depend on how the pinyin is capitalised.
        assertEquals("dangjianyaowen", pubSub.getAttentionList().get(0).getPinyin().toLowerCase());
        assertEquals("每日要闻", PubSubEntityDBManager.getInstance(app).queryEntityWithNodeID("u1001", "n1").getDescription());

        // Arguments are passed as they stand. The stub answers with two unfollowed nodes, n2
        // first, and n3 is read back from the entity table to show the list was also stored.
        List<PubSubEntity> notFollowed = result(cb -> pubSub.getUnAttentionListByHttps(-1, 0, cb));
        assertEquals(2, notFollowed.size());
        assertEquals("n2", notFollowed.get(0).getNodeId());
        assertEquals("工会之家", PubSubEntityDBManager.getInstance(app).queryEntityWithNodeID("u1001", "n3").getNodeName());
    }

    @Test
    public void searchFindsTheAccountsWhoseNameHasTheKey() {
        // Search by a name fragment. Exactly one of the stub's accounts has it in its name.
        List<PubSubEntity> found = result(cb -> pubSub.getSearchListByHttps("学习", -1, cb));
        assertEquals(1, found.size());
        assertEquals("学习园地", found.get(0).getNodeName());
    }

    @Test
    public void followWelcomesAndUnfollowDropsTheAccount() {
        // The explicit lambda parameter type fixes T as Integer for result. The cast unboxes it so
        // assertEquals compares ints. Following returns 1, and unfollowing below returns 0.
        assertEquals(1, (int) result((IResultCallback<Integer> cb) -> pubSub.subscriptionModify("n2", true, cb)));
        assertTrue(pubSub.isPubsubAttentioned("n2"));
        // Following n2 leaves exactly one stored welcome message. That message is also the
        // recent-chat text and counts as one unread.
        List<BaseChatMessage> messages = pubSub.queryAllMessageByNodeId("u1001", "n2");
        assertEquals(1, messages.size());
        assertEquals("您好，欢迎关注学习园地。", messages.get(0).getPubsubMsgContents().get(0).getTitle());
        assertEquals("您好，欢迎关注学习园地。", instance.getRecentMsgManager().queryRecentMessageById("u1001", "n2").getLastMsgText());
        assertEquals(1, pubSub.getPubsubUnReadNum("n2"));

        assertEquals(0, (int) result((IResultCallback<Integer> cb) -> pubSub.subscriptionModify("n2", false, cb)));
        assertFalse(pubSub.isPubsubAttentioned("n2"));
        // Unfollowing removes the node's messages and its recent-chat entry as well as the follow
        // flag.
        assertTrue(pubSub.queryAllMessageByNodeId("u1001", "n2").isEmpty());
        assertNull(instance.getRecentMsgManager().queryRecentMessageById("u1001", "n2"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is checked, because earlier tests or steps may have sent
        // others.
        assertEquals("com.miveren.ruixin.pubsub_unfollow", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void nodeInfoIsStoredAndHistoryIsPaged() {
        // Fetching node info also writes the entity, including its menu, into the table.
        PubSubEntity info = result(cb -> pubSub.getPubSubInfo("n1", cb));
        assertEquals("党建要闻", info.getNodeName());
        assertTrue(PubSubEntityDBManager.getInstance(app).queryEntityWithNodeID("u1001", "n1").getMenu().contains("最新"));

        // newest first; other tests may have published more articles of n1
        List<BaseChatMessage> history = result(cb -> pubSub.getHistoryInfoByHttps("n1", 1, 20, cb));
        // History comes newest first, with pages starting at 1. With three articles, for example,
        // page 1 is [i9, 要闻二, 要闻一] and size is 3. Index size-2 is 要闻二, and page 3 with one item
        // per page returns 要闻一, the oldest.
        int size = history.size();
        assertEquals("要闻二", history.get(size - 2).getPubsubMsgContents().get(0).getTitle());
        List<BaseChatMessage> last = result(cb -> pubSub.getHistoryInfoByHttps("n1", size, 1, cb));
        assertEquals("要闻一", last.get(0).getPubsubMsgContents().get(0).getTitle());

        AtomicReference<Integer> error = new AtomicReference<>();
        // n9 is not a node the stub knows, so the call must end in onError. onResult fails the
        // test.
        pubSub.getPubSubInfo("n9", new IResultCallback<PubSubEntity>() {
            @Override
            public void onResult(PubSubEntity data) {
                fail();
            }

            @Override
            public void onError(int code, String msg) {
                error.set(code);
            }
        });
        // The callback may arrive on another thread, so the test waits for it before checking the
        // code.
        await(() -> error.get() != null);
        // 4001 is the error code the stub returns for an unknown node.
        assertEquals(4001, (int) error.get());
    }

    @Test
    public void pushedArticleIsStoredCountedAsUnreadAndNotified() {
        // Marks the app as a cached (background) process before the push, since the test then
        // expects a system notification for it.
        inBackground();
        await(() -> pubSub.getAttentionList().size() == 1);
        // The stub publishes article i9 to n1 over the relay, and the manager receives it as an IM
        // push. Publishing only after n1 is in the attention list keeps the order the test relies
        // on.
        server.state().publishPubSubItem("n1", "i9", "要闻九", "摘要九", "core/pubsub/item/i9");

        // The total unread count across all nodes; with a fresh database it becomes 1 only once i9
        // is stored.
        await(() -> pubSub.getPubsubUnReadNum() == 1);
        BaseChatMessage message = pubSub.queryAllMessageByNodeId("u1001", "n1").get(0);
        assertEquals("党建要闻", message.getConversationName());
        assertEquals("要闻九", message.getPubsubMsgContents().get(0).getTitle());
        assertEquals(1, pubSub.getPubsubUnReadNum("n1"));
        assertEquals("要闻九", instance.getRecentMsgManager().queryRecentMessageById("u1001", "n1").getLastMsgText());
        // The client sent a receipt action back to the server for the pushed item.
        assertTrue(server.state().receivedActions().contains("ruixin.pubsub.receipt"));

        // The notification is read through Robolectric's shadow of the system notification
        // service. Its title is the node name and its text is the article title.
        android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(system).getAllNotifications().isEmpty());
        Notification notification = shadowOf(system).getAllNotifications().get(0);
        assertEquals("党建要闻", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("要闻九", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void pushOfAnUnknownTypeIsKeptButNotListedAmongRecentChats() {
        // Type "9" is not one of the types the manager maps, so the message is stored with MsgType
        // UNDEFINED and does not become a recent chat.
        RuixinMessage push = new RuixinMessage();
        push.setFrom("n1");
        push.setTo("u1001");
        push.setMsgBody(new RongMessageBody(PubSubManager.DOMAIN, "pushPubsubItem@rx.pubsub", "m-new-type",
                "{\"itemsData\":[{\"type\":\"9\",\"groupId\":5,\"items\":[{\"itemId\":\"x1\",\"title\":\"新类型\"}]}]}"));
        // Called directly on the test thread, so the results below are checked without waiting.
        pubSub.MessageProcessor(push);

        List<BaseChatMessage> messages = pubSub.queryAllMessageByNodeId("u1001", "n1");
        assertEquals(RuixinMessage.MsgType.UNDEFINED, messages.get(0).getMsgType());
        assertEquals("新类型", messages.get(0).getPubsubMsgContents().get(0).getTitle());
        assertNull(instance.getRecentMsgManager().queryRecentMessageById("u1001", "n1"));
    }

    @Test
    public void pushOfAnUnknownNodeIsStoredAndAnEntryWithoutTypeIsSkipped() {
        // n9 is neither followed nor in the entity table. Its push is still stored as a message
        // under n9.
        pubSub.MessageProcessor(push("n9", "m-unknown-node",
                "{\"itemsData\":[{\"type\":\"1\",\"groupId\":6,\"items\":[{\"itemId\":\"x2\",\"title\":\"陌生号\"}]}]}"));
        List<BaseChatMessage> messages = pubSub.queryAllMessageByNodeId("u1001", "n9");
        assertEquals(1, messages.size());
        assertEquals("陌生号", messages.get(0).getPubsubMsgContents().get(0).getTitle());

        // This entry has no type field. It is skipped, so the count stays at 1.
        pubSub.MessageProcessor(push("n9", "m-no-type",
                "{\"itemsData\":[{\"groupId\":7,\"items\":[{\"itemId\":\"x3\",\"title\":\"无类型\"}]}]}"));
        assertEquals(1, pubSub.queryAllMessageByNodeId("u1001", "n9").size());
    }

    @Test
    public void clearingTheCacheDropsMessagesAndRecentEntries() {
        // Receives one real article first so that the clear has a message, an unread count and a
        // recent entry to remove.
        await(() -> pubSub.getAttentionList().size() == 1);
        server.state().publishPubSubItem("n1", "i8", "要闻八", "摘要八", "core/pubsub/item/i8");
        await(() -> pubSub.getPubsubUnReadNum() == 1);

        AtomicReference<String> cleared = new AtomicReference<>();
        // The listener is checked right after this call with no waiting, so the test expects
        // clearPubSubMessage to report before it returns.
        pubSub.clearPubSubMessage(new ClearCacheListener() {
            @Override
            public void onSuccess() {
                cleared.set("ok");
            }

            @Override
            public void onFailed(String msg) {
                cleared.set(msg);
            }
        });
        assertEquals("ok", cleared.get());
        assertEquals(0, pubSub.getPubsubUnReadNum());
        assertTrue(pubSub.queryAllMessageByNodeId("u1001", "n1").isEmpty());
        assertNull(instance.getRecentMsgManager().queryRecentMessageById("u1001", "n1"));
        // The n1 entity row is kept, but its update time is set back to 0.
        assertEquals(0L, (long) PubSubEntityDBManager.getInstance(app).queryEntityWithNodeID("u1001", "n1").getUpdateTime());
    }

    // ---------------------------------------------------------------- helpers

    private static RuixinMessage push(String node, String msgId, String data) {
        RuixinMessage push = new RuixinMessage();
        push.setFrom(node);
        push.setTo("u1001");
        push.setMsgBody(new RongMessageBody(PubSubManager.DOMAIN, "pushPubsubItem@rx.pubsub", msgId, data));
        return push;
    }

    private void inBackground() {
        // A single running process, this app's package, with IMPORTANCE_CACHED, which puts the app
        // in the background for anything that checks running processes.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /**
     * Turns a callback-style call into a return value and waits until either callback fires.
     * Because null in the reference means no answer yet, a null result is stored as the string
     * "null". An error becomes an AssertionError carrying code and message, and is thrown again on
     * the test thread so the test fails there.
     */
    private static <T> T result(Consumer<IResultCallback<T>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new IResultCallback<T>() {
            @Override
            public void onResult(T data) {
                result.set(data == null ? "null" : data);
            }

            @Override
            public void onError(int code, String msg) {
                result.set(new AssertionError(code + " " + msg));
            }
        });
        await(() -> result.get() != null);
        if (result.get() instanceof AssertionError) {
            throw (AssertionError) result.get();
        }
        // Unchecked, because the reference holds Object. The value is whatever onResult received,
        // or the "null" marker.
        @SuppressWarnings("unchecked")
        T data = (T) result.get();
        return data;
    }
}

package com.miveren.qixin.service.service.impls.module.pubsub;

import static com.miveren.qixin.TestSupport.await;
import static com.miveren.qixin.TestSupport.tryLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.service.aidl.bean.PubSubItemV2;
import com.miveren.qixin.service.service.aidl.bean.PubSubMessage;
import com.miveren.qixin.service.service.aidl.bean.PubSubResList;
import com.miveren.qixin.service.service.aidl.module.pubsub.IPubSubListCallbackV2;
import com.miveren.qixin.service.service.aidl.module.pubsub.IPubSubModifyCallbackV2;
import com.miveren.qixin.service.service.impls.module.pubsub.entities.PubSubServiceResponse;
import com.miveren.qixin.service.service.impls.module.pubsub.request.PubSubTask;
import com.miveren.qixin.service.service.impls.module.pubsub.request.callback.PubSubAsyncGetAttentionListCallback;
import com.miveren.qixin.service.service.impls.module.pubsub.request.callback.PubSubAsyncGetPubSubNodeInfoCallback;
import com.miveren.qixin.service.service.impls.module.pubsub.request.callback.PubSubAsyncGetSearchListCallback;
import com.miveren.qixin.service.service.impls.module.pubsub.request.callback.PubSubAsyncGetUnAttentionListCallback;
import com.miveren.qixin.service.service.impls.module.pubsub.request.callback.PubSubAsyncHistoryCallback;
import com.miveren.qixin.service.service.impls.module.pubsub.request.callback.PubSubAsyncModifyCallback;
import com.miveren.qixin.storage.StorageTestSupport;
import com.miveren.qixin.storage.provider.PubSubAttentionProviderV2;
import com.miveren.qixin.storage.provider.PubSubMessageProvider1;
import com.miveren.qixin.storage.provider.PubSubNodeInfoProviderV2;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendServer;

/**
 * Each PubSubTask operation asks the replacement server through IPubSubApi, and its parser stores
 * the answer through the pub-sub providers and reports it to the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PubSubTaskTest {

    private static BackendServer server;

    private final Context app = RuntimeEnvironment.getApplication();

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
        AtomicReference<String> result = tryLogin("zhangsan", "123456");
        assertEquals("success", result.get());
    }

    @After
    public void logout() {
        long sent = logouts();
        RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
        // the next test's session must not be ended by this logout arriving late
        await(() -> logouts() > sent);
    }

    private static long logouts() {
        return server.state().receivedActions().stream().filter("ruixin.auth.logout"::equals).count();
    }

    @Test
    public void followedListIsStoredThroughItsProviderAndNotFollowedListIsReported() {
        AtomicReference<List<PubSubItemV2>> followed = new AtomicReference<>();
        new PubSubTask(new PubSubAsyncGetAttentionListCallback(app, "u1001", followed::set), null)
                .execute("getAttentionList", "{\"sub_state\":1,\"page\":-1,\"page_size\":10,\"node_type\":4}");
        await(() -> followed.get() != null);

        assertEquals("n1", followed.get().get(0).getNodeid());
        try (Cursor c = query(PubSubAttentionProviderV2.Constants.URI, "USERNAME = ?", "u1001")) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("党建要闻", c.getString(c.getColumnIndex("NAME")));
            assertEquals("dangjianyaowen", c.getString(c.getColumnIndex("PINYIN")).toLowerCase());
        }

        Lists notFollowed = new Lists();
        AtomicReference<List<PubSubItemV2>> items = new AtomicReference<>();
        new PubSubTask(new PubSubAsyncGetUnAttentionListCallback(app, "u1001", notFollowed, items::set), null)
                .execute("getNotAttentionList", "{\"sub_state\":0,\"page\":-1,\"page_size\":10}");
        await(() -> items.get() != null);
        assertEquals(2, notFollowed.list.size());
        assertEquals("n2", notFollowed.list.get(0).getNodeid());
        assertEquals("n3", items.get().get(1).getNodeid());
    }

    @Test
    public void searchReportsTheAccountsWhoseNameHasTheKey() {
        Lists found = new Lists();
        new PubSubTask(new PubSubAsyncGetSearchListCallback(app, "u1001", found), null)
                .execute("getSearchList", "{\"key\":\"学习\",\"sub_state\":0,\"page\":-1,\"page_size\":10}");
        await(() -> found.list != null);
        assertEquals(1, found.list.size());
        assertEquals("学习园地", found.list.get(0).getName());
    }

    @Test
    public void nodeInfoIsStoredAndFollowStateChangesOnTheServer() {
        ContentValues stored = new ContentValues();
        stored.put("ACCOUNT_JID", "u1001");
        stored.put("NODEID", "n3");
        stored.put("FROM_NICKNAME", "工会小编");
        app.getContentResolver().insert(PubSubMessageProvider1.CONTENT_URI, stored);
        AtomicReference<PubSubItemV2> info = new AtomicReference<>();
        new PubSubTask(new PubSubAsyncGetPubSubNodeInfoCallback(app, "u1001", (user, item) -> info.set(item), failed -> fail()), null)
                .execute("getPubSubNodeInfo", "n3");
        await(() -> info.get() != null);
        assertEquals("工会之家", info.get().getName());
        assertEquals("0", info.get().getSubstate());
        // the node's avatar goes to the stored messages' image, not over their sender's name
        try (Cursor c = query(PubSubMessageProvider1.CONTENT_URI, "ACCOUNT_JID = ? and NODEID = ?", "u1001", "n3")) {
            c.moveToFirst();
            assertEquals("工会小编", c.getString(c.getColumnIndex("FROM_NICKNAME")));
            assertEquals("", c.getString(c.getColumnIndex("IMAGEURL")));
        }

        AtomicReference<String> state = new AtomicReference<>();
        new PubSubTask(new PubSubAsyncModifyCallback(app, "u1001", new IPubSubModifyCallbackV2() {
            @Override
            public void onModifyFinished(String userName, String newState) {
                state.set(newState);
            }

            @Override
            public void onModifyFailed(String userName, String error) {
                state.set(error);
            }
        }, s -> { }), null).execute("modifySub", "n3", "1");
        await(() -> state.get() != null);
        assertEquals("1", state.get());
        try (Cursor c = query(PubSubNodeInfoProviderV2.Constants.URI, "USERNAME = ? and NODE_ID = ?", "u1001", "n3")) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("1", c.getString(c.getColumnIndex("SUBSTATE")));
        }
        assertTrue(server.state().receivedActions().contains("ruixin.pubsub.modify"));
    }

    @Test
    public void refusedRequestsReachTheFailurePaths() {
        AtomicReference<Boolean> failed = new AtomicReference<>();
        new PubSubTask(new PubSubAsyncGetPubSubNodeInfoCallback(app, "u1001", (user, item) -> fail(), failed::set), null)
                .execute("getPubSubNodeInfo", "n9");
        await(() -> failed.get() != null);

        AtomicReference<String> error = new AtomicReference<>();
        new PubSubTask(new PubSubAsyncModifyCallback(app, "u1001", new IPubSubModifyCallbackV2() {
            @Override
            public void onModifyFinished(String userName, String state) {
                fail();
            }

            @Override
            public void onModifyFailed(String userName, String msg) {
                error.set(msg);
            }
        }, s -> fail()), null).execute("modifySub", "n9", "1");
        await(() -> error.get() != null);
        assertEquals("订阅号不存在", error.get());
    }

    @Test
    public void historyParserBuildsMessagesAndReportsAPageWithoutPublishTimeAsFailed() {
        AtomicReference<List<PubSubMessage>> history = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        PubSubAsyncHistoryCallback parser = new PubSubAsyncHistoryCallback(app, "u1001",
                new com.miveren.qixin.service.service.aidl.module.pubsub.IPubSubGetHistoryCallbackV2() {
                    @Override
                    public void onGetHistoryLoadFinished(String userName, List<PubSubMessage> list) {
                        history.set(list);
                    }

                    @Override
                    public void onGetHistoryLoadFailed(String error) {
                        failure.set(String.valueOf(error));
                    }
                });
        PubSubServiceResponse response = new PubSubServiceResponse();
        response.setContent("{\"list\":[{\"type\":1,\"node_id\":\"n1\",\"item_id\":7,\"title\":\"要闻一\","
                + "\"link\":\"http://127.0.0.1/i7\",\"published\":\"1765843200000\"}]}");
        parser.onServiceCallback(response);
        assertEquals(7, history.get().get(0).getId());
        assertEquals("http://127.0.0.1/i7", history.get().get(0).getWebUrl());
        assertEquals(1765843200000L, history.get().get(0).getPublisherDate());

        history.set(null);
        response.setContent("{\"list\":[{\"type\":1,\"node_id\":\"n1\",\"title\":\"无时间\"}]}");
        parser.onServiceCallback(response);
        assertNull(history.get());
        assertNotNull(failure.get());
    }

    private Cursor query(android.net.Uri uri, String selection, String... args) {
        ContentResolver resolver = app.getContentResolver();
        return resolver.query(uri, null, selection, args, null);
    }

    private static class Lists implements IPubSubListCallbackV2 {
        volatile List<PubSubResList> list;

        @Override
        public void onListLoadFinished(String userName, List<PubSubResList> result) {
            list = new ArrayList<>(result);
        }

        @Override
        public void onListLoadFailed(String error) {
            fail(error);
        }
    }
}

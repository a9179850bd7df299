package com.miveren.qixin.module.manager;

import static com.miveren.qixin.TestSupport.action;
import static com.miveren.qixin.TestSupport.await;
import static com.miveren.qixin.TestSupport.login;
import static com.miveren.qixin.TestSupport.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.module.GroupFileModelimpl;
import com.miveren.qixin.module.eventbus.ChatActionType;
import com.miveren.qixin.module.eventbus.CommonChatEventBus;
import com.miveren.qixin.module.manager.commonchat.IChat;
import com.miveren.qixin.module.manager.group.IGroup;
import com.miveren.qixin.module.manager.notification.NotificationManager;
import com.miveren.qixin.module.manager.notification.NotificationSender;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.aidl.bean.GroupMember;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileEntity;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.StorageTestSupport;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.storage.db.manager.ChatTextContentDBManager;
import com.miveren.qixin.storage.db.manager.FileDBManager;
import com.miveren.qixin.storage.db.manager.FileTransferConfigDBManager;
import com.miveren.qixin.storage.db.manager.GroupInfoDBManager;
import com.miveren.qixin.storage.db.manager.MsgNotificationDBManager;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;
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

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendServer;

/**
 * One-to-one chat, recent list and notifications, groups, group files and the home page, from the
 * managers RuixinInstance creates, against the backend replacement and its IM relay.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupFileTest {

    private static BackendServer server;

    private final RuixinInstance instance = RuixinInstance.getInstance();
    private final RuixinAccountManager account = instance.getRuixinAccountManager();
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<CommonChatEventBus> shown = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startAndPointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshStores() {
        // the DB managers and the notification settings keep the first test's database
        StorageTestSupport.resetSingletons(BaseChatMsgDBManager.class, ChatTextContentDBManager.class, RecentMsgDBManager.class,
                FileDBManager.class, FileTransferConfigDBManager.class, GroupInfoDBManager.class, MsgNotificationDBManager.class, NotificationManager.class);
        // and the notification sender the time of the last alert
        try {
            Field lastAlert = NotificationSender.class.getDeclaredField("currentBackPressedTime");
            lastAlert.setAccessible(true);
            lastAlert.setLong(instance.getNotificationSender(), 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void logout() {
        if (account.isLogined()) {
            account.onLogout(true);
        }
        // leave no store on this test's database to the next test class
        freshStores();
    }

    @Test
    public void textSentInAChatReachesTheOtherUserAndBothSidesStoreIt() {
        login("zhangsan", "123456");
        IChat chat = instance.getChatManager().getChat("u1002");
        chat.open(app);
        BaseChatMessage sent = sent(chat, "你好");
        assertEquals(RuixinMessage.Direction.SEND, sent.getDirection());
        assertEquals("你好", sent.getTextMsgContent().getMessageText());
        chat.close();
        account.onLogout(true);

        login("lisi", "654321");
        IChat other = instance.getChatManager().getChat("u1001");
        await(() -> last(other.queryMessagesByJid("u1001", false)) != null);
        BaseChatMessage received = last(other.queryMessagesByJid("u1001", false));
        assertEquals(RuixinMessage.Direction.RECEIVE, received.getDirection());
        assertEquals("你好", received.getTextMsgContent().getMessageText());
        assertEquals(sent.getMessageId(), received.getMessageId());
        await(() -> recent("u1002", "u1001") != null);
        assertEquals("你好", recent("u1002", "u1001").getLastMsgText());
        android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(system).getAllNotifications().size() == 1);
    }

    @Test
    public void receivedMessageCountsUnreadAndNotifiesUnlessTheConversationIsMuted() throws Exception {
        login("zhangsan", "123456");
        android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(system.getNotificationChannel(NotificationSender.CHANNEL_NON));
        String lisi = connectOther("lisi", "654321");

        send(lisi, "u1001", "m-1", "在吗");
        await(() -> recent("u1001", "u1002") != null && recent("u1001", "u1002").getUnreadCount() == 1);
        await(() -> shadowOf(system).getAllNotifications().size() == 1);
        Notification notification = shadowOf(system).getAllNotifications().get(0);
        assertEquals(NotificationSender.CHANNEL_VOICE_AND_SHOCK, notification.getChannelId());
        assertEquals("在吗", shadowOf(notification).getContentText());

        // within 20 s of the last alert the notice is silent
        send(lisi, "u1001", "m-2", "还在吗");
        await(() -> "还在吗".equals(String.valueOf(shadowOf(shadowOf(system).getAllNotifications().get(0)).getContentText())));
        assertEquals(NotificationSender.CHANNEL_NON, shadowOf(system).getAllNotifications().get(0).getChannelId());

        system.cancelAll();
        NotificationManager.getInstance(app).insertOrUpdateNotificationSender("u1002", NotificationManager.NotifyType.PANEL, false);
        send(lisi, "u1001", "m-3", "开会");
        await(() -> recent("u1001", "u1002").getUnreadCount() == 3);
        assertEquals("开会", recent("u1001", "u1002").getLastMsgText());
        assertEquals(0, shadowOf(system).getAllNotifications().size());

        // with the chat open a message goes to the screen and is not counted; closing reads the rest
        IChat chat = instance.getChatManager().getChat("u1002");
        EventBus.getDefault().register(this);
        chat.open(app);
        send(lisi, "u1001", "m-4", "到了");
        await(() -> shown.size() == 1);
        EventBus.getDefault().unregister(this);
        assertEquals(ChatActionType.ADD, shown.get(0).getEvent().getActionType());
        assertEquals("到了", chat.queryMessageByTableId(shown.get(0).getMessageTableid()).getTextMsgContent().getMessageText());
        assertEquals(3, recent("u1001", "u1002").getUnreadCount());
        chat.close();
        assertEquals(0, recent("u1001", "u1002").getUnreadCount());
        NotificationManager.getInstance(app).insertOrUpdateNotificationSender("u1002", NotificationManager.NotifyType.PANEL, true);
    }

    @Test
    public void revokedMessageIsMarkedAndTheOtherSideIsTold() throws Exception {
        login("zhangsan", "123456");
        String lisi = connectOther("lisi", "654321");
        IChat chat = instance.getChatManager().getChat("u1002");
        BaseChatMessage sent = sent(chat, "发错了");

        AtomicReference<Object> revoked = new AtomicReference<>();
        chat.revokeMessage(String.valueOf(sent.getTableId()), processed(revoked));
        await(() -> revoked.get() != null);
        assertEquals(true, revoked.get());
        assertEquals(RuixinMessage.MsgType.REVOKE, chat.queryMessageByTableId(sent.getTableId()).getMsgType());
        String polled = request(server, "im/poll", "{\"session\":\"" + lisi + "\",\"wait\":5}");
        assertTrue(polled.contains("revoke@rx.chat") && polled.contains(sent.getMessageId()));
    }

    @Test
    public void thePeerRevokesOnlyItsOwnMessages() throws Exception {
        login("zhangsan", "123456");
        String lisi = connectOther("lisi", "654321");
        IChat chat = instance.getChatManager().getChat("u1002");
        BaseChatMessage mine = sent(chat, "我的话");
        send(lisi, "u1001", "m-6", "他的话");
        await(() -> last(chat.queryMessagesByJid("u1002", false)).getDirection() == RuixinMessage.Direction.RECEIVE);
        BaseChatMessage theirs = last(chat.queryMessagesByJid("u1002", false));

        // the notices arrive in order: once the second has taken back lisi's message, the first has been handled
        send(lisi, "u1001", "r-1", "revoke@rx.chat", "{\"messageId\":\"" + mine.getMessageId() + "\"}");
        send(lisi, "u1001", "r-2", "revoke@rx.chat", "{\"messageId\":\"m-6\"}");
        await(() -> chat.queryMessageByTableId(theirs.getTableId()).getMsgType() == RuixinMessage.MsgType.REVOKE);
        assertEquals(RuixinMessage.MsgType.TEXT, chat.queryMessageByTableId(mine.getTableId()).getMsgType());
    }

    @Test
    public void notificationSwitchesFollowTheServerAndTheMessageSwitch() throws Exception {
        login("zhangsan", "123456");
        NotificationManager settings = NotificationManager.getInstance(app);
        settings.insertOrUpdateNotificationSender("app1", NotificationManager.NotifyType.PANEL, true);
        settings.updataSwich(7, "app1", NotificationManager.NotifyType.ENTITY, false);
        await(() -> !settings.getSwitchInfo(7, "app1").blockingFirst());
        assertFalse(settings.notifyStatusService(7, "app1").blockingFirst());
        assertFalse(settings.isEntityNotificationSender(7, "app1"));
        // the panel row of the same id keeps its own switch
        assertTrue(settings.isNotificationSender("app1"));

        instance.getNotificationSender().setMessage(false);
        android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        send(connectOther("lisi", "654321"), "u1001", "m-5", "下午好");
        await(() -> recent("u1001", "u1002") != null && recent("u1001", "u1002").getUnreadCount() == 1);
        assertEquals(0, shadowOf(system).getAllNotifications().size());
        instance.getNotificationSender().setMessage(true);
    }

    @Test
    public void groupIsCreatedReadChangedAndLeft() throws Exception {
        login("zhangsan", "123456");
        UserInfo lisi = new UserInfo();
        lisi.setUsername("u1002");
        AtomicReference<Object> created = new AtomicReference<>();
        instance.getGroupManager().createGroup(Arrays.asList(lisi), "项目组", callback(created));
        await(() -> created.get() != null);
        String groupId = ((GroupInfo) created.get()).getGroup_id();
        IGroup group = instance.getGroupManager().getGroup(groupId, app);

        AtomicReference<Object> info = new AtomicReference<>();
        group.getGroupInfo(callback(info));
        await(() -> info.get() != null);
        assertEquals("项目组", ((GroupInfo) info.get()).getGroup_name());
        assertEquals(2, ((GroupInfo) info.get()).getCount());
        assertEquals(1, instance.getGroupManager().searchGroup("项目").size());

        assertTrue(group.invite("u1003", null, null));
        assertEquals(3, group.getMemberList().size());
        assertEquals(2, group.getManagerList().size() + 1);
        assertTrue(group.modifyMemberList(Arrays.asList(new GroupMember("u1001", "张三", 2), new GroupMember("u1002", "李四", 0))));
        List<IRuixinGroupApi.Member> members = group.getMemberList();
        assertEquals(2, members.size());
        assertFalse(members.stream().anyMatch(m -> "u1003".equals(m.getId())));

        AtomicReference<Object> left = new AtomicReference<>();
        group.exit(callback(left));
        await(() -> left.get() != null);
        assertTrue(((RuixinResponse) left.get()).isSuccess());
        assertEquals(0, instance.getGroupManager().searchGroup("项目").size());
        try {
            group.getMemberList();
            fail("a member who left reads no members");
        } catch (ServiceErrorException e) {
            assertEquals(5002, e.getErrorCode());
        }
    }

    @Test
    public void groupFilesAreListedUploadedAndDownloadedWithProgress() throws Exception {
        login("zhangsan", "123456");
        GroupFileModelimpl model = new GroupFileModelimpl(app);
        List<FileEntity> files = model.refreshData("g1", 1, 20).blockingFirst();
        assertEquals(2, files.size());

        File local = new File(app.getCacheDir(), "纪要.txt");
        byte[] content = new byte[20000];
        Arrays.fill(content, (byte) 'a');
        Files.write(local.toPath(), content);
        List<String> progress = model.uploadFile(local.getPath(), RuixinMessage.MsgType.FILE,
                RuiXinEnum.FileType.FILE_TYPE_LOCAL_FILE, "g1").toList().blockingGet();
        assertEquals("100", progress.get(progress.size() - 1));
        assertTrue(progress.size() > 1);
        assertEquals(Integer.valueOf(0), model.updateUploadCount("g1", "u1001").blockingFirst());

        files = model.refreshData("g1", 1, 20).blockingFirst();
        assertEquals(3, files.size());
        FileEntity uploaded = files.stream().filter(f -> "纪要.txt".equals(f.getFile_name())).findFirst().get();
        assertEquals("u1001", uploaded.getSender());

        Map<String, Object> params = new HashMap<>();
        params.put("file_id", uploaded.getFile_id());
        params.put("file_name", uploaded.getFile_name());
        params.put("file_path", new File(app.getFilesDir(), "group").getPath());
        List<String> download = model.downloadFile(params).toList().blockingGet();
        String path = download.get(download.size() - 1);
        assertTrue(download.contains("100"));
        assertTrue(Arrays.equals(content, Files.readAllBytes(new File(path).toPath())));

        // a chat download keeps the file in the folder it is given, whatever folder the name holds
        File folder = new File(app.getFilesDir(), "chat");
        AtomicReference<Object> saved = new AtomicReference<>();
        instance.getChatManager().getChat("u1002").downLoadFileManual(uploaded.getFile_id(), "docs/report.txt", null,
                RuiXinEnum.FileType.FILE_TYPE_LOCAL_FILE, folder.getPath(), String.valueOf(content.length), processed(saved));
        await(() -> saved.get() != null);
        assertEquals(new File(folder, "report.txt"), saved.get());

        try {
            model.uploadFile(new File(app.getCacheDir(), "无此文件.txt").getPath(), RuixinMessage.MsgType.FILE,
                    RuiXinEnum.FileType.FILE_TYPE_LOCAL_FILE, "g1").blockingLast();
            fail("a missing file is not uploaded");
        } catch (RuntimeException expected) {
            // the failed upload stays in the table and counts as not yet uploaded
        }
        assertEquals(Integer.valueOf(1), model.updateUploadCount("g1", "u1001").blockingFirst());

        params.put("file_id", "f1");
        try {
            model.downloadFile(params).blockingFirst();
            fail("a file the server does not hold is not downloaded");
        } catch (RuntimeException expected) {
            // the stored files have no bytes on the server
        }
    }

    @Test
    public void homePageGivesTheSampleOrganisationAndNoCustomPages() {
        assertEquals("示例单位", instance.getHomePageCustomManager().getOrgInfo().getOrgAlias());
        assertTrue(instance.getHomePageCustomManager().getCustomFragmentContent().isEmpty());
        assertEquals(3, instance.getHomePageCustomManager().getFrameType());
    }

    // ---------------------------------------------------------------- helpers

    @Subscribe
    public void onChat(CommonChatEventBus event) {
        shown.add(event);
    }

    /** Sends a text to u1002 and returns it once the server has taken it. */
    private static BaseChatMessage sent(IChat chat, String text) {
        chat.sendMessage(text);
        await(() -> last(chat.queryMessagesByJid("u1002", false)) != null
                && last(chat.queryMessagesByJid("u1002", false)).getMsgStatus() == RuixinMessage.MsgStatus.SENDSUCCESS);
        return last(chat.queryMessagesByJid("u1002", false));
    }

    private static BaseChatMessage last(List<BaseChatMessage> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private RecentMessage recent(String account, String conversationId) {
        return instance.getRecentMsgManager().queryRecentMessageById(account, conversationId);
    }

    private static <T> IResultCallback<T> callback(AtomicReference<Object> result) {
        return new IResultCallback<T>() {
            @Override
            public void onResult(T data) {
                result.set(data);
            }

            @Override
            public void onError(int code, String msg) {
                result.set(code + " " + msg);
            }
        };
    }

    private static <T> IProcessListener<T> processed(AtomicReference<Object> result) {
        return new IProcessListener<T>() {
            @Override
            public void onProgress(long current, long total, boolean isDone) {
            }

            @Override
            public void onResult(T data) {
                result.set(data);
            }

            @Override
            public void onError(int code, String msg) {
                result.set(code + " " + msg);
            }
        };
    }

    /** Another device: signs in on the server and connects to the IM relay; returns its session. */
    private static String connectOther(String name, String password) throws Exception {
        String token = action(server, "ruixin.auth.login", "{\"account\":\"" + name + "\",\"password\":\"" + password + "\"}", null)
                .getString("token");
        String imToken = action(server, "ruixin.auth.imtoken.get", "{\"token\":\"" + token + "\"}", null).getString("im_token");
        return JSONObject.parseObject(request(server, "im/connect", "{\"token\":\"" + imToken + "\"}")).getString("session");
    }

    private static void send(String session, String to, String msgId, String text) throws Exception {
        send(session, to, msgId, "message@rx.chat", "{\"msgType\":1,\"text\":\"" + text + "\"}");
    }

    private static void send(String session, String to, String msgId, String event, String data) throws Exception {
        JSONObject content = new JSONObject();
        content.put("domain", "rx.chat");
        content.put("event", event);
        content.put("data", JSONObject.parseObject(data));
        content.put("msgId", msgId);
        JSONObject body = new JSONObject();
        body.put("session", session);
        body.put("type", 1);
        body.put("targetId", to);
        body.put("objectName", "RX.RC.JsonMsg");
        body.put("content", content.toJSONString());
        request(server, "im/send", body.toJSONString());
    }
}

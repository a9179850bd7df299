/*
 * Drives the one-to-one chat, group chat and mention-search activities under Robolectric against a
 * BackendServer that is started once for the class, with stores reset before each test and a
 * logout after it. Conversation rows come from message(), which builds a BaseChatMessage for
 * account u1001 with content tagged by its direction, and store(), which writes it to the chat
 * database before the activity is built so the screen loads it on setup. bindAll() then creates
 * and binds one view holder per adapter position by hand, so assertions can read every row without
 * a layout pass. The sending tests act as zhangsan, log out, then log in as lisi to find the
 * message on the other side.
 */
package com.miveren.qixin.ui.activity;

import static com.miveren.qixin.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.commonchat.ChatManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.storage.db.entity.RuiXinCallContent;
import com.miveren.qixin.storage.db.entity.ShareContent;
import com.miveren.qixin.storage.db.entity.TextContent;
import com.miveren.qixin.storage.db.entity.VCardContent;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.subapps.MMK.activity.MMKDetailActivity;
import com.miveren.qixin.subapps.TODO.ui.MissionDetailActivity;
import com.miveren.qixin.TestSupport;
import com.miveren.qixin.ui.widget.roundcornerprogressbar.RoundCornerProgressBar;
import com.miveren.qixin.utils.global.RuiXinEnum;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import stubs.backend.BackendServer;

/**
 * The chat screens: rows of every kind from stored messages, sending, the group file download and the
 * mention picker, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    /**
     * Shared by every test of the class; it is set in startServer and stopped in stopServer.
     */
    private static BackendServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Epoch milliseconds that message() advances by 60000 before each use, so the first message
     * gets 1700000060000 and each later one is a minute later, which fixes the order rows are
     * listed in. JUnit creates a new test instance per test method, so every test starts again
     * from this value.
     */
    private long time = 1700000000000L;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test of the class, so all tests talk to the same backend.
        server = BackendServer.startAndPointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void fresh() {
        // Runs before every test so rows stored by one test do not appear in the next.
        TestSupport.freshStores();
    }

    @After
    public void logout() {
        TestSupport.logout();
    }

    @Test
    public void conversationShowsEveryKindOfRowAndTapAndLongPressAct() {
        TestSupport.login("zhangsan", "123456");
        // Each type is stored as RECEIVE then SEND, so for the k-th type in this array the
        // received row is at index 2k and the sent row at 2k+1; FILE is k=3, giving rows 6 and 7.
        for (RuixinMessage.MsgType type : new RuixinMessage.MsgType[]{RuixinMessage.MsgType.TEXT, RuixinMessage.MsgType.IMAGE,
                RuixinMessage.MsgType.VOICE, RuixinMessage.MsgType.FILE, RuixinMessage.MsgType.VCARD, RuixinMessage.MsgType.SHARE}) {
            store(message("u1002", type, RuixinMessage.Direction.RECEIVE));
            store(message("u1002", type, RuixinMessage.Direction.SEND));
        }
        // These two come after the twelve paired rows, at indexes 12 and 13.
        store(message("u1002", RuixinMessage.MsgType.REVOKE, RuixinMessage.Direction.SEND));
        store(message("u1002", RuixinMessage.MsgType.NOTIFY, RuixinMessage.Direction.RECEIVE));
        // The displayName extra is what the title shows; username selects the conversation whose
        // stored rows are loaded.
        ActivityController<RuiXinCommonChatActivity> controller = Robolectric.buildActivity(RuiXinCommonChatActivity.class,
                new Intent(app, RuiXinCommonChatActivity.class).putExtra("username", "u1002").putExtra("displayName", "李四")).setup();
        RuiXinCommonChatActivity activity = controller.get();
        assertEquals("李四", ((TextView) activity.findViewById(R.id.chat_title)).getText().toString());
        // call records are not stored; they join the list as the IM engine would hand them over
        activity.messageList.add(message("u1002", RuixinMessage.MsgType.VOIP, RuixinMessage.Direction.RECEIVE));
        activity.messageList.add(message("u1002", RuixinMessage.MsgType.VOIP, RuixinMessage.Direction.SEND));

        // Sixteen holders in list order: twelve paired rows, revoke, notice and the two calls.
        List<RecyclerView.ViewHolder> rows = bindAll(activity);
        List<String> kinds = new ArrayList<>();
        for (RecyclerView.ViewHolder row : rows) {
            kinds.add(row.getClass().getSimpleName());
        }
        // Comparing both lists as JSON strings checks the count and the order of holder classes in
        // one assertion.
        assertEquals(JSON.toJSONString(new String[]{"ChatReceiveTextViewHolder", "ChatSendTextViewHolder", "ChatReceiveImageViewHolder",
                "ChatSendImageViewHolder", "ChatReceiveVoiceViewHolder", "ChatSendVoiceViewHolder", "ChatReceiveFileViewHolder",
                "ChatSendFileViewHolder", "ChatReceiceVcardViewHolder", "ChatSendVcardViewHolder", "ChatReceiveShareViewHolder",
                "ChatSendShareViewHolder", "ChatRevokeViewHolder", "GroupNotifyViewHolder", "ChatReceiveVoipViewHolder",
                "ChatSendVoipViewHolder"}), JSON.toJSONString(kinds));
        // Row 0 is the received text, whose content message() builds as the prefix plus the
        // direction tag.
        assertEquals("文字 RECEIVE", text(rows.get(0), R.id.chat_msg_content_text));
        // Row 4 is the received voice; its duration comes from the file size "12" that message()
        // sets for VOICE, shown with a trailing double quote.
        assertEquals("12\"", text(rows.get(4), R.id.chat_msg_content_voice_duration));
        // Row 6 is the received file, which starts out offering a download.
        assertEquals("点击下载", text(rows.get(6), R.id.filetransfer_status));
        // Row 7 is the sent file, whose status message() sets to SENDSUCCESS.
        assertEquals("发送完成", text(rows.get(7), R.id.filetransfer_status));
        // the sent-file row, rebound to a file still being sent, shows its progress bar again
        activity.messageList.get(7).setMsgStatus(RuixinMessage.MsgStatus.SENDING);
        ((RecyclerView) activity.findViewById(R.id.chat_list)).getAdapter().bindViewHolder(rows.get(7), 7);
        assertEquals(View.VISIBLE, rows.get(7).itemView.findViewById(R.id.filetransfer_numberprobar).getVisibility());
        // Row 11 is the sent share, whose title carries the SEND tag.
        assertEquals("标题 SEND", text(rows.get(11), R.id.sharelink_title_tv));
        // Row 12 is the revoke that was stored with direction SEND.
        assertEquals("您撤回了一条消息", text(rows.get(12), R.id.message_revoke_tv));
        assertEquals("通知 RECEIVE", text(rows.get(13), R.id.message_notify_tv));
        // Row 15 is the sent call, whose text comes from its RuiXinCallContent.
        assertEquals("通话 SEND", text(rows.get(15), R.id.chat_msg_content_text));
        // the card fills in once its row is on screen
        ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).addView(rows.get(8).itemView);
        // The VCardContent holds only the jid u1002, so the name has to be filled in after the row
        // is attached; await polls until it appears.
        await(() -> "李四".equals(text(rows.get(8), R.id.share_info_person_name)));

        // a long press on a text bubble copies it, a tap on a shared link opens it in the browser
        rows.get(1).itemView.findViewById(R.id.chat_msg_content_layout).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Row 1 is the sent text, so the clip holds its content.
        assertEquals("文字 SEND", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Row 10 is the received share, whose URL ends in the RECEIVE tag.
        rows.get(10).itemView.findViewById(R.id.sharelink_layout).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        // The started intent carries the share URL in its "path" extra.
        assertEquals("http://127.0.0.1/share/RECEIVE", browser.getStringExtra("path"));
        controller.destroy();
    }

    @Test
    public void aSharedSubAppLinkOpensItsSubAppWithTheEntityAndMediumType() {
        TestSupport.login("zhangsan", "123456");
        for (String[] sub : new String[][]{{"system:TODO", "t1", null}, {"system:MMK", "7", "2"}}) {
            BaseChatMessage share = message("u1002", RuixinMessage.MsgType.SHARE, RuixinMessage.Direction.RECEIVE);
            // The share content that message() created is changed in place before storing, which
            // keeps its title and URL.
            share.getShareMsgContent().setSubAppId(sub[0]);
            share.getShareMsgContent().setSubAppEntityId(sub[1]);
            share.getShareMsgContent().setMediumType(sub[2]);
            store(share);
        }
        ActivityController<RuiXinCommonChatActivity> controller = Robolectric.buildActivity(RuiXinCommonChatActivity.class,
                new Intent(app, RuiXinCommonChatActivity.class).putExtra("username", "u1002")).setup();
        List<RecyclerView.ViewHolder> rows = bindAll(controller.get());
        rows.get(0).itemView.findViewById(R.id.sharelink_layout).performClick();
        Intent todo = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MissionDetailActivity.class.getName(), todo.getComponent().getClassName());
        assertEquals("t1", todo.getStringExtra("task_mission_id"));
        rows.get(1).itemView.findViewById(R.id.sharelink_layout).performClick();
        Intent mmk = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MMKDetailActivity.class.getName(), mmk.getComponent().getClassName());
        assertEquals("7", mmk.getStringExtra("topicId"));
        assertEquals("2", mmk.getStringExtra("mediumType"));
        controller.destroy();
    }

    @Test
    public void textSentFromTheChatScreenIsListedAndReachesTheOtherUser() {
        TestSupport.login("zhangsan", "123456");
        ActivityController<RuiXinCommonChatActivity> controller = Robolectric.buildActivity(RuiXinCommonChatActivity.class,
                new Intent(app, RuiXinCommonChatActivity.class).putExtra("username", "u1002")).setup();
        RuiXinCommonChatActivity activity = controller.get();
        ((TextView) activity.findViewById(R.id.chat_input)).setText("下午开会");
        activity.findViewById(R.id.chat_send).performClick();
        // The message is appended to messageList as soon as send is pressed, before the backend
        // answers.
        assertEquals("下午开会", activity.messageList.get(activity.messageList.size() - 1).getTextMsgContent().getMessageText());
        // Stores were reset before this test, so index 0 is the message just sent; await polls
        // until its status turns SENDSUCCESS.
        await(() -> RuixinInstance.getInstance().getChatManager().queryMessagesByJid("u1002").get(0).getMsgStatus()
                == RuixinMessage.MsgStatus.SENDSUCCESS);
        controller.destroy();
        // The test logs out here itself so it can switch users; the @After logout runs again at
        // the end.
        TestSupport.logout();

        TestSupport.login("lisi", "654321");
        // Delivery to the other user happens in the background, so the test polls until the
        // conversation with u1001 holds a message.
        await(() -> !RuixinInstance.getInstance().getChatManager().queryMessagesByJid("u1001").isEmpty());
        assertEquals("下午开会", RuixinInstance.getInstance().getChatManager().queryMessagesByJid("u1001").get(0)
                .getTextMsgContent().getMessageText());
    }

    @Test
    public void fileAndVoiceMessagesAreStoredOnBothSidesAndTheGroupFileRowDownloads() throws Exception {
        TestSupport.login("zhangsan", "123456");
        File plan = new File(app.getCacheDir(), "plan.txt");
        // "会议安排" is four characters of three UTF-8 bytes each, so the file holds 12 bytes,
        // matching the size "12" passed to sendFile below.
        Files.write(plan.toPath(), "会议安排".getBytes("UTF-8"));
        File voice = new File(app.getCacheDir(), "voice.amr");
        // Three bytes stand in for the voice recording; the size passed to sendVoice is "3".
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        ChatManager chats = RuixinInstance.getInstance().getChatManager();
        chats.getChat("u1002").sendFile(plan.getPath(), "plan.txt", 0, "12", null);
        chats.getChat("u1002").sendVoice(voice.getPath(), "3", null);
        // The group file is sent with only the File and no explicit size, yet the expected group
        // entry below still reads size 12.
        RuixinInstance.getInstance().getGroupManager().getGroup("g1", app).sendFileMessage(plan, null);
        // files() answers "sending" while any message is still pending, so this only passes once
        // every send has finished; sorting puts FILE before VOICE.
        await(() -> files(chats, "u1002").equals("[FILE plan.txt 12, VOICE null 3]") && files(chats, "g1").equals("[FILE plan.txt 12]"));
        TestSupport.logout();

        TestSupport.login("lisi", "654321");
        ChatManager other = RuixinInstance.getInstance().getChatManager();
        // The receiving side lists the one-to-one messages under u1001 and the group file under g1
        // with the same names and sizes.
        await(() -> files(other, "u1001").equals("[FILE plan.txt 12, VOICE null 3]") && files(other, "g1").equals("[FILE plan.txt 12]"));
        ActivityController<RuiXinGroupChatActivity> controller = Robolectric.buildActivity(RuiXinGroupChatActivity.class,
                new Intent(app, RuiXinGroupChatActivity.class).putExtra("username", "g1").putExtra("displayName", "办公室工作群")).setup();
        // Group g1 holds only the received file, so it is row 0.
        RecyclerView.ViewHolder row = bindAll(controller.get()).get(0);
        assertEquals("ChatReceiveFileViewHolder", row.getClass().getSimpleName());
        View layout = row.itemView.findViewById(R.id.filetransfer_layout);
        RoundCornerProgressBar bar = row.itemView.findViewById(R.id.filetransfer_numberprobar);
        layout.performClick();
        // The layout stops taking clicks while the download runs.
        assertTrue(!layout.isClickable());
        await(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast the layout is clickable again and the bar stands at its maximum.
        assertTrue(layout.isClickable());
        assertEquals(bar.getMax(), bar.getProgress(), 0f);
        // The downloaded copy is saved under its original name in the local-file download
        // directory with the same bytes.
        assertEquals("会议安排", new String(Files.readAllBytes(new File(other.getDownloadDir(RuiXinEnum.FileType.FILE_TYPE_LOCAL_FILE),
                "plan.txt").toPath()), "UTF-8"));
        controller.destroy();
    }

    /** The file messages of a conversation as "TYPE name size" in that order, once none is still sending. */
    private static String files(ChatManager chats, String conversation) {
        // Collects one "TYPE name size" entry per message of the conversation.
        List<String> files = new ArrayList<>();
        for (BaseChatMessage m : chats.queryMessagesByJid(conversation)) {
            // Returning early here yields a value that never equals an expected list, so an await
            // on it keeps polling until no message is SENDING.
            if (m.getMsgStatus() == RuixinMessage.MsgStatus.SENDING) {
                return "sending";
            }
            // Every message of the conversation must carry file content, since its name and size
            // are read without a check; a voice sent without a name gives "null" here.
            files.add(m.getMsgType() + " " + m.getFileMsgContent().getFileName() + " " + m.getFileMsgContent().getFileSize());
        }
        // Sorting makes the result independent of the order messages were stored in.
        Collections.sort(files);
        return files.toString();
    }

    @Test
    public void mentionPickerListsMembersFiltersByTypedTextAndReturnsThePick() throws Exception {
        // right after login, with no member's card stored yet
        TestSupport.login("zhangsan", "123456");
        ActivityController<RuiXinMentionSearchActivity> controller = Robolectric.buildActivity(RuiXinMentionSearchActivity.class,
                new Intent(app, RuiXinMentionSearchActivity.class).putExtra("groupId", "g1")).setup();
        RuiXinMentionSearchActivity activity = controller.get();
        TextView search = activity.findViewById(R.id.mention_search_edit_text);
        RecyclerView list = activity.findViewById(R.id.contact_listview);
        // The member list is not ready when the screen opens, so the test polls until "王" yields
        // exactly one row.
        await(() -> setAndCount(search, list, "王") == 1);
        // the user is not offered to mention himself
        search.setText("张");
        // For "张" the search-result hint layout is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_result_hint_layout).getVisibility());
        // a member is found by his id too
        assertEquals(1, setAndCount(search, list, "u1002"));
        search.setText("李");
        // A RecyclerView creates its child views only during layout, so without measuring and
        // laying it out getChildAt(0) would find no row to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        // A pick finishes the screen with result code 200 and the chosen id in the
        // "userNameSelected" extra.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("u1002", shadowOf(activity).getResultIntent().getStringExtra("userNameSelected"));
        controller.destroy();
    }

    /**
     * Reads the adapter count straight after setting the text, so it only sees filtering that has
     * finished by the time setText returns.
     */
    private static int setAndCount(TextView search, RecyclerView list, String text) {
        search.setText(text);
        return list.getAdapter().getItemCount();
    }

    /**
     * Creates each holder with the view type of its position and binds it, without attaching it to
     * the window; a row that has to be on screen must be added to a view by the caller.
     */
    private static List<RecyclerView.ViewHolder> bindAll(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.chat_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder);
        }
        return rows;
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private void store(BaseChatMessage message) {
        BaseChatMsgDBManager.getInstance(app).insertOrUpdateMessage(message);
    }

    /**
     * Builds an unsaved message of the given type and direction in a conversation of account
     * u1001, with content that depends on the type.
     */
    private BaseChatMessage message(String conversation, RuixinMessage.MsgType type, RuixinMessage.Direction direction) {
        boolean send = direction == RuixinMessage.Direction.SEND;
        BaseChatMessage message = new BaseChatMessage();
        message.setAccount("u1001");
        message.setConversationId(conversation);
        message.setMessageId(UUID.randomUUID().toString());
        // A sent message goes from u1001 to the conversation; a received one always goes from
        // u1002 to u1001, whatever the conversation is.
        message.setFromId(send ? "u1001" : "u1002");
        message.setToId(send ? conversation : "u1001");
        // A conversation id starting with "g" is treated as a group and gets the "rx.group"
        // domain.
        message.setDomain(conversation.startsWith("g") ? "rx.group" : "rx.chat");
        message.setMsgType(type);
        message.setDirection(direction);
        message.setMsgStatus(send ? RuixinMessage.MsgStatus.SENDSUCCESS : RuixinMessage.MsgStatus.RECEIVED);
        // The prefix increment stores the advanced time, so each message is one minute later than
        // the one before.
        message.setMsgServerTime(time += 60000);
        // The direction name is added to each text so that a row can be matched to its direction.
        String tag = direction.name();
        if (type == RuixinMessage.MsgType.TEXT || type == RuixinMessage.MsgType.NOTIFY) {
            TextContent text = new TextContent();
            text.setMessageText((type == RuixinMessage.MsgType.TEXT ? "文字 " : "通知 ") + tag);
            message.setTextMsgContent(text);
        } else if (type == RuixinMessage.MsgType.VCARD) {
            VCardContent card = new VCardContent();
            card.setVcardJid("u1002");
            message.setVCardMsgContent(card);
        } else if (type == RuixinMessage.MsgType.SHARE) {
            ShareContent share = new ShareContent();
            share.setShareTitle("标题 " + tag);
            share.setShareUrl("http://127.0.0.1/share/" + tag);
            message.setShareMsgContent(share);
        } else if (type == RuixinMessage.MsgType.VOIP) {
            RuiXinCallContent call = new RuiXinCallContent();
            call.setText("通话 " + tag);
            call.setMediaType(RuiXinEnum.MediaType.CALL_MEDIA_TYPE_AUDIO);
            message.setRuiXinCallContent(call);
        } else if (type != RuixinMessage.MsgType.REVOKE) {
            FileContent file = new FileContent();
            file.setMessageId(message.getMessageId());
            file.setFileName("file-" + tag + ".pdf");
            file.setFileSize(type == RuixinMessage.MsgType.VOICE ? "12" : "2048");
            message.setFileMsgContent(file);
        }
        return message;
    }
}

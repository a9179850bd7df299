/*
 * Writes chat messages with text, share, vCard and pub-sub item contents through
 * BaseChatMsgDBManager. It then closes the DaoManager connection, resets storage and reads the
 * messages back, as after a restart. It also checks that saving the same message id updates a row
 * instead of adding one. The second test drives ChatPubsubContentDBManager directly, saving
 * batches for one group and checking that rows are reused by position. setUp and tearDown both
 * call resetStorage, so every test starts and ends with fresh DB managers.
 */
package com.miveren.qixin.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.storage.db.entity.ShareContent;
import com.miveren.qixin.storage.db.entity.TextContent;
import com.miveren.qixin.storage.db.entity.VCardContent;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.storage.db.manager.ChatPubsubContentDBManager;
import com.miveren.qixin.storage.db.manager.ChatShareContentDBManager;
import com.miveren.qixin.storage.db.manager.ChatTextContentDBManager;
import com.miveren.qixin.storage.db.manager.ChatVcardContentDBManager;
import com.miveren.qixin.utils.global.RuiXinEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Chat text, share, vCard and pub-sub contents saved with their messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatContentStorageTest {

    private Application app;

    @Before
    public void setUp() {
        StorageTestSupport.resetStorage();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StorageTestSupport.resetStorage();
    }

    /**
     * Builds a sent, delivered and read message from alice in conversation bob. The first test
     * expects the read-back list in the order m1, m2, m3, which is also the order of the times 1,
     * 2, 3 passed here.
     */
    private static BaseChatMessage message(String messageId, long time) {
        BaseChatMessage message = new BaseChatMessage();
        message.setAccount("alice");
        message.setMessageId(messageId);
        message.setConversationId("bob");
        message.setMsgServerTime(time);
        message.setDirection(RuixinMessage.Direction.SEND);
        message.setMsgStatus(RuixinMessage.MsgStatus.SENDSUCCESS);
        message.setReadStatus(RuiXinEnum.ReadStatus.READ);
        return message;
    }

    /**
     * Items with the same groupId form one node's batch. index is the position by which items are
     * ordered and overwritten.
     */
    private static PubSubItemContent item(long groupId, int index, String itemId, String title) {
        PubSubItemContent item = new PubSubItemContent();
        item.setGroupId(groupId);
        item.setIndex(index);
        item.setItemId(itemId);
        item.setTitle(title);
        return item;
    }

    @Test
    public void contentsAreStoredWithTheirMessagesAndReadBack() {
        BaseChatMsgDBManager manager = BaseChatMsgDBManager.getInstance(app);
        BaseChatMessage text = message("m1", 1);
        text.setMsgType(RuixinMessage.MsgType.TEXT);
        TextContent textContent = new TextContent();
        textContent.setMessageText("hello");
        text.setTextMsgContent(textContent);
        // One message carries both a share and a vCard content, and both must survive the round
        // trip.
        BaseChatMessage card = message("m2", 2);
        ShareContent share = new ShareContent();
        share.setShareTitle("A link");
        card.setShareMsgContent(share);
        VCardContent vCard = new VCardContent();
        vCard.setVcardJid("carol");
        card.setVCardMsgContent(vCard);
        BaseChatMessage pubsub = message("m3", 3);
        pubsub.setMsgContentType(RuixinMessage.MsgContentType.PUBSUB);
        // The items are given out of order, index 1 before index 0. Reading back "first" then
        // "second" shows they are sorted by index, not by insertion order.
        pubsub.setPubsubMsgContents(Arrays.asList(item(77L, 1, "i2", "second"), item(77L, 0, "i1", "first")));
        manager.insertOrUpdateMessage(text);
        manager.insertOrUpdateMessage(card);
        // Only this returned table id is kept, to compare it with the message found later by item
        // id i2.
        long pubsubId = manager.insertOrUpdateMessage(pubsub);

        // read back from the file, as after a restart of the app
        DaoManager.getInstance().closeConnection();
        // setUp runs resetStorage again and refetches the application. The manager is fetched anew
        // so nothing from before the close is reused.
        setUp();
        manager = BaseChatMsgDBManager.getInstance(app);
        List<BaseChatMessage> stored = manager.queryAllMessagesById("alice", "bob");
        assertEquals(3, stored.size());
        assertEquals("hello", stored.get(0).getTextMsgContent().getMessageText());
        assertEquals(RuixinMessage.MsgType.TEXT, stored.get(0).getMsgType());
        assertEquals("A link", stored.get(1).getShareMsgContent().getShareTitle());
        assertEquals("carol", stored.get(1).getVCardMsgContent().getVcardJid());
        List<PubSubItemContent> items = stored.get(2).getPubsubMsgContents();
        assertEquals(Arrays.asList("first", "second"), Arrays.asList(items.get(0).getTitle(), items.get(1).getTitle()));
        // queryMessage finds the pub-sub message through its item id i2, and it must be the same
        // row the insert created.
        assertEquals(pubsubId, manager.queryMessage("alice", "bob", "i2").getTableId().longValue());

        // the same message id updates its row instead of adding one
        BaseChatMessage again = message("m1", 1);
        again.setRemark("edited");
        // insertOrUpdateMessage returns the table id of the row it wrote. Here that is the id
        // already held by m1, and the message count stays 3.
        assertEquals(stored.get(0).getTableId().longValue(), manager.insertOrUpdateMessage(again));
        assertEquals(3, manager.queryAllMessagesById("alice", "bob").size());
    }

    @Test
    public void pubsubItemsOfANodeAreOverwrittenByPosition() {
        ChatPubsubContentDBManager manager = ChatPubsubContentDBManager.getInstance(app);
        manager.insertOrUpdateMessages(5L, Arrays.asList(item(5L, 0, "a", "old a"), item(5L, 1, "b", "old b")));
        // In the freshly reset database the first saved item gets table id 1, and
        // queryAttentionWithNodeID is used here as a lookup by that id.
        long firstId = manager.queryAttentionWithNodeID(1L).getTableId();
        manager.insertOrUpdateMessages(5L, Arrays.asList(item(5L, 0, "a", "new a"), item(5L, 1, "b", "new b")));

        // The second batch reuses the same indexes, so it rewrote row firstId in place and left
        // two rows.
        assertEquals("new a", manager.queryAttentionWithNodeID(firstId).getTitle());
        assertEquals(2, manager.queryWithCondition(null).size());

        // a longer batch overwrites the stored rows and adds the rest
        assertTrue(manager.insertOrUpdateMessages(5L,
                Arrays.asList(item(5L, 0, "a", "a3"), item(5L, 1, "b", "b3"), item(5L, 2, "c", "c3"))));
        assertEquals(3, manager.queryWithCondition(null).size());
        assertEquals("a3", manager.queryAttentionWithNodeID(firstId).getTitle());
        // Even an empty TextContent must be inserted with a returned id other than -1.
        assertNotEquals(-1, ChatTextContentDBManager.getInstance(app).insertOrUpdateMessage(new TextContent()));
    }
}

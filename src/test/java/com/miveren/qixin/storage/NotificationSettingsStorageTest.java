/*
 * Stores notification settings for one account through MsgNotificationDBManager. It checks that a
 * second save for the same conversation updates rather than adds, that queries filter by greenDAO
 * conditions, and that deletion works both per entity and per account.
 */
package com.miveren.qixin.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import com.miveren.qixin.storage.db.greendao.dao.MsgNotificationEntityDao;
import com.miveren.qixin.storage.db.manager.MsgNotificationDBManager;

import org.greenrobot.greendao.query.WhereCondition;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Notification and do-not-disturb settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsStorageTest {

    @Before
    public void setUp() {
        StorageTestSupport.resetStorage();
    }

    @After
    public void tearDown() {
        StorageTestSupport.resetStorage();
    }

    /**
     * Every setting belongs to the same account, and conversation id, type and enabled flag vary.
     */
    private static MsgNotificationEntity setting(String conversationId, int type, int enabled) {
        MsgNotificationEntity entity = new MsgNotificationEntity();
        entity.setAccount("alice");
        entity.setConversationId(conversationId);
        entity.setType(type);
        entity.setNotificationEnabled(enabled);
        return entity;
    }

    /**
     * queryWithCondition returns only rows for which every condition holds. This pair gives one
     * row for the room conversation, not both of the account's rows.
     */
    private static List<WhereCondition> conversation(String conversationId) {
        return Arrays.asList(MsgNotificationEntityDao.Properties.Account.eq("alice"),
                MsgNotificationEntityDao.Properties.ConversationId.eq(conversationId));
    }

    @Test
    public void settingsAreUpsertedPerConversationAndDeleted() {
        MsgNotificationDBManager manager = MsgNotificationDBManager.getInstance(RuntimeEnvironment.getApplication());
        manager.insertAll(Arrays.asList(setting("all", 0, 1), setting("room@muc", 1, 1)));
        // insertOrUpdate on an existing conversation replaces that row, leaving one row with
        // enabled set to 0.
        assertTrue(manager.insertOrUpdate(setting("room@muc", 1, 0)));

        List<MsgNotificationEntity> room = manager.queryWithCondition(conversation("room@muc"));
        assertEquals(1, room.size());
        assertEquals(0, room.get(0).getNotificationEnabled());
        // Only the room setting has type 1, so filtering by type gives one row.
        assertEquals(1, manager.queryWithCondition(Arrays.asList(
                MsgNotificationEntityDao.Properties.Account.eq("alice"),
                MsgNotificationEntityDao.Properties.Type.eq(1))).size());

        // deleteNotification takes an entity and removes its conversation's row, and
        // deleteByUserId then clears the rest for the account.
        assertTrue(manager.deleteNotification(setting("room@muc", 1, 0)));
        assertTrue(manager.queryWithCondition(conversation("room@muc")).isEmpty());
        assertTrue(manager.deleteByUserId("alice"));
        assertTrue(manager.queryAllNotification("alice").isEmpty());
    }
}

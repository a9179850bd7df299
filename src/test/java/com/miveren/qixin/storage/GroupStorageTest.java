/*
 * Covers four managers under Robolectric: FileDBManager for group files and their counts,
 * FileDBManager with BaseChatMsgDBManager for a received file message, GroupInfoDBManager for
 * merging group info, and UserMultiCompanyDBManager for an account's companies. Each test writes
 * through a manager from getInstance, then reads back to check order, merging or deletion.
 * UserMultiCompanyDBManager is got without a context, unlike the others.
 */
package com.miveren.qixin.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.storage.db.entity.FileEntity;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.storage.db.manager.FileDBManager;
import com.miveren.qixin.storage.db.manager.GroupInfoDBManager;
import com.miveren.qixin.storage.db.manager.UserMultiCompanyDBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Group files and group info; multi-company list. */
@RunWith(RobolectricTestRunner.class)
public class GroupStorageTest {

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
     * Every file goes to group room1 from sender alice. Apart from the id, status and progress are
     * the only fields the tests vary.
     */
    private static FileEntity file(String fileId, int status, String progress) {
        FileEntity entity = new FileEntity();
        entity.setFile_id(fileId);
        entity.setFile_name(fileId + ".txt");
        entity.setGroup_id("room1");
        entity.setSender("alice");
        entity.setFile_status(status);
        entity.setFile_progress(progress);
        return entity;
    }

    @Test
    public void groupFilesNewestFirstWithPendingUploads() {
        FileDBManager manager = FileDBManager.getInstance(app);
        manager.insertEntity(file("f1", 1, "100"));
        manager.insertEntity(file("f2", 0, "40"));

        // The group list comes back f2 before f1, the reverse of insertion order, while
        // queryAllData returns f1 first, so the two queries differ in order or filter.
        List<FileEntity> files = manager.queryGroupAllData("room1");
        assertEquals(Arrays.asList("f2", "f1"), Arrays.asList(files.get(0).getFile_id(), files.get(1).getFile_id()));
        assertEquals("f1", manager.queryAllData("room1").get(0).getFile_id());
        // Of the two files, with statuses 0 and 1, queryUploadCount counts one. isFileDownSuccess
        // holds for f1, the row with status 1 and progress "100".
        assertEquals(1, manager.queryUploadCount("room1", "alice"));
        assertTrue(manager.isFileDownSuccess("room1", "f1"));

        manager.deleteEntity("f1");
        assertEquals(1, manager.queryGroupAllData("room1").size());
    }

    @Test
    public void receivedFileMessageIsMarkedDoneWhenItsFileArrives() {
        // The file content and the message share message id m1. The message starts as a received
        // message in the RECEIVING state with file progress 0.
        FileContent content = new FileContent();
        content.setMessageId("m1");
        content.setFileId("file-9");
        content.setFileProgress(0);
        BaseChatMessage message = new BaseChatMessage();
        message.setAccount("alice");
        message.setMessageId("m1");
        message.setConversationId("room1");
        message.setDirection(RuixinMessage.Direction.RECEIVE);
        message.setMsgStatus(RuixinMessage.MsgStatus.RECEIVING);
        message.setFileMsgContent(content);
        long tableId = BaseChatMsgDBManager.getInstance(app).insertOrUpdateMessage(message);

        // The update is addressed by file id alone. The assertions show it reaches the message
        // whose file content has that id and sets the path, a progress of 100 and status
        // RECEIVESUCCESS.
        FileDBManager.getInstance(app).updateMessageFilePath("file-9", "/sdcard/file-9");

        // Reading back by the table id that insertOrUpdateMessage returned shows the change was
        // stored in the database, not only set on the local object.
        BaseChatMessage stored = BaseChatMsgDBManager.getInstance(app).queryMessageByTableId(tableId);
        assertEquals(RuixinMessage.MsgStatus.RECEIVESUCCESS, stored.getMsgStatus());
        assertEquals("/sdcard/file-9", stored.getFileMsgContent().getFilePath());
        assertEquals(100, stored.getFileMsgContent().getFileProgress().intValue());
    }

    @Test
    public void groupInfoMergesOnlyProvidedFields() {
        GroupInfoDBManager manager = GroupInfoDBManager.getInstance(app);
        GroupInfo group = new GroupInfo();
        group.setGroup_id("room1");
        group.setGroup_name("Team");
        group.setCount(3);
        group.setUpdate_date(100);
        group.setCreator("alice");
        manager.insertGroupInfos("alice", Arrays.asList(group));

        // The rename sets only the id, the name and a count of -1. The assertions show that -1
        // leaves the stored count of 3, and the unset creator stays as first stored.
        GroupInfo rename = new GroupInfo();
        rename.setGroup_id("room1");
        rename.setGroup_name("Team 2");
        rename.setCount(-1);
        manager.insertGroupInfos("alice", Arrays.asList(rename));

        GroupInfo stored = manager.queryGroup("alice", "room1");
        assertEquals("Team 2", stored.getGroup_name());
        assertEquals(3, stored.getCount());
        // queryGroups matches a piece from inside the name, as "am 2" within "Team 2".
        assertEquals(1, manager.queryGroups("alice", "am 2").size());
        // The manager check passes for the stored creator and fails for another user.
        assertTrue(manager.isGroupManager("room1", "alice"));
        assertFalse(manager.isGroupManager("room1", "bob"));
    }

    @Test
    public void multiCompanyListWithMajorCompany() {
        UserMultiCompanyDBManager manager = UserMultiCompanyDBManager.getInstance();
        UserMultiCompany major = new UserMultiCompany();
        major.setAccount("alice");
        major.setCompanyId("c1");
        major.setMajor(true);
        UserMultiCompany second = new UserMultiCompany();
        second.setAccount("alice");
        second.setCompanyId("c2");
        manager.insertOrUpdateUser(major);
        manager.insertOrUpdateUser(second);
        // Saving the same company again after setting its name still leaves two rows for the
        // account, so insertOrUpdateUser updates the row rather than adding one.
        second.setCompanyName("Second");
        manager.insertOrUpdateUser(second);

        assertEquals(2, manager.queryEntitiesWithJid("alice").size());
        assertEquals("c1", manager.queryMajorEntityWithJid("alice").getCompanyId());
        // deleteEntitiesByJid reports true, and queryAllEntities is then empty because only this
        // account's rows were stored.
        assertTrue(manager.deleteEntitiesByJid("alice"));
        assertTrue(manager.queryAllEntities().isEmpty());
    }
}

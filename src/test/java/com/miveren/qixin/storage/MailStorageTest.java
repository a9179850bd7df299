/*
 * Tests the mail managers. RMDBMailInfoManager lists, counts, pages, moves and deletes mails using
 * map-based where clauses, and its fuzzy search is checked to be limited to the signed-in account.
 * RMDBMailAttachManager updates and deletes attachments. The search test first signs in an account
 * through AccountProvider and the account manager, stores a default mail config through
 * DaoManager, and then saves mails under that account's name.
 */
package com.miveren.qixin.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.provider.AccountProvider;
import com.miveren.qixin.storage.db.entity.MailAccountConfigEntity;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBHelper;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailAttachManager;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailInfoManager;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailAttach;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Mail info and attachments, and the mail fuzzy search (xUtils replacement). */
@RunWith(RobolectricTestRunner.class)
public class MailStorageTest {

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
     * Every mail has the same sender name and a delete status of 0. Account, id, title, send time
     * and folder vary.
     */
    private static RMDBMailInfo mail(String account, String mailId, String title, long sendTime, int folder) {
        RMDBMailInfo mail = new RMDBMailInfo();
        mail.setAccountId(account);
        mail.setMailId(mailId);
        mail.setMailName("alice@mail.example");
        mail.setMailTitle(title);
        mail.setSendTime(sendTime);
        mail.setFolderId(folder);
        mail.setDeleteStatus(0);
        return mail;
    }

    /**
     * Builds a one-entry map from column to value, the form of where argument that the manager's
     * query methods take.
     */
    private static Map<String, Object> where(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void mailsAreListedPagedCountedAndMoved() {
        RMDBMailInfoManager manager = RMDBMailInfoManager.getInstance(app);
        manager.saveMailInfo(mail("alice", "m1", "Weekly report", 100, 1));
        manager.saveMailInfo(mail("alice", "m2", "Lunch", 200, 1));
        manager.saveMailInfo(mail("bob", "m3", "Report for bob", 300, 1));

        // m2 comes first, with a send time of 200 above m1's 100. The account filter leaves out
        // the other account's m3.
        List<RMDBMailInfo> alice = manager.getRecordArrayWithSql(where("account_id", "alice"));
        assertEquals("m2", alice.get(0).getMailId());
        assertEquals(2, manager.countWithSql(where("account_id", "alice")));
        // With the rows ordered m2 then m1, the arguments 1 and 1 return m1, the second row.
        assertEquals("m1", manager.queryPageRecordArray(where("account_id", "alice"), 1, 1).get(0).getMailId());

        RMDBMailInfo m1 = manager.getRecordByMailId("m1");
        // The move and the reads after it go by table id. Once the row is deleted,
        // getRecordByMailId returns null.
        manager.reMoveFloder(m1.getId(), 4);
        assertEquals(4, manager.getRecordWithTablId(m1.getId()).getFolderId().intValue());
        assertTrue(manager.DeleteRecordWithTableId(m1.getId()));
        assertNull(manager.getRecordByMailId("m1"));
    }

    @Test
    public void fuzzySearchFindsTheSignedInAccountsMailsOnly() {
        // the account signed in before, as the account manager restores it on start
        ContentValues signedIn = new ContentValues();
        signedIn.put(AccountProvider.Constants.USERNAME, "alice");
        signedIn.put(AccountProvider.Constants.ACCOUNT, "alice");
        signedIn.put(AccountProvider.Constants.IS_LOGIN, 1);
        app.getContentResolver().insert(AccountProvider.Constants.URI, signedIn);
        // After init, the account name is read back from RuixinApp rather than assumed, and it
        // owns the config and the mails below.
        RuixinInstance.getInstance().getRuixinAccountManager().init(app);
        String account = RuixinApp.getInstance().getAccountName();
        // A default mail account config for that account is stored through the Dao session before
        // any mail is saved.
        MailAccountConfigEntity config = new MailAccountConfigEntity();
        config.setAccount_id(account);
        config.setAccount_name("alice@mail.example");
        config.setIs_default(1);
        DaoManager.getInstance().init(app);
        DaoManager.getInstance().getDaoSession().insert(config);
        RMDBMailInfoManager manager = RMDBMailInfoManager.getInstance(app);
        manager.saveMailInfo(mail(account, "m1", "Weekly report", 100, 1));
        manager.saveMailInfo(mail(account, "m2", "Lunch", 200, 2));
        manager.saveMailInfo(mail("bob", "m3", "Report for bob", 300, 1));

        // The title term "report" matches m1's "Weekly report" in lower case. The sender term
        // holds an apostrophe and matches no field set on these mails, yet m1 is still found, so
        // that term excludes nothing here.
        Map<String, Object> terms = new HashMap<>();
        terms.put("mail_title", "report");
        terms.put("mail_sender", "it's");
        // With -1 no folder limit applies and only m1 is found, since m3 matches the title but
        // belongs to another account. With 2, m2's folder, nothing is found because "Lunch" lacks
        // the term.
        List<RMDBMailInfo> found = manager.getRecordArrayWithSqlVague(terms, -1);
        assertEquals(1, found.size());
        assertEquals("m1", found.get(0).getMailId());
        assertTrue(manager.getRecordArrayWithSqlVague(terms, 2).isEmpty());
    }

    @Test
    public void attachmentPathIsUpdatedAndAttachmentsDeletedWithTheirMail() {
        RMDBMailAttachManager manager = RMDBMailAttachManager.getInstance(app);
        RMDBMailAttach attach = new RMDBMailAttach();
        attach.setAttachId("a1");
        attach.setMailId("m1");
        attach.setFileName("plan.pdf");
        manager.saveAttachInfo(attach);

        // updateRecordById is keyed by attach id and changes the path while the file name stays
        // the same.
        assertTrue(manager.updateRecordById("a1", "/sdcard/plan.pdf"));
        RMDBMailAttach stored = manager.getRecordByAttachId("a1");
        assertEquals("/sdcard/plan.pdf", stored.getFilePath());
        assertEquals("plan.pdf", stored.getFileName());

        // Attachments are deleted by their mail id, here m1, and a1 goes with it.
        manager.deleteAttachInfo("m1");
        assertNull(manager.getRecordByAttachId("a1"));
    }
}

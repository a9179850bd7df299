/*
 * Checks that the security record store accepts a version-56 database without an account column
 * and keeps records per account. Each test starts its own backend stub and logs zhangsan (u1001)
 * in, then logs out and stops the stub. The test creates the old table by hand and adds records
 * for two accounts under one linked path. It reads them back by path alone, by account and path,
 * and by id after an update.
 */
package com.miveren.qixin.plugin.security.datastoremodel;

import static com.miveren.qixin.TestSupport.tryLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RXSecurityManagerTest {

    private BackendServer server;
    private final RuixinAccountManager account = RuixinInstance.getInstance().getRuixinAccountManager();

    @Before
    public void login() throws Exception {
        // Unlike the other classes, this one starts a stub per test and stops it in the
        // after-hook.
        server = BackendServer.startAndPointApp();
        assertEquals("success", tryLogin("zhangsan", "123456").get());
    }

    @After
    public void logout() {
        account.onLogout(true);
        server.stop();
    }

    @Test
    public void oldStoreGetsAccountColumnAndFindsRecordsByPathAndAccount() {
        Application app = RuntimeEnvironment.getApplication();
        // a store of version 56, from before records were kept per account
        app.getDatabasePath("rxsecurity.db").getParentFile().mkdirs();
        // Opened directly through SQLiteDatabase at the store's own database path, so the store
        // finds this file when it first opens.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("rxsecurity.db"), null);
        old.execSQL("CREATE TABLE rxsecurity (id INTEGER PRIMARY KEY AUTOINCREMENT, linked_path TEXT, encrypt_path TEXT)");
        old.setVersion(56);
        old.close();

        RXSecurityManager store = RXSecurityManager.getInstance(app);
        RXSecurity mine = new RXSecurity();
        mine.setLinked_path("/sdcard/miveren/a.doc");
        mine.setEncrypt_path("/sdcard/miveren/security/encrypt/1.miveren");
        mine.setAccount("u1001");
        // Inserting into the upgraded table needs the account column. The later checks compare
        // against getId of these objects.
        assertTrue(store.addOrupdataRecordWithInsert(mine));
        RXSecurity theirs = new RXSecurity();
        theirs.setLinked_path("/sdcard/miveren/a.doc");
        theirs.setAccount("u1002");
        assertTrue(store.addOrupdataRecordWithInsert(theirs));

        // Lookup by path alone returns u1001's record, the logged-in user's, not u1002's record
        // with the same path.
        RXSecurity found = store.getRecordByLinkedPath("/sdcard/miveren/a.doc");
        assertEquals(mine.getId(), found.getId());
        assertEquals(mine.getEncrypt_path(), found.getEncrypt_path());
        // Giving the account selects the other user's record for the same path.
        assertEquals(theirs.getId(), store.getRecordByLinkedPath("u1002", "/sdcard/miveren/a.doc").getId());
        assertNull(store.getRecordByLinkedPath("u1001", "/sdcard/miveren/b.doc"));

        found.setEncrypt_path("/sdcard/miveren/security/encrypt/2.miveren");
        // The same method, given a record that was read back, replaces its encrypt path. Reading
        // it by id shows the new value.
        assertTrue(store.addOrupdataRecordWithInsert(found));
        assertEquals("/sdcard/miveren/security/encrypt/2.miveren", store.getRecordWithTablId(mine.getId()).getEncrypt_path());
    }
}

/*
 * Stores file-transfer configs for two accounts through FileTransferConfigDBManager and checks
 * that queries and deletion act on one account at a time, with storage reset before and after the
 * test.
 */
package com.miveren.qixin.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miveren.qixin.storage.db.entity.FileTransferConfig;
import com.miveren.qixin.storage.db.manager.FileTransferConfigDBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** File-transfer config kept per account. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferConfigStorageTest {

    @Before
    public void setUp() {
        StorageTestSupport.resetStorage();
    }

    @After
    public void tearDown() {
        StorageTestSupport.resetStorage();
    }

    /**
     * Only the account and the max size vary between configs. The URLs and the storage period of 7
     * are the same in each.
     */
    private static FileTransferConfig config(String account, int maxSize) {
        FileTransferConfig config = new FileTransferConfig();
        config.setAccount(account);
        config.setUploadUrl("http://127.0.0.1/upload");
        config.setDownloadUrl("http://127.0.0.1/download");
        config.setMaxSize(maxSize);
        config.setStoragePeriod(7);
        return config;
    }

    @Test
    public void configIsKeptAndDeletedPerAccount() {
        FileTransferConfigDBManager manager = FileTransferConfigDBManager.getInstance(RuntimeEnvironment.getApplication());
        // insertEntity returns true on success, and each account gets its own row.
        assertTrue(manager.insertEntity(config("alice", 10)));
        assertTrue(manager.insertEntity(config("bob", 20)));

        FileTransferConfig alice = manager.queryFileTransferConfig("alice");
        assertEquals(10, alice.getMaxSize());
        assertEquals("http://127.0.0.1/upload", alice.getUploadUrl());

        // Deleting by account removes only that account's config, so the other account's max size
        // of 20 is still read back.
        manager.deleteEntity("alice");
        assertNull(manager.queryFileTransferConfig("alice"));
        assertEquals(20, manager.queryFileTransferConfig("bob").getMaxSize());
    }
}

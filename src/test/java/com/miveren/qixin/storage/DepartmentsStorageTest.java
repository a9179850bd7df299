/*
 * Runs against the app's greenDAO storage under Robolectric. One test checks that the database
 * opened at app start keeps its session when DaoManager.init runs again. The other two drive the
 * department managers for collected and default departments through insert, query and delete,
 * reading results back through the same manager got from getInstance(app). StorageTestSupport
 * resets storage before and after each test.
 */
package com.miveren.qixin.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.DepartmentsEntity;
import com.miveren.qixin.storage.db.manager.DefaultDepartmentsDBManager;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.storage.db.manager.DepartmentsDBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Collected and default departments saved and queried. */
@RunWith(RobolectricTestRunner.class)
public class DepartmentsStorageTest {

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

    @Test
    public void appStartOpensTheSessionThatLaterInitsKeep() {
        // the app's start (RuixinApp.initAsLibrary) has opened this app's database
        assertTrue(app.getDatabasePath(DaoManager.DB_NAME).exists());
        // The session opened at app start is held so that, after init runs again on the same
        // application, assertSame can show the manager kept that instance and did not open
        // another.
        DaoSession session = DaoManager.getInstance().getDaoSession();
        assertNotNull(session);
        DaoManager.getInstance().init(app);
        assertSame(session, DaoManager.getInstance().getDaoSession());
    }

    @Test
    public void collectedDepartmentsAreUpsertedPerUserAndOrderedByOrderNum() {
        DepartmentsDBManager manager = DepartmentsDBManager.getInstance(app);
        // Rows are keyed by org id and user. The third call repeats o2 for the same user and
        // replaces its name, while the fourth, for another user, adds a separate row.
        manager.insertOrRepleaceMultiCoCollectDept(new DepartmentsEntity(null, "alice", "c1", "o2", "Two", "ju", "0", "0", 2));
        manager.insertOrRepleaceMultiCoCollectDept(new DepartmentsEntity(null, "alice", "c1", "o1", "One", "ju", "0", "0", 1));
        manager.insertOrRepleaceMultiCoCollectDept(new DepartmentsEntity(null, "alice", "c1", "o2", "Two renamed", "ju", "0", "0", 2));
        manager.insertOrRepleaceMultiCoCollectDept(new DepartmentsEntity(null, "bob", "c1", "o1", "One", "ju", "0", "0", 1));

        // The query gives two rows, not three. o1 comes first because its order number of 1 is
        // below o2's 2, even though o2 was inserted first.
        List<DepartmentsEntity> alice = manager.queryCollectDeptsByUser("alice");
        assertEquals(2, alice.size());
        assertEquals("o1", alice.get(0).getORG_ID());
        assertEquals("Two renamed", manager.queryCollectDept("o2", "alice").getORG_NAME());

        // Removal takes org id and user together, so the other user's row is still there
        // afterwards.
        manager.removeCollectDept("o2", "alice");
        assertNull(manager.queryCollectDept("o2", "alice"));
        assertEquals(1, manager.queryCollectDeptsByUser("bob").size());
    }

    @Test
    public void majorDepartmentOfACompanyAndTheOthers() {
        DefaultDepartmentsDBManager manager = DefaultDepartmentsDBManager.getInstance(app);
        // The boolean argument marks the major department, and only the c1 row has it set.
        DefaultDepartmentEntity major = new DefaultDepartmentEntity(null, "alice", "c1", "Company 1", "o1", "Org 1", "ju", "0", true, "1");
        DefaultDepartmentEntity other = new DefaultDepartmentEntity(null, "alice", "c2", "Company 2", "o9", "Org 9", "ju", "0", false, "1");
        manager.insertOrReplaceMultiCoDefaultDept(major);
        manager.insertOrReplaceMultiCoDefaultDept(other);

        assertEquals("o1", manager.queryMajorDept("alice", "c1").getORG_ID());
        // The non-major query for company c1 returns the c2 row, the one whose major flag is
        // false.
        List<DefaultDepartmentEntity> others = manager.queryNoMajorDept("alice", "c1");
        assertEquals(1, others.size());
        assertEquals("c2", others.get(0).getCompanyId());

        // Deletion is by user only and clears that user's default rows for every company.
        manager.deleteAllDefaultDept("alice");
        assertTrue(manager.queryAllDefaultDepts("alice").isEmpty());
    }
}

/*
 * Builds the schema and the sessions over one database. The static helpers create or drop
 * UserInfo's table and then each table listed in ENTITY_DAOS. The constructor registers the same
 * DAO classes so AbstractDaoMaster holds a DaoConfig for each, and newSession hands those configs
 * to a DaoSession. Both the tables and the registrations come from ENTITY_DAOS, so a DAO missing
 * from it gets neither a table nor a config for DaoSession to clone. OpenHelper runs
 * createAllTables on a new database file, and DevOpenHelper rebuilds every table on upgrade.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The schema: creates and drops every table and hands out DaoSessions over one database.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to both AbstractDaoMaster and DatabaseOpenHelper. Raising it makes DevOpenHelper drop
     * and recreate every table, so all stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * The DAOs built on EntityDao; UserInfoDao creates its own table.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends AbstractDao<?, ?>>[] ENTITY_DAOS = new Class[]{
            FileEntityDao.class,
            DepartmentsEntityDao.class,
            DefaultDepartmentEntityDao.class,
            FileTransferConfigDao.class,
            GroupInfoDao.class,
            MsgNotificationEntityDao.class,
            UserMultiCompanyDao.class,
            FileContentDao.class,
            BaseChatMessageDao.class,
            PubSubItemContentDao.class,
            TextContentDao.class,
            ShareContentDao.class,
            VCardContentDao.class,
            MailAccountConfigEntityDao.class,
            MailContactsEntityDao.class,
            MailInfoEntityDao.class,
            MySubApplicationDao.class,
            MissionEntityDao.class,
            RecentMessageDao.class,
            RosterEntityDao.class,
            PubSubEntityDao.class,
            PubSubAttentionDao.class,
            ScheduleEntityDao.class,
            NewFriendEntityDao.class,
            SubApplicationUnreadNumEntityDao.class
    };

    /**
     * UserInfoDao is handled separately with its own createTable; each other table gets a CREATE
     * statement built by EntityDao from its DAO's Properties. With ifNotExists false, a table that
     * already exists makes execSQL throw.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserInfoDao.createTable(db, ifNotExists);
        for (Class<? extends AbstractDao<?, ?>> daoClass : ENTITY_DAOS) {
            EntityDao.createTable(db, ifNotExists, daoClass);
        }
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        UserInfoDao.dropTable(db, ifExists);
        for (Class<? extends AbstractDao<?, ?>> daoClass : ENTITY_DAOS) {
            // A DaoConfig is built here only to read the DAO's TABLENAME, because
            // EntityDao.dropTable takes a table name rather than a DAO class.
            EntityDao.dropTable(db, ifExists, new org.greenrobot.greendao.internal.DaoConfig(db, daoClass).tablename);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfoDao.class);
        for (Class<? extends AbstractDao<?, ?>> daoClass : ENTITY_DAOS) {
            registerDaoClass(daoClass);
        }
    }

    @Override
    public DaoSession newSession() {
        // With the Session scope, loaded entities are cached by key, so two loads of the same row
        // in one session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database is new.
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /**
     * Drops and recreates all tables on a schema change.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}

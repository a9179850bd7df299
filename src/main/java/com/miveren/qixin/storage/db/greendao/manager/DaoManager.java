/*
 * Keeps one process-wide greenDAO session on the ruixin_greendao.db file and reopens it only when
 * the requested file path differs or the file has vanished. init and closeConnection are
 * synchronized on the singleton, while getDaoSession returns the field as is, so it is null before
 * the first init and after closeConnection.
 */
package com.miveren.qixin.storage.db.greendao.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.greendao.dao.DaoMaster;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.rfutils.utils.LogUtils;

import java.io.File;

/**
 * Holds the one greenDAO session of the app. init may be called by every DB manager; it opens the
 * database only when none is open for that context's database file.
 */
public class DaoManager {

    private static final String TAG = DaoManager.class.getSimpleName();
    public static final String DB_NAME = "ruixin_greendao.db";

    private static final DaoManager INSTANCE = new DaoManager();

    private DaoMaster.DevOpenHelper helper;
    private DaoSession daoSession;
    private File dbFile;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        File file = context.getDatabasePath(DB_NAME);
        // Reuse needs all three: a session, the same path as when it was opened, and the file
        // still on disk; a deleted file forces a reopen so the helper creates the database again.
        if (daoSession != null && file.equals(dbFile) && file.exists()) {
            return;
        }
        // Closes any old helper first so two connections are not held at once.
        closeConnection();
        // Prefers the application context so the long-lived helper does not hold on to an
        // Activity.
        helper = new DaoMaster.DevOpenHelper(context.getApplicationContext() == null ? context : context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        dbFile = file;
        LogUtils.d(TAG, "greenDAO session opened: " + file.getPath());
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public synchronized void closeConnection() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        daoSession = null;
        // Clearing dbFile makes the next init reopen even for the same path.
        dbFile = null;
    }
}

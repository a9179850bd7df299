package com.miveren.qixin.subapps.rxmail.database.manager;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * Opens the mail cache database; its tables (RMDBMailInfo, RMDBMailAttach, RMDBMailContacts) are
 * created on first save.
 */
public class RMDBHelper {

    private static final String RMDATABASE_NAME = "rxmail.db";
    private static final int RMDATABASE_VERSION = 1;

    private static RMDBHelper instance;

    public DbUtils dbUtils;

    private RMDBHelper(Context context) {
        dbUtils = DbUtils.create(context, RMDATABASE_NAME, RMDATABASE_VERSION, null);
    }

    public static synchronized RMDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RMDBHelper(context);
        }
        return instance;
    }
}

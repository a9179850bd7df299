/*
 * Opens one shared xUtils SQLite database, rxsecurity.db, at schema version 63 and gives callers
 * access to it through the public dbUtils field of a single, lazily built instance. onCreateTable
 * creates the RXSecurity table when it is missing.
 */
package com.miveren.qixin.plugin.security.datastoremodel;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.miveren.rfutils.utils.LogUtils;

public class RXSecurityHelper {

    /**
     * 数据库名称
     */
    private final static String RMDATABASE_NAME = "rxsecurity.db";

    private static RXSecurityHelper instance;


    public DbUtils dbUtils = null;

    private RXSecurityHelper(Context context) {
        dbUtils = DbUtils.create(context, RMDATABASE_NAME, 63, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                // Runs only when moving up from a version below 57. For example, a stored version
                // of 50 opened at 63 adds the account column, while a stored version of 60 does
                // not.
                if ((newVersion > oldVersion) && (oldVersion < 57)) {

                    try {
                        db.execNonQuery("ALTER TABLE " + " " + "rxsecurity" + " " + " ADD " + " " + "account" + " " + " " + "VARCHAR" + " ");
                    } catch (DbException e) {
                        LogUtils.e(e);
                    }
                }
            }
        });

    }

    public static synchronized RXSecurityHelper getInstance(Context context) {
        // Later calls return the first helper and ignore their own context argument.
        if (instance == null)
            instance = new RXSecurityHelper(context);
        return instance;
    }


    public void onCreateTable() {
        try {


            dbUtils.createTableIfNotExist(RXSecurity.class);
        } catch (DbException e) {
            LogUtils.e(e);
        }
    }

}

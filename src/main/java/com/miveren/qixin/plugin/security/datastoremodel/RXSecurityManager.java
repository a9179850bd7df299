/*
 * Reads and writes RXSecurity rows through the dbUtils of RXSecurityHelper. Path lookups match
 * linked_path together with an account, which comes either from the caller or from the current
 * user's id. Each method logs the errors it catches and returns null or false instead of throwing.
 */
package com.miveren.qixin.plugin.security.datastoremodel;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.rfutils.utils.LogUtils;

public class RXSecurityManager {

    private static volatile RXSecurityManager MAILINFO_INSTANCE = null;
    private DbUtils dbUtils;


    private RXSecurityManager(Context context) {
        this.dbUtils = RXSecurityHelper.getInstance(context).dbUtils;
    }

    /**
     * The outer test skips the lock once the manager exists. The inner test stops two threads that
     * both saw null from each creating a manager. Because the field is volatile, a thread that
     * sees it set also sees the finished object.
     */
    public static RXSecurityManager getInstance(Context context) {
        if (MAILINFO_INSTANCE == null) {
            synchronized (RXSecurityManager.class) {
                if (MAILINFO_INSTANCE == null) {
                    MAILINFO_INSTANCE = new RXSecurityManager(context);
                }
            }
        }
        return MAILINFO_INSTANCE;
    }


    public RXSecurity getRecordByLinkedPath(String linked_path) {
        RXSecurity _mlinked = null;
        try {
            // If getRuixinAccount() returns null, the resulting NullPointerException is caught
            // below and the method returns null.
            Selector selector = Selector.from(RXSecurity.class).where("linked_path", "=", linked_path).and("account", "=", RuixinInstance.getInstance().getRuixinAccount().userId());
            _mlinked = dbUtils.findFirst(selector);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return _mlinked;
    }

    public RXSecurity getRecordByLinkedPath(String account, String linked_path) {
        RXSecurity _mlinked = null;
        try {
            Selector selector = Selector.from(RXSecurity.class).where("linked_path", "=", linked_path).and("account", "=", account);
            _mlinked = dbUtils.findFirst(selector);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return _mlinked;
    }


    public RXSecurity getRecordWithTablId(int id) {
        RXSecurity security = null;

        try {
            // Returns null both when no row has this id and when the query fails.
            security = dbUtils.findById(RXSecurity.class, id);
        } catch (DbException e) {
            LogUtils.e(e);
        }

        return security;
    }

    public boolean addOrupdataRecordWithInsert(RXSecurity info) {
        boolean result = false;
        try {
            dbUtils.saveOrUpdate(info);
            // True means only that saveOrUpdate threw no DbException.
            result = true;
        } catch (DbException e) {
            LogUtils.e(e);
        }
        return result;

    }

}

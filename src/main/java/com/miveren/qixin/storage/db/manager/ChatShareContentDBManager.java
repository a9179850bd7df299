/*
 * Inserts or updates ShareContent rows through the greenDAO session held by the shared DaoManager.
 * The constructor is private, so getInstance is the only way to obtain the single instance, which
 * is built with the first caller's Context.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.ShareContent;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

public class ChatShareContentDBManager {
    private static ChatShareContentDBManager INSTANCE;
    private DaoManager daoManager = DaoManager.getInstance();
    private DaoSession daoSession;

    private ChatShareContentDBManager(Context context) {
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    public static ChatShareContentDBManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ChatShareContentDBManager(context);
        }
        return INSTANCE;
    }

    public Long insertShareContent(ShareContent shareContent) {
        return daoManager.getDaoSession().insert(shareContent);
    }

    /**
     * A non-null TableId is taken to mean the row exists, so it is updated and that id is
     * returned; otherwise the new row id from the insert is returned.
     */
    public long insertOrUpdateShareContent(ShareContent shareContent) {
        if (shareContent.getTableId() != null) {
            updateShareContent(shareContent);
            return shareContent.getTableId();
        } else {
            return insertShareContent(shareContent);
        }
    }

    public void updateShareContent(ShareContent shareContent) {
        daoManager.getDaoSession().update(shareContent);
    }
}

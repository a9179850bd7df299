/*
 * Inserts or updates VCardContent rows through the greenDAO session held by the shared DaoManager.
 * The constructor is private, so getInstance hands out the one lazily created instance.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.VCardContent;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

public class ChatVcardContentDBManager {
    private static ChatVcardContentDBManager INSTANCE;
    private DaoManager daoManager = DaoManager.getInstance();
    private DaoSession daoSession;

    private ChatVcardContentDBManager(Context context) {
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    public static ChatVcardContentDBManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ChatVcardContentDBManager(context);
        }
        return INSTANCE;
    }

    public Long insertVcardContent(VCardContent vCardContent) {
        return daoManager.getDaoSession().insert(vCardContent);
    }

    /**
     * Example: an item with TableId 7 updates row 7 and returns 7, while one with a null TableId
     * is inserted and the new row id is returned.
     */
    public long insertOrUpdateVcardContent(VCardContent vCardContent) {
        if (vCardContent.getTableId() != null) {
            updateVcardContent(vCardContent);
            return vCardContent.getTableId();
        } else {
            return insertVcardContent(vCardContent);
        }
    }

    public void updateVcardContent(VCardContent vCardContent) {
        // Update exceptions are not caught and reach the caller.
        daoManager.getDaoSession().update(vCardContent);
    }
}

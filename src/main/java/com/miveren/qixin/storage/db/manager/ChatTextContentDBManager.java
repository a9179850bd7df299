/*
 * Writes and queries TextContent rows through the shared DaoManager's greenDAO session, with one
 * lazily created instance handed out by getInstance.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.TextContent;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ChatTextContentDBManager {
    private static ChatTextContentDBManager CHAT_TEXT_CONTENT_DB_MANAGER_INSTANCE;
    private DaoSession daoSession;
    private DaoManager daoManager = DaoManager.getInstance();

    public ChatTextContentDBManager(Context context) {
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    public static ChatTextContentDBManager getInstance(Context context) {
        if (CHAT_TEXT_CONTENT_DB_MANAGER_INSTANCE == null) {
            CHAT_TEXT_CONTENT_DB_MANAGER_INSTANCE = new ChatTextContentDBManager(context);
        }
        return CHAT_TEXT_CONTENT_DB_MANAGER_INSTANCE;
    }

    /**
     * An exception from the insert is not caught and reaches the caller.
     */
    public Long insertTextContent(TextContent chatTextContentEntity) {
        return daoManager.getDaoSession().insert(chatTextContentEntity);
    }

    /**
     * Conditions are ANDed, and a null or empty list returns every row. A query that throws is
     * logged and yields null, so callers must check for null.
     */
    public List<TextContent> queryWithCondition(List<WhereCondition> conditions) {
        QueryBuilder queryBuilder = daoManager.getDaoSession().queryBuilder(TextContent.class);
        List<TextContent> result = null;
        try {
            if (conditions != null && conditions.size() > 0) {
                for (int i = 0; i < conditions.size(); i++) {
                    queryBuilder.where(conditions.get(i));
                }
                result = queryBuilder.list();
            } else {
                result = queryBuilder.list();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return result;
    }

    /**
     * Only contents without a TableId are written. A null TableId inserts the content and returns
     * the new row id, while an existing TableId is returned as it is and the stored row is not
     * touched.
     */
    public long insertOrUpdateMessage(TextContent content) {
        if (content.getTableId() == null) {
            return insertTextContent(content);
        } else {
            return content.getTableId();
        }
    }

}

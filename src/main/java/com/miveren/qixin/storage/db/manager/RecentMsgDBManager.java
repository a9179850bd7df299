/*
 * Keeps the recent-conversation list of each account in a greenDAO table and returns it newest
 * message first. Each method takes DaoManager's current session at call time, after the
 * constructor has initialised DaoManager. Deletion treats pinned conversations with topState 1 in
 * one of two ways: deleteRecentMsgById keeps them with the last message text cleared when asked
 * to, and deleteRecentMsgByChatType leaves them out of the delete. An update is offered both as a
 * plain call and as an Observable that wraps the same call.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.RecentMessageDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

import io.reactivex.Observable;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 最近会话表操作管理员：
 */
public class RecentMsgDBManager {

    /**
     * Set on the first getInstance call; the Context of any later call is ignored.
     */
    private static RecentMsgDBManager RECENT_MSG_DB_MANAGER_INSTANCE;

    public RecentMsgDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
    }

    /**
     * The session DaoManager holds now (reopened by DaoManager.init when the app's database changes).
     */
    private DaoSession session() {
        return DaoManager.getInstance().getDaoSession();
    }

    public static RecentMsgDBManager getInstance(Context context) {
        if (RECENT_MSG_DB_MANAGER_INSTANCE == null) {
            RECENT_MSG_DB_MANAGER_INSTANCE = new RecentMsgDBManager(context);
        }
        return RECENT_MSG_DB_MANAGER_INSTANCE;
    }

    /**
     * 条件查询，条件之间为 AND；失败时返回 null
     */
    public List<RecentMessage> queryWithCondition(List<WhereCondition> conditions) {
        try {
            QueryBuilder<RecentMessage> queryBuilder = session().queryBuilder(RecentMessage.class);
            // Each condition gets its own where call, and greenDAO joins them with AND. A null
            // list adds none and so returns every row.
            if (conditions != null) {
                for (WhereCondition condition : conditions) {
                    queryBuilder.where(condition);
                }
            }
            return queryBuilder.orderDesc(RecentMessageDao.Properties.LastMsgTime).list();
        } catch (Exception e) {
            // Any failure is logged and comes back as null rather than an empty list, so callers
            // must check for null.
            LogUtils.e(e);
        }
        return null;
    }

    public List<RecentMessage> queryRecentMessageByChatType(String account, int chatType) {
        return session().queryBuilder(RecentMessage.class)
                .where(RecentMessageDao.Properties.Account.eq(account), RecentMessageDao.Properties.ChatType.eq(chatType))
                .orderDesc(RecentMessageDao.Properties.LastMsgTime).list();
    }

    public boolean updateEntity(RecentMessage entity) {
        try {
            session().update(entity);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 更新一条会话，结果为是否成功
     */
    public Observable<Boolean> updateEntityRx(RecentMessage entity) {
        // fromCallable runs nothing until a subscriber arrives, and the update runs on whatever
        // scheduler that subscriber picks. Because updateEntity catches its own exceptions, the
        // stream emits false instead of an error.
        return Observable.fromCallable(() -> updateEntity(entity));
    }

    /**
     * 删除会话；keepTop 为 true 时置顶的会话只清空最后一条消息的文字
     */
    public void deleteRecentMsgById(String account, String conversationId, boolean keepTop) {
        List<RecentMessage> list = session().queryBuilder(RecentMessage.class)
                .where(RecentMessageDao.Properties.Account.eq(account),
                        RecentMessageDao.Properties.ConversationId.eq(conversationId)).list();
        for (RecentMessage recentMessage : list) {
            // With keepTop, a pinned row stays in the list with empty text. Without keepTop,
            // pinned rows are deleted too.
            if (keepTop && recentMessage.getTopState() == 1) {
                recentMessage.setLastMsgText("");
                session().update(recentMessage);
            } else {
                session().delete(recentMessage);
            }
        }
    }

    /**
     * 删除某类会话，置顶的会话保留
     */
    public void deleteRecentMsgByChatType(String account, int chatType) {
        // In SQL, a topState of NULL also fails notEq(1), so such rows, if any, are kept as well.
        List<RecentMessage> list = session().queryBuilder(RecentMessage.class)
                .where(RecentMessageDao.Properties.Account.eq(account), RecentMessageDao.Properties.ChatType.eq(chatType),
                        RecentMessageDao.Properties.TopState.notEq(1)).list();
        // The query runs before the transaction begins, and the deletes then commit together or
        // not at all.
        session().runInTx(() -> {
            for (RecentMessage recentMessage : list) {
                session().delete(recentMessage);
            }
        });
    }
}

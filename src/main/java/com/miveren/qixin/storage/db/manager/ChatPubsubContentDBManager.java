/*
 * Stores and reads PubSubItemContent rows through a greenDAO session taken from the shared
 * DaoManager. Single items are inserted or updated directly, and batches run through runInTx.
 * queryWithCondition feeds insertOrUpdateMessages, which uses the rows already stored under a
 * GroupId to decide between overwriting and inserting. Most failures are logged with LogUtils and
 * turned into false or null instead of being thrown, so callers must check what they get back.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.PubSubItemContentDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ChatPubsubContentDBManager {
    /**
     * Created lazily by getInstance, so only the Context of the first call reaches
     * DaoManager.init, and the contexts of later calls are not used.
     */
    private static ChatPubsubContentDBManager CHAT_PUBSUB_CONTENT_DB_MANAGER_INSTANCE;
    private DaoSession daoSession;
    private DaoManager daoManager = DaoManager.getInstance();

    public ChatPubsubContentDBManager(Context context) {
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    public static ChatPubsubContentDBManager getInstance(Context context) {
        if (CHAT_PUBSUB_CONTENT_DB_MANAGER_INSTANCE == null) {
            CHAT_PUBSUB_CONTENT_DB_MANAGER_INSTANCE = new ChatPubsubContentDBManager(context);
        }
        return CHAT_PUBSUB_CONTENT_DB_MANAGER_INSTANCE;
    }

    public Long insertPubsubContent(PubSubItemContent pubSubItemContent) {
        // Returns the row id that greenDAO assigns; an exception from the insert is not caught
        // here and reaches the caller.
        return daoManager.getDaoSession().insert(pubSubItemContent);
    }

    public void insertPubsubContents(final List<PubSubItemContent> pubSubItemContents) {
        daoManager.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Each insert has its own catch, so a failing item is logged and skipped, the loop
                // goes on, and the transaction still completes with the other rows.
                for (int i = 0; i < pubSubItemContents.size(); i++) {
                    try {
                        daoManager.getDaoSession().insert(pubSubItemContents.get(i));
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
            }
        });
    }

    /**
     * Returns false, after logging, when the update throws, instead of passing the exception on.
     */
    public boolean updateEntity(PubSubItemContent pubSubItemContent) {
        try {
            daoSession.update(pubSubItemContent);
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
        return true;
    }

    public PubSubItemContent queryAttentionWithNodeID(Long tableId) {
        // Matches on TableId; unique() yields null when no row matches and throws when more than
        // one does.
        WhereCondition whereCondition1 = PubSubItemContentDao.Properties.TableId.eq(tableId);
        return (PubSubItemContent) daoSession.queryBuilder(PubSubItemContent.class)
                .where(whereCondition1).unique();
    }

    /**
     * Each condition passed to where is ANDed with the others, and a null or empty list lists
     * every stored row. When the query throws, the method returns null, not an empty list.
     */
    public List<PubSubItemContent> queryWithCondition(List<WhereCondition> conditions) {
        QueryBuilder queryBuilder = daoManager.getDaoSession().queryBuilder(PubSubItemContent.class);
        List<PubSubItemContent> result = null;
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
     * Chooses update or insert for the batch from whether any row with GroupId equal to nodeId
     * exists; items beyond the stored rows are inserted. Returns true when the transaction
     * finishes, false when it throws.
     */
    public boolean insertOrUpdateMessages(Long nodeId, final List<PubSubItemContent> pubSubItemContents) {
        try {
            List<PubSubItemContent> messageList;
            List<WhereCondition> conditions = new ArrayList<>();
            conditions.add(PubSubItemContentDao.Properties.GroupId.eq(nodeId));
            // A null result from a failed query falls through to the insert-all branch, the same
            // as when no row has this GroupId.
            messageList = queryWithCondition(conditions);
            if (messageList != null && messageList.size() > 0) {
                final List<PubSubItemContent> finalMessageList = messageList;
                try {
                    daoSession.runInTx(new Runnable() {
                        @Override
                        public void run() {
                            // Pairs items by position: the i-th new item takes the TableId of the
                            // i-th stored row and overwrites that row; items without one are inserted.
                            for (int i = 0; i < pubSubItemContents.size(); i++) {
                                PubSubItemContent message = pubSubItemContents.get(i);
                                if (i >= finalMessageList.size()) {
                                    // Example: 3 stored rows and 5 new items update rows 0 to 2
                                    // and insert items 3 and 4, while 5 stored rows and 2 items
                                    // leave stored rows 2 to 4 unchanged.
                                    insertPubsubContent(message);
                                    continue;
                                }
                                // Changes the caller's item in place. updateEntity catches its own
                                // errors, so a failed update neither stops the loop nor rolls back
                                // the batch. A throwing insert does both and makes the method
                                // return false.
                                message.setTableId(finalMessageList.get(i).getTableId());
                                updateEntity(message);
                            }
                        }
                    });
                    return true;
                } catch (Exception e) {
                    LogUtils.e(e);
                    return false;
                }
            } else {
                try {
                    daoSession.runInTx(new Runnable() {
                        @Override
                        public void run() {
                            // No row matched the GroupId, so every item is inserted; one failing
                            // insert rolls back the whole batch and the method returns false.
                            for (PubSubItemContent other : pubSubItemContents) {
                                insertPubsubContent(other);
                            }
                        }
                    });
                    return true;
                } catch (Exception e) {
                    LogUtils.e(e);
                    return false;
                }
            }

        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

}

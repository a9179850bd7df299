/*
 * Holds the do-not-disturb conversations of each account in MsgNotificationEntity rows. Account
 * plus conversation id names one conversation, and TableId is the key. insertAll replaces rows by
 * key in one transaction. insertOrUpdate and deleteNotification first find rows through
 * queryWithCondition by account and conversation id. deleteByUserId clears an account's rows
 * inside a transaction. getInstance creates the manager lazily and reuses it.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.MsgNotificationEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 消息免打扰会话数据库操作管理员：
 */
public class MsgNotificationDBManager {

    private static MsgNotificationDBManager MSG_NOTIFY_DB_MANAGER_INSTANCE;
    private DaoSession daoSession;

    public MsgNotificationDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();

    }

    /**
     * Lazy creation without locking; the context matters only on the first call.
     */
    public static MsgNotificationDBManager getInstance(Context context) {
        if (MSG_NOTIFY_DB_MANAGER_INSTANCE == null) {
            MSG_NOTIFY_DB_MANAGER_INSTANCE = new MsgNotificationDBManager(context);
        }
        return MSG_NOTIFY_DB_MANAGER_INSTANCE;
    }

    /**
     * 批量插入或者更新免打扰会话
     * @param entityList 会话信息
     */
    public void insertAll(final List<MsgNotificationEntity> entityList){
        // A null or empty list does nothing. Otherwise each entity goes through insertOrReplace in
        // one transaction, so a row whose key already exists is overwritten and the others are
        // added.
        if (entityList != null && !entityList.isEmpty()) {
            daoSession.runInTx(new Runnable() {
                public void run() {
                    for (int i = 0; i < entityList.size() ; i++){
                        MsgNotificationEntity entity = entityList.get(i);
                        daoSession.insertOrReplace(entity);
                    }
                }
            });
        }

    }
    public boolean insertEntity(MsgNotificationEntity entity){
        // No exception handling; a failed insert propagates to the caller.
        return daoSession.insert(entity) != -1;
    }

    /**
     * 查询所有免打扰会话
     * @param account 用户jid
     * @return 会话列表
     */
    public List<MsgNotificationEntity> queryAllNotification(String account){
        WhereCondition con1 = MsgNotificationEntityDao.Properties.Account.eq(account);
        return daoSession.queryBuilder(MsgNotificationEntity.class).where(con1).list();
    }

    /**
     * 条件查询
     * @param where 多个条件的集合
     * @return
     */
    public List<MsgNotificationEntity> queryWithCondition(List<WhereCondition> where){
        // Stays null if the query throws, so callers get null on error and an empty list when
        // nothing matches.
        List<MsgNotificationEntity> list = null;
        QueryBuilder queryBuilder = daoSession.queryBuilder(MsgNotificationEntity.class);
        try {
            if (where != null && where.size() > 0){
                for (int i=0; i< where.size(); i++){
                    // Each where call adds one more condition, so all conditions are ANDed. Both
                    // branches sort by TableId descending; with no conditions, every row of every
                    // account comes back.
                    queryBuilder.where(where.get(i));
                }
                list = queryBuilder.orderDesc(MsgNotificationEntityDao.Properties.TableId).list();
            }else {
                list = queryBuilder.orderDesc(MsgNotificationEntityDao.Properties.TableId).list();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return list;
    }

    /**
     * 跟新
     * @param entity 对象
     * @return
     */
    public boolean updateEntity(MsgNotificationEntity entity){
        try {
            // update matches on the entity's key, so TableId must already be set.
            daoSession.update(entity);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 插入/更新
     * @param entity 对象
     * @return
     */
    public boolean insertOrUpdate(MsgNotificationEntity entity){
        try {
            List<WhereCondition> wheres = new ArrayList<>();
            wheres.add(MsgNotificationEntityDao.Properties.Account.eq(entity.getAccount()));
            wheres.add(MsgNotificationEntityDao.Properties.ConversationId.eq(entity.getConversationId()));
            List<MsgNotificationEntity> list = queryWithCondition(wheres);
            if (list != null && list.size() > 0){
                // Copies the stored key onto the passed entity, so the update overwrites that row
                // with every field of the new entity. With several matches the first, the highest
                // TableId, wins.
                entity.setTableId(list.get(0).getTableId());
                return updateEntity(entity);
            }else {
                insertEntity(entity);
            }
            // The result of insert is not checked; true only means nothing threw.
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 根据条件删除
     * @param entity 对象
     * @return
     */
    public boolean deleteNotification(MsgNotificationEntity entity){
        try {
            List<WhereCondition> wheres = new ArrayList<>();
            wheres.add(MsgNotificationEntityDao.Properties.Account.eq(entity.getAccount()));
            wheres.add(MsgNotificationEntityDao.Properties.ConversationId.eq(entity.getConversationId()));
            // Every matching row is deleted, not just the first. If queryWithCondition returns
            // null after an error, the loop throws, which ends in the catch and false.
            List<MsgNotificationEntity> list = queryWithCondition(wheres);
            for (MsgNotificationEntity notification : list){
                daoSession.delete(notification);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 根据jid删除数据
     * @param account 用户ID
     * @return
     */
    public boolean deleteByUserId(String account){
        boolean b = true;
        try {
            // The list is read outside the transaction and its rows are deleted inside one. A
            // failure during deletion rolls back every delete and returns false.
            List<MsgNotificationEntity> list = daoSession.queryBuilder(MsgNotificationEntity.class)
                    .where(MsgNotificationEntityDao.Properties.Account.eq(account)).list();
            daoSession.runInTx(()->{
                for (MsgNotificationEntity entity : list){
                    daoSession.delete(entity);
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
            b = false;
        }
        return b;
    }

}

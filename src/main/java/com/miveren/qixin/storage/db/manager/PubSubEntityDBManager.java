/*
 * Reads and writes the public-account subscription table through greenDAO, matching rows by the
 * pair (account, nodeId). Each call takes the DaoSession that DaoManager holds at that moment
 * instead of keeping its own, so DaoManager.init must run first; the constructor does that, and
 * getInstance calls the constructor on first use. The insert-or-update path looks up the pair and
 * copies the stored table id onto the incoming entity, so greenDAO updates that row rather than
 * adding another. The ReturnBool variants wrap calls that can throw, log the exception and report
 * false.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.PubSubEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

/**
 * 公众号信息表操作管理员：每个账号每个 nodeId 一行
 */
public class PubSubEntityDBManager {

    /**
     * Created on the first getInstance call; the Context given to any later call is not used.
     */
    private static PubSubEntityDBManager PUBSUB_ENTITY_DB_MANAGER_INSTANCE;

    /**
     * Only initialises the shared DaoManager and keeps no state, so separate instances all act on
     * the same session.
     */
    public PubSubEntityDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
    }

    /**
     * The session DaoManager holds now (reopened by DaoManager.init when the app's database changes).
     */
    private DaoSession session() {
        return DaoManager.getInstance().getDaoSession();
    }

    public static PubSubEntityDBManager getInstance(Context context) {
        if (PUBSUB_ENTITY_DB_MANAGER_INSTANCE == null) {
            PUBSUB_ENTITY_DB_MANAGER_INSTANCE = new PubSubEntityDBManager(context);
        }
        return PUBSUB_ENTITY_DB_MANAGER_INSTANCE;
    }

    /**
     * 账号已关注(subState 为 1)的公众号
     */
    public List<PubSubEntity> querySelfPubsubs(String account) {
        // The two conditions passed to where are joined with AND, so rows with any subState other
        // than 1 are left out.
        return session().queryBuilder(PubSubEntity.class)
                .where(PubSubEntityDao.Properties.Account.eq(account), PubSubEntityDao.Properties.SubState.eq(1)).list();
    }

    public List<PubSubEntity> queryListWithNodeID(String account, String nodeId) {
        return session().queryBuilder(PubSubEntity.class)
                .where(PubSubEntityDao.Properties.Account.eq(account), PubSubEntityDao.Properties.NodeId.eq(nodeId)).list();
    }

    /**
     * 第一条匹配的公众号，没有时为 null
     */
    public PubSubEntity queryEntityWithNodeID(String account, String nodeId) {
        List<PubSubEntity> list = queryListWithNodeID(account, nodeId);
        // If several rows share the pair, the first one returned wins; the query sets no ordering.
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean insertEntityReturnBool(PubSubEntity entity) {
        try {
            // greenDAO's insert returns the new row id, and an exception such as a constraint
            // failure is logged and becomes false.
            return session().insert(entity) != -1;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 插入或按 (account, nodeId) 更新，返回表 id；fetched 为 1 表示信息刚从服务器取得，记下更新时间
     */
    public long insertOrUpdate(PubSubEntity entity, int fetched) {
        // Any other value leaves updateTime as the caller set it; because update writes the whole
        // entity, that value replaces the stored one.
        if (fetched == 1) {
            entity.setUpdateTime(System.currentTimeMillis());
        }
        PubSubEntity stored = queryEntityWithNodeID(entity.getAccount(), entity.getNodeId());
        if (stored != null) {
            // Reusing the stored primary key makes update hit the existing row. If several rows
            // share the pair, only the first is overwritten.
            entity.setTableId(stored.getTableId());
            session().update(entity);
            return entity.getTableId();
        }
        return session().insert(entity);
    }

    public boolean insertOrUpdateReturnBool(PubSubEntity entity, int fetched) {
        try {
            // Either a -1 id or a thrown exception gives false.
            return insertOrUpdate(entity, fetched) != -1;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    public void insertorUpdateList(List<PubSubEntity> list) {
        // Null or empty input returns at once and opens no transaction.
        if (list == null || list.isEmpty()) {
            return;
        }
        // The lookups and writes for the whole batch share one transaction, so an exception from
        // any item rolls back the items written before it. Passing 0 keeps each entity's own
        // updateTime.
        session().runInTx(() -> {
            for (PubSubEntity entity : list) {
                insertOrUpdate(entity, 0);
            }
        });
    }

    public boolean updateEntity(PubSubEntity entity) {
        try {
            session().update(entity);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 只更新关注状态
     */
    public void updateEntityState(String account, String nodeId, int state) {
        // Every row that matches the pair is changed, not only the first, and no match means no
        // change. Each row is written back whole, using the values just read.
        for (PubSubEntity entity : queryListWithNodeID(account, nodeId)) {
            entity.setSubState(state);
            session().update(entity);
        }
    }

    public void deleteEntity(PubSubEntity entity) {
        try {
            // Without a table id the entity cannot be deleted by key, so every stored row with the
            // same (account, nodeId) is removed instead.
            if (entity.getTableId() == null) {
                for (PubSubEntity stored : queryListWithNodeID(entity.getAccount(), entity.getNodeId())) {
                    session().delete(stored);
                }
            } else {
                session().delete(entity);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}

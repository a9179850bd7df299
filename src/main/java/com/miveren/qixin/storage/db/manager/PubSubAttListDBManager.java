/*
 * Keeps the pub-sub accounts an account follows in the shared greenDAO session, one row per
 * (account, node id) as far as insertOrUpdateEntity maintains it. Reads list by Pinyin or look up
 * a single node; the write methods catch and log failures, with the inserts returning false, while
 * the queries let exceptions through.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.PubSubAttention;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.PubSubAttentionDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 已关注公众号列表操作管理员：
 */
public class PubSubAttListDBManager {

    /**
     * Created lazily by getInstance with the first context given.
     */
    private static PubSubAttListDBManager PUBSUB_ATT_DB_MANAGER_INSTANCE;

    public PubSubAttListDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
    }

    /**
     * The session DaoManager holds now (reopened by DaoManager.init when the app's database changes).
     */
    private DaoSession session() {
        return DaoManager.getInstance().getDaoSession();
    }

    public static PubSubAttListDBManager getInstance(Context context) {
        if (PUBSUB_ATT_DB_MANAGER_INSTANCE == null) {
            PUBSUB_ATT_DB_MANAGER_INSTANCE = new PubSubAttListDBManager(context);
        }
        return PUBSUB_ATT_DB_MANAGER_INSTANCE;
    }

    /**
     * 账号关注的公众号，按拼音排序
     */
    public List<PubSubAttention> querySelfPubsubs(String account) {
        return session().queryBuilder(PubSubAttention.class).where(PubSubAttentionDao.Properties.Account.eq(account))
                .orderAsc(PubSubAttentionDao.Properties.Pinyin).list();
    }

    public PubSubAttention queryAttentionWithNodeID(String account, String nodeId) {
        // Returns the first row for the pair, or null when none; insertEntity does not check the
        // pair, so more than one row can exist.
        List<PubSubAttention> list = session().queryBuilder(PubSubAttention.class)
                .where(PubSubAttentionDao.Properties.Account.eq(account), PubSubAttentionDao.Properties.AttentionNodeId.eq(nodeId))
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 名称或拼音包含 key 的已关注公众号
     */
    public List<PubSubAttention> queryPubsubsWithKey(String account, String key) {
        // The builder is kept in a variable because or() belongs to the same builder; the
        // condition becomes account AND (name LIKE %key% OR pinyin LIKE %key%).
        QueryBuilder<PubSubAttention> queryBuilder = session().queryBuilder(PubSubAttention.class);
        // key goes into the pattern unescaped, so % or _ in key act as wildcards, and an empty key
        // matches any row whose name or pinyin is not null.
        return queryBuilder.where(PubSubAttentionDao.Properties.Account.eq(account),
                queryBuilder.or(PubSubAttentionDao.Properties.AttentionNodeName.like("%" + key + "%"),
                        PubSubAttentionDao.Properties.Pinyin.like("%" + key + "%")))
                .orderAsc(PubSubAttentionDao.Properties.Pinyin).list();
    }

    public boolean insertEntity(PubSubAttention entity) {
        try {
            // True when the returned row id is not -1; a thrown error is caught below and gives
            // false.
            return session().insert(entity) != -1;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 按 (account, nodeId) 插入或更新
     */
    public boolean insertOrUpdateEntity(PubSubAttention entity) {
        try {
            // Looks up the stored row by the entity's account and node id; copying its table id
            // makes update overwrite that row with every field of the given entity.
            PubSubAttention stored = queryAttentionWithNodeID(entity.getAccount(), entity.getAttentionNodeId());
            if (stored != null) {
                entity.setTableId(stored.getTableId());
                session().update(entity);
            } else {
                session().insert(entity);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    public void deleteEntity(String account, String nodeId) {
        // Alias of deleteEntityByNodeId.
        deleteEntityByNodeId(account, nodeId);
    }

    public void deleteEntityByNodeId(String account, String nodeId) {
        try {
            // Every row for the pair is deleted one by one without a transaction; a failure is
            // logged and the rows after it stay.
            List<PubSubAttention> list = session().queryBuilder(PubSubAttention.class)
                    .where(PubSubAttentionDao.Properties.Account.eq(account), PubSubAttentionDao.Properties.AttentionNodeId.eq(nodeId))
                    .list();
            for (PubSubAttention attention : list) {
                session().delete(attention);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}

/*
 * Maps PubSubAttention to seven PUB_SUB_ATTENTION columns for greenDAO, with TableId as the only
 * key. The constructor forwards its arguments to EntityDao.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.PubSubAttention;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps PubSubAttention to the PUB_SUB_ATTENTION table with a Long key taken from tableId (see EntityDao).
 */
public class PubSubAttentionDao extends EntityDao<PubSubAttention> {

    public static final String TABLENAME = "PUB_SUB_ATTENTION";

    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        /**
         * AttentionNodeId is a String, the same type as NodeId in PubSubEntityDao.
         */
        public final static Property AttentionNodeId = new Property(2, String.class, "attentionNodeId", false, "ATTENTION_NODE_ID");
        public final static Property AttentionNodeName = new Property(3, String.class, "attentionNodeName", false, "ATTENTION_NODE_NAME");
        /**
         * Alpha and Pinyin are String columns, so sorting by them orders the stored text.
         */
        public final static Property Alpha = new Property(4, String.class, "alpha", false, "ALPHA");
        public final static Property Pinyin = new Property(5, String.class, "pinyin", false, "PINYIN");
        /**
         * PubSubEntityID is a non-key boxed Long, the same type as the TableId key in
         * PubSubEntityDao, and it may be null.
         */
        public final static Property PubSubEntityID = new Property(6, Long.class, "pubSubEntityID", false, "PUB_SUB_ENTITY_ID");
    }

    public PubSubAttentionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, PubSubAttention.class);
    }
}

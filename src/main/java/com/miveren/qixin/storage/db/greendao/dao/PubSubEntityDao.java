/*
 * Maps PubSubEntity to eleven PUB_SUB_ENTITY columns, at ordinals 0 to 10. The constructor
 * forwards to EntityDao and keeps no session.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.PubSubEntity;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps PubSubEntity to the PUB_SUB_ENTITY table with a Long key taken from tableId (see EntityDao).
 */
public class PubSubEntityDao extends EntityDao<PubSubEntity> {

    public static final String TABLENAME = "PUB_SUB_ENTITY";

    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        /**
         * NodeId is a String, separate from the Long TableId key, so lookups by node use String
         * values.
         */
        public final static Property NodeId = new Property(2, String.class, "nodeId", false, "NODE_ID");
        public final static Property NodeName = new Property(3, String.class, "nodeName", false, "NODE_NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Menu = new Property(6, String.class, "menu", false, "MENU");
        /**
         * NodeType and SubCount are boxed Integer and may be null, while SubState below is a
         * primitive int and cannot be.
         */
        public final static Property NodeType = new Property(7, Integer.class, "nodeType", false, "NODE_TYPE");
        public final static Property SubCount = new Property(8, Integer.class, "subCount", false, "SUB_COUNT");
        public final static Property SubState = new Property(9, int.class, "subState", false, "SUB_STATE");
        /**
         * UpdateTime is a boxed Long, so ordering by it places the rows holding null together,
         * apart from the others.
         */
        public final static Property UpdateTime = new Property(10, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public PubSubEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, PubSubEntity.class);
    }
}

/*
 * Describes the SUB_APPLICATION_UNREAD_NUM_ENTITY table's ten columns for greenDAO queries and
 * passes the config, session and SubApplicationUnreadNumEntity class to EntityDao.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps SubApplicationUnreadNumEntity to the SUB_APPLICATION_UNREAD_NUM_ENTITY table with a Long key taken from tableId (see EntityDao).
 */
public class SubApplicationUnreadNumEntityDao extends EntityDao<SubApplicationUnreadNumEntity> {

    public static final String TABLENAME = "SUB_APPLICATION_UNREAD_NUM_ENTITY";

    /**
     * Column descriptors for query conditions; ordinals follow column order and only TableId is
     * flagged as primary key.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property SubAppId = new Property(2, String.class, "subAppId", false, "SUB_APP_ID");
        /**
         * UnreadMessageCount, SubAppType, SubAppIndex and UnreadType use primitive int, so these
         * entity fields cannot be null and read as 0 when never set.
         */
        public final static Property UnreadMessageCount = new Property(3, int.class, "unreadMessageCount", false, "UNREAD_MESSAGE_COUNT");
        public final static Property SubAppType = new Property(4, int.class, "subAppType", false, "SUB_APP_TYPE");
        public final static Property SubAppIndex = new Property(5, int.class, "subAppIndex", false, "SUB_APP_INDEX");
        public final static Property UnreadType = new Property(6, int.class, "unreadType", false, "UNREAD_TYPE");
        public final static Property LastMessage = new Property(7, String.class, "lastMessage", false, "LAST_MESSAGE");
        /**
         * LastMessageTime is text, so ordering by it sorts by string, not by numeric time.
         */
        public final static Property LastMessageTime = new Property(8, String.class, "lastMessageTime", false, "LAST_MESSAGE_TIME");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
    }

    public SubApplicationUnreadNumEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, SubApplicationUnreadNumEntity.class);
    }
}

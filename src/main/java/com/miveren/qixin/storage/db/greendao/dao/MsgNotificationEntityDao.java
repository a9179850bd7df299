/*
 * Maps MsgNotificationEntity to the seven MSG_NOTIFICATION_ENTITY columns, at ordinals 0 to 6. The
 * constructor just forwards to EntityDao.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps MsgNotificationEntity to the MSG_NOTIFICATION_ENTITY table with a Long key taken from tableId (see EntityDao).
 */
public class MsgNotificationEntityDao extends EntityDao<MsgNotificationEntity> {

    public static final String TABLENAME = "MSG_NOTIFICATION_ENTITY";

    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        /**
         * ConversationId and Account are String columns, so lookups on them compare text.
         */
        public final static Property ConversationId = new Property(2, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property ConversationName = new Property(3, String.class, "conversationName", false, "CONVERSATION_NAME");
        /**
         * Type and NotificationEnabled are primitive int and UpdateTime is a primitive long, so
         * none of them can be null. NotificationEnabled is an int rather than a boolean, so
         * conditions on it compare numbers.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property NotificationEnabled = new Property(5, int.class, "notificationEnabled", false, "NOTIFICATION_ENABLED");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public MsgNotificationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MsgNotificationEntity.class);
    }
}

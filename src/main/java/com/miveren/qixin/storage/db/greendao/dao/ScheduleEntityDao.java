/*
 * Describes the SCHEDULE_ENTITY table's eight columns for greenDAO queries and passes the config,
 * session and ScheduleEntity class to EntityDao.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ScheduleEntity to the SCHEDULE_ENTITY table with a Long key taken from tableId (see EntityDao).
 */
public class ScheduleEntityDao extends EntityDao<ScheduleEntity> {

    public static final String TABLENAME = "SCHEDULE_ENTITY";

    /**
     * Column descriptors for query conditions; ordinals follow column order and only TableId is
     * flagged as primary key.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        /**
         * StartTime and EndTime use primitive long, so these entity fields cannot be null, unlike
         * the string columns.
         */
        public final static Property StartTime = new Property(4, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, long.class, "endTime", false, "END_TIME");
        public final static Property NotificationArray = new Property(6, String.class, "notificationArray", false, "NOTIFICATION_ARRAY");
        /**
         * CreateTime is text while StartTime and EndTime are numbers, so the two kinds of time do
         * not compare directly in SQL.
         */
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "CREATE_TIME");
    }

    public ScheduleEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ScheduleEntity.class);
    }
}

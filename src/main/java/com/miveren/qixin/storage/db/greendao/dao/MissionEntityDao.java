/*
 * Maps MissionEntity, which lives in a different package from the other entities here, to
 * MISSION_ENTITY for greenDAO. Its 29 Properties constants, at ordinals 0 to 28, mix primitive
 * long and boolean columns with boxed Integer and String ones. The constructor only forwards to
 * EntityDao; no session is kept and attachEntity is not overridden.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps MissionEntity to the MISSION_ENTITY table with a Long key taken from tableId (see EntityDao).
 */
public class MissionEntityDao extends EntityDao<MissionEntity> {

    public static final String TABLENAME = "MISSION_ENTITY";

    public static class Properties {
        /**
         * This is the only key column, and as a boxed Long an unsaved entity can hold null here.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Task_id = new Property(2, String.class, "task_id", false, "TASK_ID");
        public final static Property Subject = new Property(3, String.class, "subject", false, "SUBJECT");
        public final static Property Task_type_alias = new Property(4, String.class, "task_type_alias", false, "TASK_TYPE_ALIAS");
        public final static Property Task_type_name = new Property(5, String.class, "task_type_name", false, "TASK_TYPE_NAME");
        public final static Property View_source = new Property(6, String.class, "view_source", false, "VIEW_SOURCE");
        public final static Property Execute_members = new Property(7, String.class, "execute_members", false, "EXECUTE_MEMBERS");
        public final static Property Cc_members = new Property(8, String.class, "cc_members", false, "CC_MEMBERS");
        public final static Property Task_state = new Property(9, String.class, "task_state", false, "TASK_STATE");
        /**
         * Is_complete is typed String, unlike the boolean Is_creator, Is_executor and Is_copy, so
         * conditions on it take String values, not true or false.
         */
        public final static Property Is_complete = new Property(10, String.class, "is_complete", false, "IS_COMPLETE");
        public final static Property Major = new Property(11, String.class, "major", false, "MAJOR");
        public final static Property Major_alias = new Property(12, String.class, "major_alias", false, "MAJOR_ALIAS");
        public final static Property Remind = new Property(13, String.class, "remind", false, "REMIND");
        public final static Property Admin_id = new Property(14, String.class, "admin_id", false, "ADMIN_ID");
        public final static Property Admin_username = new Property(15, String.class, "admin_username", false, "ADMIN_USERNAME");
        public final static Property Whose_task = new Property(16, String.class, "whose_task", false, "WHOSE_TASK");
        public final static Property Execute_dynamic = new Property(17, String.class, "execute_dynamic", false, "EXECUTE_DYNAMIC");
        /**
         * Stime, Etime, Ctime and Calendar_id are primitive long, so they always hold a number,
         * and range conditions on them compare longs.
         */
        public final static Property Stime = new Property(18, long.class, "stime", false, "STIME");
        public final static Property Etime = new Property(19, long.class, "etime", false, "ETIME");
        public final static Property Ctime = new Property(20, long.class, "ctime", false, "CTIME");
        public final static Property Calendar_id = new Property(21, long.class, "calendar_id", false, "CALENDAR_ID");
        /**
         * Is_allday through Members_dynamic_total are boxed Integer and can be null, which numeric
         * conditions do not match.
         */
        public final static Property Is_allday = new Property(22, Integer.class, "is_allday", false, "IS_ALLDAY");
        public final static Property Overdue = new Property(23, Integer.class, "overdue", false, "OVERDUE");
        public final static Property Members_complete_total = new Property(24, Integer.class, "members_complete_total", false, "MEMBERS_COMPLETE_TOTAL");
        public final static Property Members_dynamic_total = new Property(25, Integer.class, "members_dynamic_total", false, "MEMBERS_DYNAMIC_TOTAL");
        /**
         * The three boolean flags are primitive, so each row maps to true or false, never null.
         */
        public final static Property Is_creator = new Property(26, boolean.class, "is_creator", false, "IS_CREATOR");
        public final static Property Is_executor = new Property(27, boolean.class, "is_executor", false, "IS_EXECUTOR");
        public final static Property Is_copy = new Property(28, boolean.class, "is_copy", false, "IS_COPY");
    }

    /**
     * Passes MissionEntity.class from its own package so EntityDao knows the entity type.
     */
    public MissionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MissionEntity.class);
    }
}

/*
 * Gives greenDAO the eight GROUP_INFO columns for GroupInfo, at ordinals 0 to 7. The constructor
 * just forwards the config, session and entity class to EntityDao.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.GroupInfo;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps GroupInfo to the GROUP_INFO table with a Long key taken from tableId (see EntityDao).
 */
public class GroupInfoDao extends EntityDao<GroupInfo> {

    public static final String TABLENAME = "GROUP_INFO";

    public static class Properties {
        /**
         * TableId is a boxed Long, so a new entity can carry a null key before it is stored.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Group_id = new Property(2, String.class, "group_id", false, "GROUP_ID");
        public final static Property Group_name = new Property(3, String.class, "group_name", false, "GROUP_NAME");
        /**
         * Count is a primitive int and Update_date a primitive long, so neither can be null on the
         * entity, and conditions on Update_date take long values.
         */
        public final static Property Count = new Property(4, int.class, "count", false, "COUNT");
        public final static Property Update_date = new Property(5, long.class, "update_date", false, "UPDATE_DATE");
        public final static Property UserListJson = new Property(6, String.class, "userListJson", false, "USER_LIST_JSON");
        public final static Property Creator = new Property(7, String.class, "creator", false, "CREATOR");
    }

    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GroupInfo.class);
    }
}

/*
 * Maps MySubApplication to seven MY_SUB_APPLICATION columns, with TableId at ordinal 0 as the only
 * key. The constructor forwards its arguments to EntityDao.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.MySubApplication;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps MySubApplication to the MY_SUB_APPLICATION table with a Long key taken from tableId (see EntityDao).
 */
public class MySubApplicationDao extends EntityDao<MySubApplication> {

    public static final String TABLENAME = "MY_SUB_APPLICATION";

    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property SubAppId = new Property(1, String.class, "subAppId", false, "SUB_APP_ID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        /**
         * SubAppIndex and SubAppManualIndex are boxed Integer, so either may be null, and ordering
         * by them groups the null rows together rather than failing.
         */
        public final static Property SubAppIndex = new Property(3, Integer.class, "subAppIndex", false, "SUB_APP_INDEX");
        public final static Property SubAppManualIndex = new Property(4, Integer.class, "subAppManualIndex", false, "SUB_APP_MANUAL_INDEX");
        /**
         * SubAppCategoryId is a boxed Long while SubGroupId is a String, so the two ids take
         * different value types in conditions.
         */
        public final static Property SubAppCategoryId = new Property(5, Long.class, "subAppCategoryId", false, "SUB_APP_CATEGORY_ID");
        public final static Property SubGroupId = new Property(6, String.class, "subGroupId", false, "SUB_GROUP_ID");
    }

    public MySubApplicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MySubApplication.class);
    }
}

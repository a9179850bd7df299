/*
 * Maps NewFriendEntity to the seven columns of the NEW_FRIEND_ENTITY table for greenDAO. The
 * constructor forwards config, session and entity class to EntityDao and adds nothing else.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.NewFriendEntity;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps NewFriendEntity to the NEW_FRIEND_ENTITY table with a Long key taken from tableId (see EntityDao).
 */
public class NewFriendEntityDao extends EntityDao<NewFriendEntity> {

    public static final String TABLENAME = "NEW_FRIEND_ENTITY";

    public static class Properties {
        /**
         * This is the only key, and every other column here is a String.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Login_id = new Property(2, String.class, "login_id", false, "LOGIN_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Status is typed String, so conditions on it take String values rather than numbers.
         */
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        /**
         * Remark_name sits at ordinal 6, the last, so a row has seven values.
         */
        public final static Property Remark_name = new Property(6, String.class, "remark_name", false, "REMARK_NAME");
    }

    public NewFriendEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, NewFriendEntity.class);
    }
}

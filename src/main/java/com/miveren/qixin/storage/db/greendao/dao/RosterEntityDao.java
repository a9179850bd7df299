/*
 * Describes the ROSTER_ENTITY table's nine columns for greenDAO queries and passes the config,
 * session and RosterEntity class to EntityDao.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.RosterEntity;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps RosterEntity to the ROSTER_ENTITY table with a Long key taken from tableId (see EntityDao).
 */
public class RosterEntityDao extends EntityDao<RosterEntity> {

    public static final String TABLENAME = "ROSTER_ENTITY";

    /**
     * Column descriptors for building query conditions, such as Properties.Account.eq(account);
     * each gives ordinal, Java type, field name, primary-key flag and column name, with ordinals
     * following column order.
     */
    public static class Properties {
        /**
         * The only column flagged as primary key; it is a boxed Long, so an entity not yet stored
         * can hold null here.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Realname = new Property(3, String.class, "realname", false, "REALNAME");
        public final static Property Alpha = new Property(4, String.class, "alpha", false, "ALPHA");
        public final static Property Pinyin = new Property(5, String.class, "pinyin", false, "PINYIN");
        public final static Property SortKey = new Property(6, String.class, "sortKey", false, "SORT_KEY");
        public final static Property AvatarUrl = new Property(7, String.class, "avatarUrl", false, "AVATAR_URL");
        /**
         * IsActive is kept as text, not as a boolean, so conditions on it compare strings.
         */
        public final static Property IsActive = new Property(8, String.class, "isActive", false, "IS_ACTIVE");
    }

    public RosterEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, RosterEntity.class);
    }
}

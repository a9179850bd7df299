/*
 * Maps MailContactsEntity to its nine MAIL_CONTACTS_ENTITY columns for greenDAO. Like the other
 * mail DAOs, it keeps its DaoSession so that attachEntity can pass it to each attached entity.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.MailContactsEntity;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps MailContactsEntity to the MAIL_CONTACTS_ENTITY table with a Long key taken from table_id (see EntityDao).
 */
public class MailContactsEntityDao extends EntityDao<MailContactsEntity> {

    public static final String TABLENAME = "MAIL_CONTACTS_ENTITY";

    public static class Properties {
        public final static Property Table_id = new Property(0, Long.class, "table_id", true, "TABLE_ID");
        public final static Property Account_id = new Property(1, String.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Mail_address = new Property(2, String.class, "mail_address", false, "MAIL_ADDRESS");
        public final static Property Mail_realname = new Property(3, String.class, "mail_realname", false, "MAIL_REALNAME");
        /**
         * Mail_pinyin, Mail_sort_key and Mail_alpha are plain String columns, so ordering by them
         * sorts their String values.
         */
        public final static Property Mail_pinyin = new Property(4, String.class, "mail_pinyin", false, "MAIL_PINYIN");
        public final static Property Mail_sort_key = new Property(5, String.class, "mail_sort_key", false, "MAIL_SORT_KEY");
        public final static Property Mail_alpha = new Property(6, String.class, "mail_alpha", false, "MAIL_ALPHA");
        /**
         * Origin is a boxed Integer and Update_time a boxed Long, so both may be null; only
         * Table_id carries the key flag.
         */
        public final static Property Origin = new Property(7, Integer.class, "origin", false, "ORIGIN");
        public final static Property Update_time = new Property(8, Long.class, "update_time", false, "UPDATE_TIME");
    }

    /**
     * Final and set once in the constructor; attachEntity reads it for every entity it attaches.
     */
    private final DaoSession daoSession;

    public MailContactsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MailContactsEntity.class);
        this.daoSession = daoSession;
    }

    /**
     * Entities read or written here can delete, refresh and update themselves.
     */
    @Override
    protected final void attachEntity(MailContactsEntity entity) {
        // The base hook runs before the session is set, and final stops subclasses from dropping
        // that step.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
}

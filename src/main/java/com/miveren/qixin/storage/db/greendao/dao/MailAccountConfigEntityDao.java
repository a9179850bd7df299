/*
 * Maps MailAccountConfigEntity rows for greenDAO and, unlike the plain DAOs beside it, keeps the
 * DaoSession it was built with. The constructor passes config, session and entity class to
 * EntityDao and then stores that session. attachEntity then hands the stored session to each
 * entity passed to the hook.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.MailAccountConfigEntity;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps MailAccountConfigEntity to the MAIL_ACCOUNT_CONFIG_ENTITY table with a Long key taken from table_id (see EntityDao).
 */
public class MailAccountConfigEntityDao extends EntityDao<MailAccountConfigEntity> {

    public static final String TABLENAME = "MAIL_ACCOUNT_CONFIG_ENTITY";

    /**
     * Ordinals run 0 to 20, so a row has 21 values, and Table_id is the only column flagged as
     * key.
     */
    public static class Properties {
        public final static Property Table_id = new Property(0, Long.class, "table_id", true, "TABLE_ID");
        public final static Property Account_id = new Property(1, String.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Pop3_name = new Property(2, String.class, "pop3_name", false, "POP3_NAME");
        public final static Property Pop3_outer_name = new Property(3, String.class, "pop3_outer_name", false, "POP3_OUTER_NAME");
        /**
         * The ports and the SSL settings are typed String, so query conditions on them take String
         * values such as the port text rather than ints.
         */
        public final static Property Pop3_port = new Property(4, String.class, "pop3_port", false, "POP3_PORT");
        public final static Property Pop_ssl = new Property(5, String.class, "pop_ssl", false, "POP_SSL");
        public final static Property Imap_name = new Property(6, String.class, "imap_name", false, "IMAP_NAME");
        public final static Property Imap_port = new Property(7, String.class, "imap_port", false, "IMAP_PORT");
        public final static Property Imap_ssl = new Property(8, String.class, "imap_ssl", false, "IMAP_SSL");
        public final static Property Smtp_name = new Property(9, String.class, "smtp_name", false, "SMTP_NAME");
        public final static Property Smtp_outer_name = new Property(10, String.class, "smtp_outer_name", false, "SMTP_OUTER_NAME");
        public final static Property Smtp_port = new Property(11, String.class, "smtp_port", false, "SMTP_PORT");
        public final static Property Smtp_ssl = new Property(12, String.class, "smtp_ssl", false, "SMTP_SSL");
        public final static Property Account_name = new Property(13, String.class, "account_name", false, "ACCOUNT_NAME");
        public final static Property Password = new Property(14, String.class, "password", false, "PASSWORD");
        public final static Property Account_sign = new Property(15, String.class, "account_sign", false, "ACCOUNT_SIGN");
        /**
         * Is_default is a boxed Integer, so it may be null, and a condition comparing it to a
         * number will not match a null row.
         */
        public final static Property Is_default = new Property(16, Integer.class, "is_default", false, "IS_DEFAULT");
        public final static Property Remark = new Property(17, String.class, "remark", false, "REMARK");
        public final static Property SynCount = new Property(18, String.class, "synCount", false, "SYN_COUNT");
        public final static Property UpdateType = new Property(19, String.class, "updateType", false, "UPDATE_TYPE");
        /**
         * ObtainTime is a boxed Long and can likewise be null.
         */
        public final static Property ObtainTime = new Property(20, Long.class, "obtainTime", false, "OBTAIN_TIME");
    }

    /**
     * Kept because attachEntity receives only the entity and needs the session to give to it.
     */
    private final DaoSession daoSession;

    public MailAccountConfigEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MailAccountConfigEntity.class);
        this.daoSession = daoSession;
    }

    /**
     * Entities read or written here can delete, refresh and update themselves.
     */
    @Override
    protected final void attachEntity(MailAccountConfigEntity entity) {
        // The base hook runs first and the session is set after it; the method is final, so no
        // subclass can skip the __setDaoSession step.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
}

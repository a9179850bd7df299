/*
 * Maps MailInfoEntity to the 30 columns of MAIL_INFO_ENTITY and keeps its DaoSession so
 * attachEntity can hand it to each entity the DAO attaches. The constructor forwards config,
 * session and entity class to EntityDao and then stores the session. Query code uses the
 * Properties constants to filter on read, reply, delete and folder state.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.MailInfoEntity;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps MailInfoEntity to the MAIL_INFO_ENTITY table with a Long key taken from tableId (see EntityDao).
 */
public class MailInfoEntityDao extends EntityDao<MailInfoEntity> {

    public static final String TABLENAME = "MAIL_INFO_ENTITY";

    /**
     * Ordinals 0 to 29 give 30 values per row, and TableId at 0 is the only key.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Mail_uuid = new Property(2, String.class, "mail_uuid", false, "MAIL_UUID");
        public final static Property Mail_name = new Property(3, String.class, "mail_name", false, "MAIL_NAME");
        public final static Property Mail_id = new Property(4, String.class, "mail_id", false, "MAIL_ID");
        /**
         * The four status columns and Mail_completeness are boxed Integer, so rows may hold null
         * there, and an equality test against a number skips those rows.
         */
        public final static Property Read_status = new Property(5, Integer.class, "read_status", false, "READ_STATUS");
        public final static Property Reply_status = new Property(6, Integer.class, "reply_status", false, "REPLY_STATUS");
        public final static Property Delete_status = new Property(7, Integer.class, "delete_status", false, "DELETE_STATUS");
        public final static Property Forward_status = new Property(8, Integer.class, "forward_status", false, "FORWARD_STATUS");
        public final static Property Mail_completeness = new Property(9, Integer.class, "mail_completeness", false, "MAIL_COMPLETENESS");
        public final static Property Attach_id = new Property(10, String.class, "attach_id", false, "ATTACH_ID");
        public final static Property Mail_sender = new Property(11, String.class, "mail_sender", false, "MAIL_SENDER");
        public final static Property Mail_sender_nick = new Property(12, String.class, "mail_sender_nick", false, "MAIL_SENDER_NICK");
        public final static Property Mail_receiver = new Property(13, String.class, "mail_receiver", false, "MAIL_RECEIVER");
        public final static Property Mail_cc = new Property(14, String.class, "mail_cc", false, "MAIL_CC");
        public final static Property Mail_bcc = new Property(15, String.class, "mail_bcc", false, "MAIL_BCC");
        public final static Property Mail_title = new Property(16, String.class, "mail_title", false, "MAIL_TITLE");
        /**
         * The summary and the body each have a plain and an HTML column, all typed String, so the
         * two forms are stored separately.
         */
        public final static Property Mail_summary_html = new Property(17, String.class, "mail_summary_html", false, "MAIL_SUMMARY_HTML");
        public final static Property Mail_summary = new Property(18, String.class, "mail_summary", false, "MAIL_SUMMARY");
        public final static Property Mail_body = new Property(19, String.class, "mail_body", false, "MAIL_BODY");
        public final static Property Mail_body_html = new Property(20, String.class, "mail_body_html", false, "MAIL_BODY_HTML");
        public final static Property Mail_signature = new Property(21, String.class, "mail_signature", false, "MAIL_SIGNATURE");
        /**
         * Send_time is a Long while Reply_time at ordinal 29 is a String, so ordering by the two
         * columns compares different kinds of value.
         */
        public final static Property Send_time = new Property(22, Long.class, "send_time", false, "SEND_TIME");
        public final static Property Send_status = new Property(23, Integer.class, "send_status", false, "SEND_STATUS");
        /**
         * Folder_id is a boxed Integer, so conditions on it take an Integer, and rows holding null
         * never match them.
         */
        public final static Property Folder_id = new Property(24, Integer.class, "folder_id", false, "FOLDER_ID");
        public final static Property Mail_type = new Property(25, String.class, "mail_type", false, "MAIL_TYPE");
        public final static Property Remark = new Property(26, String.class, "remark", false, "REMARK");
        public final static Property Reply_id = new Property(27, String.class, "reply_id", false, "REPLY_ID");
        public final static Property Reply_tag = new Property(28, String.class, "reply_tag", false, "REPLY_TAG");
        public final static Property Reply_time = new Property(29, String.class, "reply_time", false, "REPLY_TIME");
    }

    /**
     * Set once in the constructor and read by attachEntity.
     */
    private final DaoSession daoSession;

    public MailInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MailInfoEntity.class);
        this.daoSession = daoSession;
    }

    /**
     * Entities read or written here can delete, refresh and update themselves.
     */
    @Override
    protected final void attachEntity(MailInfoEntity entity) {
        // The base hook runs first and the session is set after it; final prevents a subclass from
        // replacing this pair of calls.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
}

/*
 * Describes the VCARD_CONTENT table for greenDAO and passes the config, session and VCardContent
 * class to EntityDao.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.VCardContent;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps VCardContent to the VCARD_CONTENT table with a Long key taken from tableId (see EntityDao).
 */
public class VCardContentDao extends EntityDao<VCardContent> {

    public static final String TABLENAME = "VCARD_CONTENT";

    public static class Properties {
        /**
         * Boxed Long key; BaseChatMsgDBManager stores it on a message as vCardContentId and loads
         * the row back by it.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property VcardJid = new Property(2, String.class, "vcardJid", false, "VCARD_JID");
        public final static Property VcardName = new Property(3, String.class, "vcardName", false, "VCARD_NAME");
    }

    public VCardContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, VCardContent.class);
    }
}

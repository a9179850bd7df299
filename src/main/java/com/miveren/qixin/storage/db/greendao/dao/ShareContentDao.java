/*
 * Describes the SHARE_CONTENT table for greenDAO and passes the config, session and ShareContent
 * class to EntityDao; BaseChatMsgDBManager loads these rows by table id from a message's
 * shareContentId.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.ShareContent;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ShareContent to the SHARE_CONTENT table with a Long key taken from tableId (see EntityDao).
 */
public class ShareContentDao extends EntityDao<ShareContent> {

    public static final String TABLENAME = "SHARE_CONTENT";

    /**
     * Column descriptors for query conditions; ordinals follow column order and only TableId is
     * flagged as primary key.
     */
    public static class Properties {
        /**
         * Boxed Long key; this is the id a chat message stores to link its share part.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        /**
         * MessageId is a plain text column here; the link from a message goes through the table
         * id, not this column.
         */
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property ShareTitle = new Property(2, String.class, "shareTitle", false, "SHARE_TITLE");
        public final static Property ShareSummary = new Property(3, String.class, "shareSummary", false, "SHARE_SUMMARY");
        public final static Property ShareUrl = new Property(4, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property SubAppId = new Property(6, String.class, "subAppId", false, "SUB_APP_ID");
        public final static Property SubAppEntityId = new Property(7, String.class, "subAppEntityId", false, "SUB_APP_ENTITY_ID");
        public final static Property MediumType = new Property(8, String.class, "mediumType", false, "MEDIUM_TYPE");
    }

    public ShareContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ShareContent.class);
    }
}

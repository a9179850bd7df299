/*
 * Describes the TEXT_CONTENT table for greenDAO and passes the config, session and TextContent
 * class to EntityDao.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.TextContent;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps TextContent to the TEXT_CONTENT table with a Long key taken from tableId (see EntityDao).
 */
public class TextContentDao extends EntityDao<TextContent> {

    public static final String TABLENAME = "TEXT_CONTENT";

    public static class Properties {
        /**
         * Boxed Long key; BaseChatMsgDBManager stores it on a message as textContentId and loads
         * the row back by it.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property MessageText = new Property(2, String.class, "messageText", false, "MESSAGE_TEXT");
    }

    public TextContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, TextContent.class);
    }
}

/*
 * Maps RecentMessage to fourteen RECENT_MESSAGE columns, at ordinals 0 to 13, for greenDAO. The
 * constructor forwards config, session and entity class to EntityDao. Every numeric column except
 * the Long key is primitive, so those columns hold numbers and never null.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.RecentMessage;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps RecentMessage to the RECENT_MESSAGE table with a Long key taken from tableId (see EntityDao).
 */
public class RecentMessageDao extends EntityDao<RecentMessage> {

    public static final String TABLENAME = "RECENT_MESSAGE";

    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property ConversationId = new Property(2, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property ConversationName = new Property(3, String.class, "conversationName", false, "CONVERSATION_NAME");
        /**
         * Pinyin is a String column, so sorting by it orders the stored text.
         */
        public final static Property Pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
        public final static Property ChatType = new Property(5, int.class, "chatType", false, "CHAT_TYPE");
        /**
         * AvatarBlob is typed String, not byte[], so the avatar is stored as text in this column.
         */
        public final static Property AvatarBlob = new Property(6, String.class, "avatarBlob", false, "AVATAR_BLOB");
        public final static Property AvatarUrl = new Property(7, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property DraftText = new Property(8, String.class, "draftText", false, "DRAFT_TEXT");
        public final static Property LastMsgText = new Property(9, String.class, "lastMsgText", false, "LAST_MSG_TEXT");
        /**
         * LastMsgTime is a primitive long, so ordering rows by it always compares numbers.
         */
        public final static Property LastMsgTime = new Property(10, long.class, "lastMsgTime", false, "LAST_MSG_TIME");
        /**
         * UnreadCount, TopState and TopMode are primitive int, so conditions on them compare
         * numbers and none of them can be null.
         */
        public final static Property UnreadCount = new Property(11, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property TopState = new Property(12, int.class, "topState", false, "TOP_STATE");
        public final static Property TopMode = new Property(13, int.class, "topMode", false, "TOP_MODE");
    }

    public RecentMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, RecentMessage.class);
    }
}

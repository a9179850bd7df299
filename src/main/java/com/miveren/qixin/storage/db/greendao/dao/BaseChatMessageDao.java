/*
 * Declares the twenty-two columns of the chat-message table and plugs converters into eight of
 * them; EntityDao does all table creation, binding and reading from these declarations. Each
 * Property's ordinal is its column position, and its name must match a field of BaseChatMessage or
 * one of its superclasses. The converter slots filled in the constructor use the same ordinals.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.DirectionConvert;
import com.miveren.qixin.storage.db.entity.FileContentConvert;
import com.miveren.qixin.storage.db.entity.MentionedTypeConvert;
import com.miveren.qixin.storage.db.entity.MsgContentTypeConvert;
import com.miveren.qixin.storage.db.entity.MsgStatusConvert;
import com.miveren.qixin.storage.db.entity.MsgTypeConvert;
import com.miveren.qixin.storage.db.entity.PubSubItemContentListConvert;
import com.miveren.qixin.storage.db.entity.ReadStatusConvert;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps BaseChatMessage to the BASE_CHAT_MESSAGE table with a Long key taken from tableId (see EntityDao).
 */
public class BaseChatMessageDao extends EntityDao<BaseChatMessage> {

    /**
     * greenDAO's DaoConfig reads this as the table name, so EntityDao.createTable and
     * DaoMaster.dropAllTables both use it.
     */
    public static final String TABLENAME = "BASE_CHAT_MESSAGE";

    public static class Properties {
        /**
         * The key column is TABLE_ID, not _id. A null tableId on insert is bound as NULL, so
         * SQLite assigns the row id, and EntityDao.updateKeyAfterInsert then writes it back into
         * the entity.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property MessageId = new Property(2, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property ConversationId = new Property(3, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property ConversationName = new Property(4, String.class, "conversationName", false, "CONVERSATION_NAME");
        public final static Property FromId = new Property(5, String.class, "fromId", false, "FROM_ID");
        public final static Property ToId = new Property(6, String.class, "toId", false, "TO_ID");
        public final static Property AvatarUrl = new Property(7, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Domain = new Property(8, String.class, "domain", false, "DOMAIN");
        /**
         * Primitive long, so createTable makes MSG_SERVER_TIME INTEGER NOT NULL, and readEntity
         * never writes a null into this field.
         */
        public final static Property MsgServerTime = new Property(9, long.class, "msgServerTime", false, "MSG_SERVER_TIME");
        public final static Property Remark = new Property(10, String.class, "remark", false, "REMARK");
        /**
         * Ordinals 11 to 16 carry converters. The column holds whatever convertToDatabaseValue
         * returns. On reading, the Integer type makes EntityDao call getInt and pass that Integer
         * to convertToEntityProperty.
         */
        public final static Property Direction = new Property(11, Integer.class, "direction", false, "DIRECTION");
        public final static Property MsgStatus = new Property(12, Integer.class, "msgStatus", false, "MSG_STATUS");
        public final static Property MsgType = new Property(13, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgContentType = new Property(14, Integer.class, "msgContentType", false, "MSG_CONTENT_TYPE");
        public final static Property ReadStatus = new Property(15, Integer.class, "readStatus", false, "READ_STATUS");
        public final static Property MentionedType = new Property(16, Integer.class, "mentionedType", false, "MENTIONED_TYPE");
        /**
         * Ordinals 17 and 18 are Long columns with converters. The stored value comes from
         * FileContentConvert or PubSubItemContentListConvert, and it is read back with getLong
         * before conversion.
         */
        public final static Property FileMsgContent = new Property(17, Long.class, "fileMsgContent", false, "FILE_MSG_CONTENT");
        public final static Property PubsubMsgContents = new Property(18, Long.class, "pubsubMsgContents", false, "PUBSUB_MSG_CONTENTS");
        public final static Property TextContentId = new Property(19, Long.class, "textContentId", false, "TEXT_CONTENT_ID");
        public final static Property ShareContentId = new Property(20, Long.class, "shareContentId", false, "SHARE_CONTENT_ID");
        public final static Property VCardContentId = new Property(21, Long.class, "vCardContentId", false, "V_CARD_CONTENT_ID");
    }

    public BaseChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, BaseChatMessage.class);
        // These are filled after super returns, which is early enough because EntityDao only
        // consults converters when it binds or reads rows. Each index must equal the ordinal of
        // the matching Property. Renumbering Properties without changing these indices would run a
        // converter on the wrong column.
        converters[11] = new DirectionConvert();
        converters[12] = new MsgStatusConvert();
        converters[13] = new MsgTypeConvert();
        converters[14] = new MsgContentTypeConvert();
        converters[15] = new ReadStatusConvert();
        converters[16] = new MentionedTypeConvert();
        converters[17] = new FileContentConvert();
        converters[18] = new PubSubItemContentListConvert();
    }
}

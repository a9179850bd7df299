/*
 * greenDAO entity for one stored chat message, scoped by account and conversation, holding sender
 * and receiver, timing, enum-valued state and the message body. Each enum field is persisted as an
 * Integer column through its own converter. The file body and the pub-sub item list each become a
 * single Long column through their converters, while the objects themselves are kept in other
 * tables. Text, share and vCard bodies are persisted only as Long ids. Their @Transient objects
 * are not written by greenDAO and stay null after a plain load until something sets them. The call
 * content is transient too and has no id field, so it is not stored with the message.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.impl.MentionedType;
import com.miveren.qixin.utils.global.RuiXinEnum;

import java.util.List;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A stored chat message of an account. File and pub-sub bodies are kept through their converters;
 * text, share and vCard bodies are rows of their own whose table ids the message keeps
 * (textContentId, shareContentId, vCardContentId), filled in by BaseChatMsgDBManager.
 */
@Entity
public class BaseChatMessage {

    /**
     * Row id that greenDAO assigns on insert; null marks a message that has not been saved yet.
     */
    @Id
    private Long tableId;
    /**
     * Scopes the row to one login account, so messages of several accounts can share the table.
     */
    private String account;
    /**
     * Message identifier kept alongside, and independent of, the local tableId.
     */
    private String messageId;
    private String conversationId;
    private String conversationName;
    private String fromId;
    private String toId;
    private String avatarUrl;
    /** Domain of the message body, e.g. RuixinMessage.ChatType.PUBSUB.getDomain(). */
    private String domain;
    /**
     * Primitive long, so a message saved without a server time reads back as 0.
     */
    private long msgServerTime;
    private String remark;
    /**
     * Stored as an Integer through DirectionConvert; the mapping between each enum value and its
     * number lives only in that converter, so changing it alters how existing rows read.
     */
    @Convert(converter = DirectionConvert.class, columnType = Integer.class)
    private RuixinMessage.Direction direction;
    @Convert(converter = MsgStatusConvert.class, columnType = Integer.class)
    private RuixinMessage.MsgStatus msgStatus;
    @Convert(converter = MsgTypeConvert.class, columnType = Integer.class)
    private RuixinMessage.MsgType msgType;
    @Convert(converter = MsgContentTypeConvert.class, columnType = Integer.class)
    private RuixinMessage.MsgContentType msgContentType;
    @Convert(converter = ReadStatusConvert.class, columnType = Integer.class)
    private RuiXinEnum.ReadStatus readStatus;
    @Convert(converter = MentionedTypeConvert.class, columnType = Integer.class)
    private MentionedType mentionedType;
    /**
     * Persisted as one Long value produced by FileContentConvert, while the FileContent fields
     * themselves live in their own table.
     */
    @Convert(converter = FileContentConvert.class, columnType = Long.class)
    private FileContent fileMsgContent;
    /**
     * The whole list is reduced to a single Long column by PubSubItemContentListConvert.
     */
    @Convert(converter = PubSubItemContentListConvert.class, columnType = Long.class)
    private List<PubSubItemContent> pubsubMsgContents;
    /**
     * Only this id is persisted for the text body, so it has to be kept in step with
     * textMsgContent whenever the body changes.
     */
    private Long textContentId;
    private Long shareContentId;
    private Long vCardContentId;

    /**
     * Not persisted; after loading, this stays null until it is set from the row that
     * textContentId points to.
     */
    @Transient
    private TextContent textMsgContent;
    @Transient
    private ShareContent shareMsgContent;
    @Transient
    private VCardContent vCardMsgContent;
    /**
     * Transient with no matching id column, so this content does not survive a save and reload.
     */
    @Transient
    private RuiXinCallContent ruiXinCallContent;

    /**
     * No-argument constructor, so instances can be created empty and filled field by field.
     */
    public BaseChatMessage() {
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public long getMsgServerTime() {
        return msgServerTime;
    }

    public void setMsgServerTime(long msgServerTime) {
        this.msgServerTime = msgServerTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public RuixinMessage.Direction getDirection() {
        return direction;
    }

    public void setDirection(RuixinMessage.Direction direction) {
        this.direction = direction;
    }

    public RuixinMessage.MsgStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(RuixinMessage.MsgStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public RuixinMessage.MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(RuixinMessage.MsgType msgType) {
        this.msgType = msgType;
    }

    public RuixinMessage.MsgContentType getMsgContentType() {
        return msgContentType;
    }

    public void setMsgContentType(RuixinMessage.MsgContentType msgContentType) {
        this.msgContentType = msgContentType;
    }

    public RuiXinEnum.ReadStatus getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(RuiXinEnum.ReadStatus readStatus) {
        this.readStatus = readStatus;
    }

    public MentionedType getMentionedType() {
        return mentionedType;
    }

    public void setMentionedType(MentionedType mentionedType) {
        this.mentionedType = mentionedType;
    }

    public FileContent getFileMsgContent() {
        return fileMsgContent;
    }

    public void setFileMsgContent(FileContent fileMsgContent) {
        this.fileMsgContent = fileMsgContent;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this entity directly.
     */
    public List<PubSubItemContent> getPubsubMsgContents() {
        return pubsubMsgContents;
    }

    public void setPubsubMsgContents(List<PubSubItemContent> pubsubMsgContents) {
        this.pubsubMsgContents = pubsubMsgContents;
    }

    public Long getTextContentId() {
        return textContentId;
    }

    public void setTextContentId(Long textContentId) {
        this.textContentId = textContentId;
    }

    public Long getShareContentId() {
        return shareContentId;
    }

    public void setShareContentId(Long shareContentId) {
        this.shareContentId = shareContentId;
    }

    public Long getVCardContentId() {
        return vCardContentId;
    }

    public void setVCardContentId(Long vCardContentId) {
        this.vCardContentId = vCardContentId;
    }

    public TextContent getTextMsgContent() {
        return textMsgContent;
    }

    public void setTextMsgContent(TextContent textMsgContent) {
        this.textMsgContent = textMsgContent;
    }

    public ShareContent getShareMsgContent() {
        return shareMsgContent;
    }

    public void setShareMsgContent(ShareContent shareMsgContent) {
        this.shareMsgContent = shareMsgContent;
    }

    public VCardContent getVCardMsgContent() {
        return vCardMsgContent;
    }

    public void setVCardMsgContent(VCardContent vCardMsgContent) {
        this.vCardMsgContent = vCardMsgContent;
    }

    public RuiXinCallContent getRuiXinCallContent() {
        return ruiXinCallContent;
    }

    public void setRuiXinCallContent(RuiXinCallContent ruiXinCallContent) {
        this.ruiXinCallContent = ruiXinCallContent;
    }
}

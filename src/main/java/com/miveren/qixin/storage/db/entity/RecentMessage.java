/*
 * Holds one entry of an account's recent-conversation list as a greenDAO row. The entry carries
 * the conversation's display data (name, pinyin, avatar), the last message's text and time, the
 * unread count, a draft and two pin fields. All of them are set through the setters with no
 * checks.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One row of the recent-conversation list of an account.
 */
@Entity
public class RecentMessage {

    /**
     * Row key as a Long: it stays null until insert, when greenDAO has the database assign it.
     */
    @Id
    private Long tableId;
    private String account;
    private String conversationId;
    private String conversationName;
    private String pinyin;
    private int chatType;
    /**
     * avatarBlob is a String here, while UserInfo keeps its avatarBlob as a byte[], so moving a
     * value between the two needs a conversion.
     */
    private String avatarBlob;
    private String avatarUrl;
    /**
     * draftText is null in a new instance and is never filled from lastMsgText.
     */
    private String draftText;
    private String lastMsgText;
    /**
     * lastMsgTime is a long and is 0 when never set, so an entry without a time compares below any
     * positive time when entries are ordered on it.
     */
    private long lastMsgTime;
    /**
     * unreadCount is an int that starts at 0 in a new instance and changes only through
     * setUnreadCount.
     */
    private int unreadCount;
    /**
     * topState and topMode are separate ints, both 0 in a new instance, and setting one leaves the
     * other unchanged.
     */
    private int topState;
    private int topMode;

    public RecentMessage() {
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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getAvatarBlob() {
        return avatarBlob;
    }

    public void setAvatarBlob(String avatarBlob) {
        this.avatarBlob = avatarBlob;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDraftText() {
        return draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public String getLastMsgText() {
        return lastMsgText;
    }

    public void setLastMsgText(String lastMsgText) {
        this.lastMsgText = lastMsgText;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getTopState() {
        return topState;
    }

    public void setTopState(int topState) {
        this.topState = topState;
    }

    public int getTopMode() {
        return topMode;
    }

    public void setTopMode(int topMode) {
        this.topMode = topMode;
    }
}

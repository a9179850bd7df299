/*
 * Holds the unread state of one sub-application for an account. An instance is either created
 * empty and filled through the setters, or filled in one step by the ten-argument constructor.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * Unread message count of one sub-application of an account.
 */
public class SubApplicationUnreadNumEntity {

    private Long tableId;
    private String account;
    private String subAppId;
    /**
     * unreadMessageCount is an int, so an instance made with the empty constructor reads 0 unread.
     */
    private int unreadMessageCount;
    private int subAppType;
    private int subAppIndex;
    private int unreadType;
    private String lastMessage;
    /**
     * lastMessageTime is held as a String, not as a number.
     */
    private String lastMessageTime;
    private String remark;

    public SubApplicationUnreadNumEntity() {
    }

    /**
     * The parameters come in a different order from the field declarations: subAppId comes before
     * account, and subAppType and subAppIndex come before unreadMessageCount. Positional calls
     * must follow this parameter list, and a swapped int pair still compiles and is stored
     * swapped.
     */
    public SubApplicationUnreadNumEntity(Long tableId, String subAppId, String account, int subAppType, int subAppIndex,
                                         int unreadMessageCount, int unreadType, String lastMessage, String lastMessageTime,
                                         String remark) {
        this.tableId = tableId;
        this.subAppId = subAppId;
        this.account = account;
        this.subAppType = subAppType;
        this.subAppIndex = subAppIndex;
        this.unreadMessageCount = unreadMessageCount;
        this.unreadType = unreadType;
        this.lastMessage = lastMessage;
        this.lastMessageTime = lastMessageTime;
        this.remark = remark;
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

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}

/*
 * greenDAO entity storing, for each account and conversation, a notification mode and an on/off
 * setting as plain ints, plus the time of the last change. A new object holds 0 in both int
 * fields, and nothing in the class marks them as unset.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Notification (do-not-disturb) setting of one conversation of an account; type is a NotifyType index, notificationEnabled a NotifyEnabled index.
 */
@Entity
public class MsgNotificationEntity {

    /**
     * Null until greenDAO inserts the row and assigns its id.
     */
    @Id
    private Long tableId;
    private String account;
    /**
     * Together with account, this identifies which conversation's setting a row holds. The class
     * itself does not prevent two rows for the same pair.
     */
    private String conversationId;
    private String conversationName;
    private int type;
    private int notificationEnabled;
    /**
     * Primitive long, so it reads 0 until it is set.
     */
    private long updateTime;

    public MsgNotificationEntity() {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(int notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}

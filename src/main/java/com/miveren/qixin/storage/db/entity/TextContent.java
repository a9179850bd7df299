/*
 * Holds the text of one chat message as a greenDAO row, linked to the message through messageId.
 * tableId stays null until insert, when the database assigns it.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Text body of a chat message.
 */
@Entity
public class TextContent {

    @Id
    private Long tableId;
    private String messageId;
    /**
     * messageText is stored exactly as given; nothing here trims or limits it.
     */
    private String messageText;

    public TextContent() {
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }
}

/*
 * Holds one contact-card row for greenDAO, linked to its chat message through messageId. The card
 * itself is only a jid and a name, both plain Strings.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Contact card of a chat message.
 */
@Entity
public class VCardContent {

    /**
     * Row key as a Long: it is null in a new instance, and the database assigns it on insert.
     */
    @Id
    private Long tableId;
    private String messageId;
    /**
     * vcardJid and vcardName are set separately, and nothing here derives the name from the jid.
     */
    private String vcardJid;
    private String vcardName;

    public VCardContent() {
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

    public String getVcardJid() {
        return vcardJid;
    }

    public void setVcardJid(String vcardJid) {
        this.vcardJid = vcardJid;
    }

    public String getVcardName() {
        return vcardName;
    }

    public void setVcardName(String vcardName) {
        this.vcardName = vcardName;
    }
}

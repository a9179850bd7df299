/*
 * Holds the shared-link card of one chat message as a greenDAO row, linked to that message through
 * messageId. The remaining Strings hold the card's title, summary, URL and image, plus two
 * sub-application references and a medium type. All of them are set independently through the
 * setters.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Shared-link card of a chat message.
 */
@Entity
public class ShareContent {

    /**
     * Row key as a Long: it is null in a new instance, and greenDAO has the database assign it on
     * insert.
     */
    @Id
    private Long tableId;
    private String messageId;
    private String shareTitle;
    private String shareSummary;
    private String shareUrl;
    private String imageUrl;
    /**
     * subAppId and subAppEntityId are set independently, and nothing here requires one when the
     * other is present.
     */
    private String subAppId;
    private String subAppEntityId;
    /**
     * mediumType is free text rather than an enum, so setMediumType stores any value unchanged.
     */
    private String mediumType;

    public ShareContent() {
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

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public String getSubAppEntityId() {
        return subAppEntityId;
    }

    public void setSubAppEntityId(String subAppEntityId) {
        this.subAppEntityId = subAppEntityId;
    }

    public String getMediumType() {
        return mediumType;
    }

    public void setMediumType(String mediumType) {
        this.mediumType = mediumType;
    }
}

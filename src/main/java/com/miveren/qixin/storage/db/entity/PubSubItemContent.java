/*
 * Holds one article as a greenDAO row, so each field becomes a column. A caller rebuilds a pub-sub
 * message by loading the rows that share a groupId and sorting them on index. Rows are filled
 * through the no-argument constructor and the setters, and nothing here checks or derives any
 * value.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One article of a pub-sub message; the articles of one message share groupId and are ordered by index.
 */
@Entity
public class PubSubItemContent {

    /**
     * Row key as a Long: it is null in a new instance, and greenDAO lets the database pick it when
     * such a row is inserted.
     */
    @Id
    private Long tableId;
    private Long groupId;
    /**
     * This is an int, so an article whose index was never set reads 0, the same as one set to 0,
     * and the two tie when sorted.
     */
    private int index;
    private String messageId;
    private String itemId;
    private String title;
    private String summary;
    private String link;
    private String imageUrl;
    /**
     * itemJson is kept as one String and never parsed here, so title, summary and the other
     * columns are not filled from it.
     */
    private String itemJson;
    /**
     * published is held as text rather than a time value, so ordering on it compares strings.
     */
    private String published;
    /**
     * Stored as an int rather than a boolean, and 0 in a new instance.
     */
    private int enableOuterShare;

    public PubSubItemContent() {
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getItemJson() {
        return itemJson;
    }

    public void setItemJson(String itemJson) {
        this.itemJson = itemJson;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public int getEnableOuterShare() {
        return enableOuterShare;
    }

    public void setEnableOuterShare(int enableOuterShare) {
        this.enableOuterShare = enableOuterShare;
    }
}

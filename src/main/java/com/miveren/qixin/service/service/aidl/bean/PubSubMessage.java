/*
 * Holds one article from a subscription account's history in plain fields. type, itemtype,
 * members, summary and imageUrl have only setters, so this class reads back just the id, node,
 * title, link and date.
 */
package com.miveren.qixin.service.service.aidl.bean;

/**
 * 订阅号的一条历史消息(文章)
 */
public class PubSubMessage {
    /**
     * A primitive int, so an unset id reads as 0.
     */
    private int id;
    private String nodeID;
    private String type;
    private String itemtype;
    private String members;
    private String title;
    private String summary;
    private String webUrl;
    private String imageUrl;
    /**
     * A primitive long, so an article without a date reads as 0.
     */
    private long publisherDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getPublisherDate() {
        return publisherDate;
    }

    public void setPublisherDate(long publisherDate) {
        this.publisherDate = publisherDate;
    }
}

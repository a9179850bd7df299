/*
 * Holds a subscription-account list entry whose underscore field names carry over into the
 * accessors (getNode_id, getSub_state). PubSubResListNewToOld reads each getter to build the older
 * PubSubResList. All eight fields are strings, the subscriber count and follow state included, so
 * nothing is parsed here.
 */
package com.miveren.qixin.service.service.aidl.bean;

/**
 * 服务器返回的订阅号列表项(新格式，字段名带下划线)
 */
public class PubSubResListNew {
    private String node_id;
    /**
     * sub_state and sub_count stay strings, and a null here becomes null in the converted item as
     * well.
     */
    private String sub_state;
    private String description;
    private String name;
    private String sub_count;
    private String node_type;
    private String avatar;
    private String category_id;

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getSub_state() {
        return sub_state;
    }

    public void setSub_state(String sub_state) {
        this.sub_state = sub_state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSub_count() {
        return sub_count;
    }

    public void setSub_count(String sub_count) {
        this.sub_count = sub_count;
    }

    public String getNode_type() {
        return node_type;
    }

    public void setNode_type(String node_type) {
        this.node_type = node_type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}

/*
 * Holds a subscription-account list entry with the older all-lower-case names (nodeid, substate),
 * where PubSubResListNew uses underscores. PubSubResListNewToOld builds one from a new entry,
 * field by field. All eight fields are text, with plain getters and setters and no logic.
 */
package com.miveren.qixin.service.service.aidl.bean;

/**
 * 订阅号列表项(旧格式)
 */
public class PubSubResList {
    private String nodeid;
    /**
     * The follow state is copied unchanged from sub_state, so it can hold only the values the new
     * item held, null included.
     */
    private String substate;
    private String description;
    private String name;
    /**
     * The subscriber count is a string, not a number, so nothing here parses or checks it.
     */
    private String subcount;
    private String nodetype;
    private String avatar;
    private String categoryid;

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

    public String getSubstate() {
        return substate;
    }

    public void setSubstate(String substate) {
        this.substate = substate;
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

    public String getSubcount() {
        return subcount;
    }

    public void setSubcount(String subcount) {
        this.subcount = subcount;
    }

    public String getNodetype() {
        return nodetype;
    }

    public void setNodetype(String nodetype) {
        this.nodetype = nodetype;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }
}

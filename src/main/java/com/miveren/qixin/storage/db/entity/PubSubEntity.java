/*
 * greenDAO entity caching one pub-sub node's details for an account: node id and name, avatar,
 * description, menu, node type, subscriber count, subscription state and last fetch time.
 * nodeType, subCount and updateTime are boxed and may be null. subState is a primitive int that
 * reads 0 until it is set.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A pub-sub account (node) as the server describes it; updateTime is when it was last fetched.
 */
@Entity
public class PubSubEntity {

    /**
     * A PubSubAttention refers to this row through its pubSubEntityID, so that link depends on
     * this value.
     */
    @Id
    private Long tableId;
    private String account;
    private String nodeId;
    private String nodeName;
    private String avatar;
    private String description;
    /**
     * Kept as one opaque string; its structure is decided by the code that fills it.
     */
    private String menu;
    private Integer nodeType;
    private Integer subCount;
    /**
     * Unlike the boxed counters, this cannot be null, so a value of 0 cannot be told apart from
     * "not set".
     */
    private int subState;
    /**
     * Nullable. A row without updateTime has no fetch time from which to measure its age.
     */
    private Long updateTime;

    public PubSubEntity() {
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

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public Integer getNodeType() {
        return nodeType;
    }

    public void setNodeType(Integer nodeType) {
        this.nodeType = nodeType;
    }

    public Integer getSubCount() {
        return subCount;
    }

    public void setSubCount(Integer subCount) {
        this.subCount = subCount;
    }

    public int getSubState() {
        return subState;
    }

    public void setSubState(int subState) {
        this.subState = subState;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}

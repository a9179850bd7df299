/*
 * Plain data holder for a friend or a friend request, with getter and setter pairs named after
 * snake_case fields. Every field is a String and starts null.
 */
package com.miveren.qixin.module.model;

/**
 * A friend or a friend request of the current user; status "wait" marks a request not yet answered.
 */
public class FriendBean {
    private String login_id;
    private String name;
    private String status;
    private String description;
    /**
     * A name the user set for this friend, kept apart from name.
     */
    private String remark_name;

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }
}

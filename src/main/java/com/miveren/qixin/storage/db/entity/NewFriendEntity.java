/*
 * greenDAO entity for one contact entry of an account, holding the other user's login id, name,
 * description, remark name and a status string. The status is free text rather than an enum, so
 * only the exact string written identifies a pending request.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A friend or friend request of an account (a stored FriendBean); status "wait" marks an unanswered request.
 */
@Entity
public class NewFriendEntity {

    /**
     * Null until greenDAO inserts the row and assigns its id.
     */
    @Id
    private Long tableId;
    private String account;
    /**
     * The other user's id. Paired with account it names one entry, though nothing in this class
     * stops duplicate rows.
     */
    private String login_id;
    private String name;
    private String status;
    private String description;
    /**
     * Local display name shown instead of name; null until set.
     */
    private String remark_name;

    public NewFriendEntity() {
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

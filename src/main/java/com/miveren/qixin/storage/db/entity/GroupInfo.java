/*
 * greenDAO entity caching one group's name, member count, last update time, creator and member
 * list for a given account. The member list is kept as a single JSON string in userListJson and
 * has to be parsed by whoever reads it. count and update_date are primitives, so they cannot be
 * null and rely on sentinel values instead.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Cached information of one group (room) of an account. count -1 and update_date 0 mean "not set" to GroupInfoDBManager.
 */
@Entity
public class GroupInfo {

    @Id
    private Long tableId;
    private String account;
    private String group_id;
    private String group_name;
    /**
     * As a primitive int, a newly constructed object holds 0 here, not the -1 sentinel. Set it to
     * -1 explicitly when the count is unknown.
     */
    private int count;
    /**
     * A new object likewise starts at 0 here, which already matches this field's "not set" value.
     */
    private long update_date;
    /**
     * The serialized member list. Changing its format means changing every piece of code that
     * reads or writes this string.
     */
    private String userListJson;
    private String creator;

    public GroupInfo() {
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

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(long update_date) {
        this.update_date = update_date;
    }

    public String getUserListJson() {
        return userListJson;
    }

    public void setUserListJson(String userListJson) {
        this.userListJson = userListJson;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}

/*
 * Holds one contact of an account's roster as a greenDAO row. account names the owning account,
 * the other fields describe the contact, and all of them are Strings set through the setters.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One contact of the roster of an account.
 */
@Entity
public class RosterEntity {

    /**
     * Row key as a Long: it is null until insert, when greenDAO lets the database assign it.
     */
    @Id
    private Long tableId;
    private String account;
    private String username;
    private String realname;
    /**
     * alpha, pinyin and sortKey are stored as given, and nothing here derives one of them from
     * another or from realname.
     */
    private String alpha;
    private String pinyin;
    private String sortKey;
    private String avatarUrl;
    /**
     * isActive is a String rather than a boolean, so an unset value is null, not false, and
     * callers must compare the exact text.
     */
    private String isActive;

    public RosterEntity() {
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}

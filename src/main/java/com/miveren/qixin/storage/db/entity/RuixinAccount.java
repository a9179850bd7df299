/*
 * Plain holder of four String fields, all null in a new instance and changed only through the
 * setters. userId is kept apart from loginName, so code that needs one cannot read it from the
 * other.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * The signed-in account: login name, password and company.
 */
public class RuixinAccount {

    private String userId;
    private String loginName;
    private String password;
    private String companyName;

    public RuixinAccount() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}

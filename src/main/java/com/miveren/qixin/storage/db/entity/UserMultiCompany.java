/*
 * Holds one company membership of an account as a greenDAO row. Each company of the same account
 * is a separate row, and nothing here limits the major flag to just one of them.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One company of a user who belongs to several; major marks the main company.
 */
@Entity
public class UserMultiCompany {

    /**
     * Row key as a Long: it is null until insert, when greenDAO lets the database assign it.
     */
    @Id
    private Long tableId;
    private String account;
    private String companyId;
    private String companyName;
    /**
     * major is a primitive boolean, so it is false in a new instance.
     */
    private boolean major;

    public UserMultiCompany() {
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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * getMajor and isMajor both return this same field, so callers may use either.
     */
    public boolean getMajor() {
        return major;
    }

    public boolean isMajor() {
        return major;
    }

    public void setMajor(boolean major) {
        this.major = major;
    }
}

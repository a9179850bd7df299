/*
 * Carries one department's data in plain fields with getters and setters and no logic. The
 * has_child, isDefault and showType flags are strings rather than booleans, so callers compare
 * their text. orderNum is the only numeric field and defaults to 0.
 */
package com.miveren.qixin.service.service.aidl.bean;

/**
 * A department (organisation) as the contact lookups return it.
 */
public class OrganizationBean {
    private String org_id;
    private String org_name;
    private String juName;
    /**
     * Held as text, so a check for child departments must compare strings. It is null when never
     * set.
     */
    private String has_child;
    /**
     * A primitive int, so an unset order reads as 0, the same as an explicit 0.
     */
    private int orderNum;
    /**
     * Like has_child, this flag is text and is null until set.
     */
    private String isDefault;
    private String companyId;
    private String showType;

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getJuName() {
        return juName;
    }

    public void setJuName(String juName) {
        this.juName = juName;
    }

    public String getHas_child() {
        return has_child;
    }

    public void setHas_child(String has_child) {
        this.has_child = has_child;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}

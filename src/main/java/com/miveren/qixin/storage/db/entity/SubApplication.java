/*
 * Plain holder for one sub-application of an account. It records its category twice, as a
 * SubApplicationCategory object and as a category table id. The two are set separately, so callers
 * must keep them in step.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * A sub-application offered to an account; category is the group it is shown in.
 */
public class SubApplication {

    private Long tableId;
    private String account;
    private String subAppId;
    private String subAppName;
    private String subAppIcon;
    private String subAppType;
    private String remarks;
    /**
     * subAppIndex is an Integer, so it can be null where an int could not; unboxing a null value
     * into an int throws NullPointerException.
     */
    private Integer subAppIndex;
    /**
     * setCategory never touches this field, and setSubAppCategoryTableId never touches category.
     * For example, setting a category whose tableId is 5 leaves this field at its old value until
     * it is also set to 5.
     */
    private Long subAppCategoryTableId;
    private String subGroupId;
    private SubApplicationCategory category;

    public SubApplication() {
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

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public String getSubAppName() {
        return subAppName;
    }

    public void setSubAppName(String subAppName) {
        this.subAppName = subAppName;
    }

    public String getSubAppIcon() {
        return subAppIcon;
    }

    public void setSubAppIcon(String subAppIcon) {
        this.subAppIcon = subAppIcon;
    }

    public String getSubAppType() {
        return subAppType;
    }

    public void setSubAppType(String subAppType) {
        this.subAppType = subAppType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Integer getSubAppIndex() {
        return subAppIndex;
    }

    public void setSubAppIndex(Integer subAppIndex) {
        this.subAppIndex = subAppIndex;
    }

    public Long getSubAppCategoryTableId() {
        return subAppCategoryTableId;
    }

    public void setSubAppCategoryTableId(Long subAppCategoryTableId) {
        this.subAppCategoryTableId = subAppCategoryTableId;
    }

    public String getSubGroupId() {
        return subGroupId;
    }

    public void setSubGroupId(String subGroupId) {
        this.subGroupId = subGroupId;
    }

    public SubApplicationCategory getCategory() {
        return category;
    }

    public void setCategory(SubApplicationCategory category) {
        this.category = category;
    }
}

/*
 * Plain holder for one category of an account's sub-applications. categoryId is the category's own
 * id, while tableId is the local key. SubApplication has a field named subAppCategoryTableId next
 * to its category object.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * A category that groups sub-applications.
 */
public class SubApplicationCategory {

    private Long tableId;
    private String account;
    private String categoryId;
    private String categoryName;
    /**
     * categoryIndex is an Integer and may be null; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer categoryIndex;

    public SubApplicationCategory() {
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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getCategoryIndex() {
        return categoryIndex;
    }

    public void setCategoryIndex(Integer categoryIndex) {
        this.categoryIndex = categoryIndex;
    }
}

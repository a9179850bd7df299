/*
 * Plain data holder for one department of an account, with company and organisation identifiers,
 * names, child and default flags kept as strings, and an integer sort order. Fields are set either
 * all at once through the full constructor or one by one through setters.
 */
package com.miveren.qixin.storage.db.entity;

public class DepartmentsEntity {

    /**
     * Boxed, so an unsaved department can carry a null id.
     */
    private Long id;
    private String ACCOUNT_JID;
    /**
     * 企业ID
     */
    private String companyId;

    /**
     * 单位ID
     */
    private String ORG_ID;

    /**
     * 单位名称
     */
    private String ORG_NAME;

    private String JU_NAME;

    /**
     * 是否有下级机构
     */
    private String HAS_CHILD;

    /**
     * 是否默认部门
     */
    private String IS_DEFAULT;

    /**
     * 排序
     */
    private int order_num;

    /**
     * Arguments follow the field order, ending with order_num as the sort position.
     */
    public DepartmentsEntity(Long id, String ACCOUNT_JID, String companyId,
                             String ORG_ID, String ORG_NAME, String JU_NAME,
                             String HAS_CHILD, String IS_DEFAULT, int order_num) {
        this.id = id;
        this.ACCOUNT_JID = ACCOUNT_JID;
        this.companyId = companyId;
        this.ORG_ID = ORG_ID;
        this.ORG_NAME = ORG_NAME;
        this.JU_NAME = JU_NAME;
        this.HAS_CHILD = HAS_CHILD;
        this.IS_DEFAULT = IS_DEFAULT;
        this.order_num = order_num;
    }

    /**
     * Leaves every reference field null and order_num at 0, so departments built this way share
     * sort position 0.
     */
    public DepartmentsEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getACCOUNT_JID() {
        return this.ACCOUNT_JID;
    }

    public void setACCOUNT_JID(String ACCOUNT_JID) {
        this.ACCOUNT_JID = ACCOUNT_JID;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getORG_ID() {
        return this.ORG_ID;
    }

    public void setORG_ID(String ORG_ID) {
        this.ORG_ID = ORG_ID;
    }

    public String getORG_NAME() {
        return this.ORG_NAME;
    }

    public void setORG_NAME(String ORG_NAME) {
        this.ORG_NAME = ORG_NAME;
    }

    public String getJU_NAME() {
        return this.JU_NAME;
    }

    public void setJU_NAME(String JU_NAME) {
        this.JU_NAME = JU_NAME;
    }

    public String getHAS_CHILD() {
        return this.HAS_CHILD;
    }

    public void setHAS_CHILD(String HAS_CHILD) {
        this.HAS_CHILD = HAS_CHILD;
    }

    public String getIS_DEFAULT() {
        return this.IS_DEFAULT;
    }

    public void setIS_DEFAULT(String IS_DEFAULT) {
        this.IS_DEFAULT = IS_DEFAULT;
    }

    /**
     * Returns 0 for departments whose order was never set.
     */
    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }
}

/*
 * Plain data holder for an account's default department: company and organisation identifiers and
 * names, a string child flag, a major flag, a display type, and a list of collected departments.
 * It has no behaviour beyond field access, and the collected list is the only field given a
 * starting value.
 */
package com.miveren.qixin.storage.db.entity;

import java.util.ArrayList;
import java.util.List;

public class DefaultDepartmentEntity {

    private Long id;
    private String ACCOUNT_JID;
    private String companyId;
    private String companyName;
    private String ORG_ID;
    private String ORG_NAME;
    private String JU_NAME;
    /**
     * Kept as a String rather than a boolean, so callers compare its text.
     */
    private String HAS_CHILD;
    /**
     * Primitive, so it is false unless set; its getter is named getMajor rather than isMajor.
     */
    private boolean major;
    private String showType;
    /**
     * Starts as an empty list, so getCollectdeptList does not return null unless
     * setCollectdeptList is given null.
     */
    private List<DepartmentsEntity> collectdeptList = new ArrayList<DepartmentsEntity>();

    public DefaultDepartmentEntity() {
    }

    /**
     * Fills every field except collectdeptList, which keeps its empty starting list.
     */
    public DefaultDepartmentEntity(Long id, String ACCOUNT_JID, String companyId,
                                   String companyName, String ORG_ID, String ORG_NAME,
                                   String JU_NAME, String HAS_CHILD,
                                   boolean major, String showType) {
        this.id = id;
        this.ACCOUNT_JID = ACCOUNT_JID;
        this.companyId = companyId;
        this.companyName = companyName;
        this.ORG_ID = ORG_ID;
        this.ORG_NAME = ORG_NAME;
        this.JU_NAME = JU_NAME;
        this.HAS_CHILD = HAS_CHILD;
        this.major = major;
        this.showType = showType;
    }

    public List<DepartmentsEntity> getCollectdeptList() {
        // Returns the live list, so additions by a caller change this entity.
        return collectdeptList;
    }

    public void setCollectdeptList(List<DepartmentsEntity> collectdeptList) {
        this.collectdeptList = collectdeptList;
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

    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    public boolean getMajor() {
        return this.major;
    }

    public void setMajor(boolean major) {
        this.major = major;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}

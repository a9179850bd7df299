package com.miveren.qixin.storage.db.entity;

import com.alibaba.fastjson.JSON;
import com.facebook.common.util.HashCodeUtil;
import com.miveren.rfutils.utils.StringUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;

@Entity
public class MySubApplication implements Serializable {

    private static final long serialVersionUID = 1L;

    @Transient
    private SubApplicationCategory category;

    @Id
    private Long tableId;

    private String subAppId;

    private String account;

    private Integer subAppIndex;

    private Integer subAppManualIndex;

    private Long subAppCategoryId;

    private String subGroupId;

    public MySubApplication(Long tableId, String subAppId, String account, Integer index, Integer manualIndex, Long categoryId, String subGroupId) {
        this.tableId = tableId;
        this.subAppId = subAppId;
        this.account = account;
        this.subAppIndex = index;
        this.subAppManualIndex = manualIndex;
        this.subAppCategoryId = categoryId;
        this.subGroupId = subGroupId;
    }

    @Generated
    public MySubApplication() {
    }

    @Override
    public int hashCode() {
        return HashCodeUtil.hashCode(subAppId);
    }

    @Override
    public String toString() {
        return JSON.toJSON(this).toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        boolean equals = false;
        if (obj instanceof MySubApplication) {
            equals = equalsToSubApplication((MySubApplication) obj);
        }
        return equals;
    }

    public boolean equalsToSubApplication(MySubApplication another) {
        if (null == another) {
            return false;
        }
        return StringUtils.equals(subAppId, another.subAppId);
    }

    public SubApplicationCategory getCategory() {
        return category;
    }

    public void setCategory(SubApplicationCategory category) {
        this.category = category;
    }

    public Long getTableId() {
        return this.tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getSubAppId() {
        return this.subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getSubAppIndex() {
        return this.subAppIndex;
    }

    public void setSubAppIndex(Integer subAppIndex) {
        this.subAppIndex = subAppIndex;
    }

    public Integer getSubAppManualIndex() {
        return this.subAppManualIndex;
    }

    public void setSubAppManualIndex(Integer subAppManualIndex) {
        this.subAppManualIndex = subAppManualIndex;
    }

    public Long getSubAppCategoryId() {
        return this.subAppCategoryId;
    }

    public void setSubAppCategoryId(Long subAppCategoryId) {
        this.subAppCategoryId = subAppCategoryId;
    }

    public String getSubGroupId() {
        return this.subGroupId;
    }

    public void setSubGroupId(String subGroupId) {
        this.subGroupId = subGroupId;
    }


}

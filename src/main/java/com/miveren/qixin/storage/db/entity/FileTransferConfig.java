/*
 * greenDAO entity storing one account's file-transfer settings: the upload and download URLs plus
 * two integer limits. Both limits are primitives, so a row saved without them reads back as 0.
 * Nothing in this class records their units.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * File transfer settings of one account: upload and download addresses, size limit and storage period.
 */
@Entity
public class FileTransferConfig {

    /**
     * Null until greenDAO inserts the row and assigns its id.
     */
    @Id
    private Long tableId;
    private String account;
    private String uploadUrl;
    private String downloadUrl;
    /**
     * A 0 here can mean either an unset value or a real limit of zero, and the entity itself does
     * not tell the two apart.
     */
    private int maxSize;
    private int storagePeriod;

    public FileTransferConfig() {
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

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getStoragePeriod() {
        return storagePeriod;
    }

    public void setStoragePeriod(int storagePeriod) {
        this.storagePeriod = storagePeriod;
    }
}

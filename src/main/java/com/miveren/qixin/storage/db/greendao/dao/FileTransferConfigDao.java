/*
 * Lists the six FILE_TRANSFER_CONFIG columns that greenDAO reads and writes for
 * FileTransferConfig, with TableId at ordinal 0 as the key. The constructor passes the entity
 * class to EntityDao.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.FileTransferConfig;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps FileTransferConfig to the FILE_TRANSFER_CONFIG table with a Long key taken from tableId (see EntityDao).
 */
public class FileTransferConfigDao extends EntityDao<FileTransferConfig> {

    public static final String TABLENAME = "FILE_TRANSFER_CONFIG";

    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property UploadUrl = new Property(2, String.class, "uploadUrl", false, "UPLOAD_URL");
        public final static Property DownloadUrl = new Property(3, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        /**
         * MaxSize and StoragePeriod are primitive int, so their entity values cannot be null,
         * while Account and both URLs are Strings that can be.
         */
        public final static Property MaxSize = new Property(4, int.class, "maxSize", false, "MAX_SIZE");
        public final static Property StoragePeriod = new Property(5, int.class, "storagePeriod", false, "STORAGE_PERIOD");
    }

    public FileTransferConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, FileTransferConfig.class);
    }
}

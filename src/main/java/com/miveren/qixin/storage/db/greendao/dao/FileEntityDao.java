/*
 * Tells greenDAO how FileEntity fields line up with FILE_ENTITY columns. Each Properties constant
 * gives a column's ordinal, Java type, entity field name, key flag and SQL column name, and query
 * code passes these constants to greenDAO's query builder to build conditions. The constructor
 * only hands the config, session and entity class to EntityDao.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.FileEntity;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps FileEntity to the FILE_ENTITY table with a Long key taken from id (see EntityDao).
 */
public class FileEntityDao extends EntityDao<FileEntity> {

    public static final String TABLENAME = "FILE_ENTITY";

    /**
     * Ordinals run 0 to 17 with no gaps and match each column's position in a row, so a full row
     * has 18 values; inserting a new constant in the middle would shift every later ordinal.
     */
    public static class Properties {
        /**
         * This is the only constant with the key flag set to true. Unlike the other DAOs here,
         * whose key columns are TABLE_ID, its column is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property File_id = new Property(1, String.class, "file_id", false, "FILE_ID");
        public final static Property File_name = new Property(2, String.class, "file_name", false, "FILE_NAME");
        /**
         * File_size and File_progress are typed String, so conditions on them compare String
         * values, not numbers.
         */
        public final static Property File_size = new Property(3, String.class, "file_size", false, "FILE_SIZE");
        public final static Property File_progress = new Property(4, String.class, "file_progress", false, "FILE_PROGRESS");
        /**
         * Apart from the Long key, File_status is the only non-String column, and as a primitive
         * int its entity value can never be null.
         */
        public final static Property File_status = new Property(5, int.class, "file_status", false, "FILE_STATUS");
        public final static Property File_type = new Property(6, String.class, "file_type", false, "FILE_TYPE");
        public final static Property Account = new Property(7, String.class, "account", false, "ACCOUNT");
        public final static Property File_path = new Property(8, String.class, "file_path", false, "FILE_PATH");
        public final static Property Download_url = new Property(9, String.class, "download_url", false, "DOWNLOAD_URL");
        public final static Property Thumbnail_url = new Property(10, String.class, "thumbnail_url", false, "THUMBNAIL_URL");
        public final static Property Sender = new Property(11, String.class, "sender", false, "SENDER");
        public final static Property Download_count = new Property(12, String.class, "download_count", false, "DOWNLOAD_COUNT");
        public final static Property Upload_time = new Property(13, String.class, "upload_time", false, "UPLOAD_TIME");
        public final static Property Expiration = new Property(14, String.class, "expiration", false, "EXPIRATION");
        public final static Property Group_id = new Property(15, String.class, "group_id", false, "GROUP_ID");
        public final static Property Tag = new Property(16, String.class, "tag", false, "TAG");
        public final static Property Remark = new Property(17, String.class, "remark", false, "REMARK");
    }

    public FileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, FileEntity.class);
    }
}

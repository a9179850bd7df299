/*
 * Declares the eleven columns of the file-content table for EntityDao, with no converters. Eight
 * of them are TEXT, including FILE_SIZE.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.FileContent;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps FileContent to the FILE_CONTENT table with a Long key taken from tableId (see EntityDao).
 */
public class FileContentDao extends EntityDao<FileContent> {

    public static final String TABLENAME = "FILE_CONTENT";

    public static class Properties {
        /**
         * The key column is TABLE_ID. SQLite assigns it when tableId is null on insert, and
         * EntityDao copies it back into the entity.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property FileId = new Property(2, String.class, "fileId", false, "FILE_ID");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(4, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileUri = new Property(5, String.class, "fileUri", false, "FILE_URI");
        public final static Property FileSize = new Property(6, String.class, "fileSize", false, "FILE_SIZE");
        public final static Property FileInfo = new Property(7, String.class, "fileInfo", false, "FILE_INFO");
        public final static Property FileThumbnails = new Property(8, String.class, "fileThumbnails", false, "FILE_THUMBNAILS");
        /**
         * Integer rather than int, so FILE_PROGRESS may be NULL and reads back as null rather than
         * 0.
         */
        public final static Property FileProgress = new Property(9, Integer.class, "fileProgress", false, "FILE_PROGRESS");
        /**
         * Primitive boolean, so IS_READ is INTEGER NOT NULL. It is written as 1 or 0 and reads
         * back true for any nonzero value.
         */
        public final static Property IsRead = new Property(10, boolean.class, "isRead", false, "IS_READ");
    }

    public FileContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, FileContent.class);
    }
}

/*
 * greenDAO row for a message's file attachment, linked back to its message through messageId.
 * Size, info and thumbnails are free-form strings. fileProgress is a nullable Integer, and isRead
 * is a primitive flag that defaults to false.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * File, image or voice body of a chat message, kept in its own table (see FileContentConvert).
 */
@Entity
public class FileContent {

    /**
     * Null until greenDAO inserts the row and assigns its id.
     */
    @Id
    private Long tableId;
    private String messageId;
    private String fileId;
    private String fileName;
    private String filePath;
    private String fileUri;
    /**
     * Kept as text, so callers must parse it before doing any arithmetic with it.
     */
    private String fileSize;
    private String fileInfo;
    private String fileThumbnails;
    /**
     * Nullable in storage, but getFileProgress maps null to 0, so callers cannot tell "unset"
     * apart from "zero" through the getter.
     */
    private Integer fileProgress;
    /**
     * Because the field is named isRead, its accessors are getIsRead and setIsRead rather than
     * isRead().
     */
    private boolean isRead;

    public FileContent() {
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(String fileInfo) {
        this.fileInfo = fileInfo;
    }

    public String getFileThumbnails() {
        return fileThumbnails;
    }

    public void setFileThumbnails(String fileThumbnails) {
        this.fileThumbnails = fileThumbnails;
    }

    public Integer getFileProgress() {
        // 未传输过的文件没有进度，按 0 计
        return fileProgress == null ? 0 : fileProgress;
    }

    /**
     * Accepts null, which getFileProgress then reports as 0.
     */
    public void setFileProgress(Integer fileProgress) {
        this.fileProgress = fileProgress;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}

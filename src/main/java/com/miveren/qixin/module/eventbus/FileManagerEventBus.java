/*
 * Event payload pairing a FileUpdateType, which says what changed in file storage, with the string
 * id of the affected row; both fields can be reset through setters.
 */
package com.miveren.qixin.module.eventbus;

public class FileManagerEventBus {
    private FileUpdateType type;
    private String table_id;

    public FileManagerEventBus(FileUpdateType type, String id) {
        this.type = type;
        this.table_id = id;
    }

    public FileUpdateType getType() {
        return type;
    }

    public void setType(FileUpdateType type) {
        this.type = type;
    }

    public String getTable_id() {
        return table_id;
    }

    public void setTable_id(String table_id) {
        this.table_id = table_id;
    }

    public enum FileUpdateType {UPLOAD_COUNT, DELETE_SINGLE, UPDATE_SINGLE, UPDATE_ALL, INSERT_SINGLE, UPLPAD_FAIL, DELETE_LOCAL, UPLOAD_SUCCESS, UPLOAD_PROGRESS}

}

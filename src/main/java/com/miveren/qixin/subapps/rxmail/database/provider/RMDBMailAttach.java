/*
 * Row class mapped by xUtils for one saved mail attachment. It holds plain fields with getters and
 * setters, and each accessor name is the camel-case form of its snake-case column.
 */
package com.miveren.qixin.subapps.rxmail.database.provider;

import com.lidroid.xutils.db.annotation.Id;

/**
 * An attachment of a cached mail (xUtils table); file_path is where it was saved on the device.
 */
public class RMDBMailAttach {

    /**
     * Local row key for xUtils, kept apart from the string ids below; as a primitive int it reads
     * 0 until set.
     */
    @Id
    private int id;
    private String attach_id;
    private String mail_id;
    private String account;
    private String file_name;
    /**
     * A boxed Long, so an unknown size stays null rather than 0; unboxing it without a check
     * throws NullPointerException.
     */
    private Long file_size;
    private String content_type;
    /**
     * A device path stored as given; nothing here checks that the file still exists.
     */
    private String file_path;

    public RMDBMailAttach() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAttachId() {
        return attach_id;
    }

    public void setAttachId(String attach_id) {
        this.attach_id = attach_id;
    }

    public String getMailId() {
        return mail_id;
    }

    public void setMailId(String mail_id) {
        this.mail_id = mail_id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getFileName() {
        return file_name;
    }

    public void setFileName(String file_name) {
        this.file_name = file_name;
    }

    public Long getFileSize() {
        return file_size;
    }

    public void setFileSize(Long file_size) {
        this.file_size = file_size;
    }

    public String getContentType() {
        return content_type;
    }

    public void setContentType(String content_type) {
        this.content_type = content_type;
    }

    public String getFilePath() {
        return file_path;
    }

    public void setFilePath(String file_path) {
        this.file_path = file_path;
    }
}

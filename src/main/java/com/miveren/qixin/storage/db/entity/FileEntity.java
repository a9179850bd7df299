/*
 * Describes one transferred or stored file for an account: its names, size, progress, status,
 * local path, download and thumbnail links, sender, counts, times, group folder, tag and remark.
 * It can be passed between Android components as a Parcelable, writing and reading its 18 fields
 * in one fixed order. Equality and hash codes rest on file_id alone, so two records for the same
 * file compare equal even when their progress or path differ.
 */
package com.miveren.qixin.storage.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FileEntity implements Parcelable{

    /**
     * Boxed so it can be null; writeToParcel uses writeValue so that null survives the trip.
     */
    private Long id;
    /**
     * Sole basis of equals and hashCode, so it must be set before the entity is compared or placed
     * in a hash-based collection.
     */
    private String file_id;
    //文件名称
    private String file_name;
    //文件大小
    private String file_size;
    //文件下载或上传进度
    private String file_progress;
    //文件下载或上传的状态
    private int file_status;
    //文件类型（图片、文件）
    private String file_type;
    //当前用户的账号信息
    private String account;
    //文件在本地的存储路径
    private String file_path;
    //文件的下载路径
    private String download_url;
    //图片文件压缩后的图（此字段用于图片文件）
    private String thumbnail_url;
    //文件发送者的JID
    private String sender;
    //文件下载次数
    private String download_count;
    //文件的上传时间，可用于计算文件的过期时间
    private String upload_time;
    //文件的过期时间
    private String expiration;
    //文件的tag（群文件夹可用此字段）
    private String group_id;
    //文件的标签
    private String tag;
    //文件的标注
    private String remark;

    /**
     * Arguments follow the same order as the fields and as the parcel layout.
     */
    public FileEntity(Long id, String file_id, String file_name, String file_size,
                      String file_progress, int file_status, String file_type, String account,
                      String file_path, String download_url, String thumbnail_url, String sender,
                      String download_count, String upload_time, String expiration, String group_id,
                      String tag, String remark) {
        this.id = id;
        this.file_id = file_id;
        this.file_name = file_name;
        this.file_size = file_size;
        this.file_progress = file_progress;
        this.file_status = file_status;
        this.file_type = file_type;
        this.account = account;
        this.file_path = file_path;
        this.download_url = download_url;
        this.thumbnail_url = thumbnail_url;
        this.sender = sender;
        this.download_count = download_count;
        this.upload_time = upload_time;
        this.expiration = expiration;
        this.group_id = group_id;
        this.tag = tag;
        this.remark = remark;
    }

    /**
     * Leaves every reference field null and file_status at 0; file_id must be filled in before
     * equals or hashCode is used.
     */
    public FileEntity(){

    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_progress() {
        return file_progress;
    }

    public void setFile_progress(String file_progress) {
        this.file_progress = file_progress;
    }

    public int getFile_status() {
        return file_status;
    }

    public void setFile_status(int file_status) {
        this.file_status = file_status;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getDownload_count() {
        return download_count;
    }

    public void setDownload_count(String download_count) {
        this.download_count = download_count;
    }

    public String getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(String upload_time) {
        this.upload_time = upload_time;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel format: the Parcel constructor must read the same 18 values in
        // the same order, or fields land in the wrong slots.
        dest.writeValue(this.id);
        dest.writeString(this.file_id);
        dest.writeString(this.file_name);
        dest.writeString(this.file_size);
        dest.writeString(this.file_progress);
        // The only primitive field, written with writeInt to match readInt on the way back.
        dest.writeInt(this.file_status);
        dest.writeString(this.file_type);
        dest.writeString(this.account);
        dest.writeString(this.file_path);
        dest.writeString(this.download_url);
        dest.writeString(this.thumbnail_url);
        dest.writeString(this.sender);
        dest.writeString(this.download_count);
        dest.writeString(this.upload_time);
        dest.writeString(this.expiration);
        dest.writeString(this.group_id);
        dest.writeString(this.tag);
        dest.writeString(this.remark);
    }


    protected FileEntity(Parcel in) {
        // readValue returns a Long or null, mirroring writeValue; the class loader lets it rebuild
        // the Long.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.file_id = in.readString();
        this.file_name = in.readString();
        this.file_size = in.readString();
        this.file_progress = in.readString();
        this.file_status = in.readInt();
        this.file_type = in.readString();
        this.account = in.readString();
        this.file_path = in.readString();
        this.download_url = in.readString();
        this.thumbnail_url = in.readString();
        this.sender = in.readString();
        this.download_count = in.readString();
        this.upload_time = in.readString();
        this.expiration = in.readString();
        this.group_id = in.readString();
        this.tag = in.readString();
        this.remark = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel source) {
            return new FileEntity(source);
        }

        @Override
        public FileEntity[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new FileEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FileEntity fileEntity = (FileEntity) o;
        // Only file_id is compared; for example two entities with file_id "a", one at progress
        // "10" and one at "90", are equal.
        return file_id.equals(fileEntity.file_id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing file_id alone.
        return file_id.hashCode();
    }
}

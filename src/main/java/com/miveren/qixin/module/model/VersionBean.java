/*
 * Holds the server's latest-version answer. The download URL and description are read through
 * downloadUrl() and updateDesctipt() rather than getters named after their fields. Both version
 * fields are strings, so any numeric comparison has to parse them first.
 */
package com.miveren.qixin.module.model;

/**
 * 服务器返回的最新版本信息
 */
public class VersionBean {

    /**
     * 对外显示的版本号，如 1.2.0
     */
    private String public_version;
    /**
     * 最新版本的版本码
     */
    private String current_version;
    private String download_url;
    private String update_desc;
    private boolean force;
    /**
     * 最新版本码大于已安装的版本码
     */
    private boolean update;

    public String getPublic_version() {
        return public_version;
    }

    public void setPublic_version(String public_version) {
        this.public_version = public_version;
    }

    public String getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(String current_version) {
        this.current_version = current_version;
    }

    /**
     * Reader for download_url; setDownload_url is its setter.
     */
    public String downloadUrl() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    /**
     * Reader for update_desc; setUpdate_desc is its setter.
     */
    public String updateDesctipt() {
        return update_desc;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}

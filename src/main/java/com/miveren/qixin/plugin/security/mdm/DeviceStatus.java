package com.miveren.qixin.plugin.security.mdm;

/**
 * The management state the server keeps for a user's device: status is "normal", "lock" or "wipe".
 */
public class DeviceStatus {
    private String uid;
    private String device_id;
    private String status;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

package com.miveren.qixin.subapps.api.model;

/**
 * 从分享链接等处跳转进子应用时携带的数据：子应用、其中的实体 id、媒体类型与附加说明(JSON)
 */
public class SubAppJumpModel {

    private String subAppId;
    private String subAppEntityId;
    private String mediatype;
    private String remark;

    public SubAppJumpModel(String subAppId, String subAppEntityId, String mediatype, String remark) {
        this.subAppId = subAppId;
        this.subAppEntityId = subAppEntityId;
        this.mediatype = mediatype;
        this.remark = remark;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public String getSubAppEntityId() {
        return subAppEntityId;
    }

    public String getMediatype() {
        return mediatype;
    }

    public String getRemark() {
        return remark;
    }
}

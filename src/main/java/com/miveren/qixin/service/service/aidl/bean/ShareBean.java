/*
 * Holds the fields of one share as text, each with a plain getter and setter and no checks. Any
 * field may therefore be null, except enableOuterShare, which starts as "0" until a caller changes
 * it.
 */
package com.miveren.qixin.service.service.aidl.bean;

/**
 * 分享内容：链接卡片的图片、地址、标题、摘要，来源的消息和子应用，以及附带的评论
 */
public class ShareBean {
    private String sharePic;
    private String shareLink;
    private String shareTitle;
    private String shareSummary;
    private String shareMessageId;
    private String shareSubAppId;
    /**
     * Kept apart from shareSubAppId; each is filled only by its own setter and is never derived
     * from the other.
     */
    private String shareSubAppentityId;
    /**
     * The medium type is text rather than an enum, so any value passes through unchecked.
     */
    private String shareMediumType;
    /**
     * Starts as "0", so a share built without setting this field carries "0" rather than null.
     * Calling the setter with null replaces it with null.
     */
    private String enableOuterShare = "0";
    private String shareMessage;

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getShareMessageId() {
        return shareMessageId;
    }

    public void setShareMessageId(String shareMessageId) {
        this.shareMessageId = shareMessageId;
    }

    public String getShareSubAppId() {
        return shareSubAppId;
    }

    public void setShareSubAppId(String shareSubAppId) {
        this.shareSubAppId = shareSubAppId;
    }

    public String getShareSubAppentityId() {
        return shareSubAppentityId;
    }

    public void setShareSubAppentityId(String shareSubAppentityId) {
        this.shareSubAppentityId = shareSubAppentityId;
    }

    public String getShareMediumType() {
        return shareMediumType;
    }

    public void setShareMediumType(String shareMediumType) {
        this.shareMediumType = shareMediumType;
    }

    public String getEnableOuterShare() {
        return enableOuterShare;
    }

    public void setEnableOuterShare(String enableOuterShare) {
        this.enableOuterShare = enableOuterShare;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }
}

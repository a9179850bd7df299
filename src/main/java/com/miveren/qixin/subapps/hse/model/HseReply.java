package com.miveren.qixin.subapps.hse.model;

import org.json.JSONObject;

/**
 * 帖子的一条评论：评论人、时间与内容
 */
public class HseReply {

    private final String replyUserID;
    private final String replyRealname;
    private final String replyCreateTime;
    private final String replyContent;

    public HseReply(JSONObject json) {
        replyUserID = json.optString("replyUserID");
        replyRealname = json.optString("replyRealname");
        replyCreateTime = json.optString("replyCreateTime");
        replyContent = json.optString("replyContent");
    }

    public String getReplyUserID() {
        return replyUserID;
    }

    public String getReplyRealname() {
        return replyRealname;
    }

    public String getReplyCreateTime() {
        return replyCreateTime;
    }

    public String getReplyContent() {
        return replyContent;
    }
}

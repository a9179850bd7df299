/*
 * Immutable holder of one comment's author, text, time and avatar address, set in the constructor.
 */
package com.ellatro.in.bean;

/**
 * 会议动态的评论：评论人、内容、时间与头像地址
 */
public class HwmeetingCommentPraiseBean {

    private String userName;
    private String content;
    private String time;
    private String userHead;

    public HwmeetingCommentPraiseBean(String userName, String content, String time, String userHead) {
        this.userName = userName;
        this.content = content;
        this.time = time;
        this.userHead = userHead;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getUserHead() {
        return userHead;
    }
}

/*
 * Holds one topic as an immutable value: the constructor sets every field once, and the getters
 * only read them. The two counts are Integer and can therefore be null, but ModelConvertUtiles
 * always passes a number, with 0 for a missing key. mediumType is a plain int, so it reads 0 when
 * unset.
 */
package com.miveren.qixin.subapps.JYZJL.bean;

/**
 * 一条动态帖子：id、创建人、标题、创建时间、缩略图、媒体类型(2 为纯文字)、评论数与点赞数
 */
public class JYZJLTopic {

    /**
     * Kept as a long and read with optLong, so a missing id becomes 0.
     */
    private long topicID;
    private String userID;
    private String topicTitle;
    private String topicCreateTime;
    private String topicThumbnail;
    private int mediumType;
    private Integer topicCommentCount;
    private Integer topicLikeCount;

    public JYZJLTopic(long topicID, String userID, String topicTitle, String topicCreateTime, String topicThumbnail,
                      int mediumType, Integer topicCommentCount, Integer topicLikeCount) {
        this.topicID = topicID;
        this.userID = userID;
        this.topicTitle = topicTitle;
        this.topicCreateTime = topicCreateTime;
        this.topicThumbnail = topicThumbnail;
        this.mediumType = mediumType;
        this.topicCommentCount = topicCommentCount;
        this.topicLikeCount = topicLikeCount;
    }

    public long getTopicID() {
        return topicID;
    }

    public String getUserID() {
        return userID;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicCreateTime() {
        return topicCreateTime;
    }

    public String getTopicThumbnail() {
        return topicThumbnail;
    }

    public int getMediumType() {
        return mediumType;
    }

    public Integer getTopicCommentCount() {
        return topicCommentCount;
    }

    public Integer getTopicLikeCount() {
        return topicLikeCount;
    }
}

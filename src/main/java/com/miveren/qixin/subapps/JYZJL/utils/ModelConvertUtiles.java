/*
 * Turns one server JSON topic object into a JYZJLTopic, with empty strings or 0 for any missing
 * field.
 */
package com.miveren.qixin.subapps.JYZJL.utils;

import com.miveren.qixin.subapps.JYZJL.bean.JYZJLTopic;
import com.miveren.qixin.utils.global.UrlConfig;

import org.json.JSONObject;

/**
 * 服务端 JSON 转为 JYZJL 的数据模型
 */
public class ModelConvertUtiles {

    /**
     * 缩略图为相对地址时补上服务器地址
     */
    public static JYZJLTopic toJYZJLTopic(JSONObject json) {
        String thumbnail = json.optString("topicThumbnail");
        // A value without "://" counts as relative: "img/a.png" becomes the REST base URL followed
        // by "img/a.png". An empty value stays empty.
        if (!thumbnail.isEmpty() && !thumbnail.contains("://")) {
            thumbnail = UrlConfig.getRestfulUrl() + thumbnail;
        }
        return new JYZJLTopic(json.optLong("topicID"), json.optString("userID"), json.optString("topicTitle"),
                json.optString("topicCreateTime"), thumbnail, json.optInt("mediumType"),
                json.optInt("topicCommentCount"), json.optInt("topicLikeCount"));
    }
}

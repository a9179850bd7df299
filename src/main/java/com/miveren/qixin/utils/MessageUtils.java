/*
 * Builds a message id as the MD5 digest of the seed, the current time in milliseconds and a random
 * UUID joined together.
 */
package com.miveren.qixin.utils;

import com.miveren.rfutils.utils.MD5Utils;

import java.util.UUID;

/**
 * 消息工具。
 */
public class MessageUtils {

    /**
     * 生成唯一的消息 id(以 seed、时间和随机数的摘要)。
     */
    public static String messageId(String seed) {
        return MD5Utils.digest(seed + System.currentTimeMillis() + UUID.randomUUID());
    }
}

/*
 * Integer codes stored in the message table's type column. Receive kinds use 0–6, send kinds use
 * 7–9 and 16–20, and other kinds use 21–25 and 32–40. Every value is distinct, so one code
 * identifies one kind.
 */
package com.miveren.qixin.utils.constant;

public class ChatConstants {
    // 以下对应数据库message表type定义
    public static final int CHAT_TYPE_RECEIVE_TEXT = 0;
    public static final int CHAT_TYPE_RECEIVE_VOICE = 1;
    public static final int CHAT_TYPE_RECEIVE_IMAGE = 2;
    public static final int CHAT_TYPE_RECEIVE_VCARD = 3;
    public static final int CHAT_TYPE_RECEIVE_VIDEO = 4;
    public static final int CHAT_TYPE_RECEIVE_SHARE = 5;
    public static final int CHAT_TYPE_RECEIVE_FILE = 6;
    public static final int CHAT_TYPE_SEND_TEXT = 7;
    public static final int CHAT_TYPE_SEND_VOICE = 8;
    public static final int CHAT_TYPE_SEND_IMAGE = 9;
    // 预留
    public static final int CHAT_TYPE_SEND_VCARD = 16;
    /**
     * Send codes don't sit at a fixed offset from receive codes: text, voice and image add 7 (0→7,
     * 1→8, 2→9), but vcard 3→16, share 5→18, video 4→19 and file 6→20, so conversions must map
     * each constant by name.
     */
    public static final int CHAT_TYPE_SEND_SHARE = 18;
    // 预留
    public static final int CHAT_TYPE_SEND_VIDEO = 19;
    public static final int CHAT_TYPE_SEND_FILE = 20;
    public static final int CHAT_TYPE_TIME = 21;
    public static final int CHAT_TYPE_REVOKE = 22;
    public static final int GROUP_TYPE_NOTIFY = 23;
    public static final int PUBSUB_IM_SINGLE = 24;
    public static final int PUBSUB_IM_SINGLE_NO_PIC = 25;
    /**
     * 多图文
     */
    public static final int PUBSUB_IM_MULTI = 32;
    /**
     * 多图文无头图
     */
    public static final int PUBSUB_IM_MULTI_NO_PIC = 33;
    public static final int PUBSUB_IM_APPROVE = 34;
    public static final int PUBSUB_IM_TEXT = 35;
    public static final int PUBSUB_IM_CHAT_TEXT = 36;
    /**
     * 可接听语音
     * */
    public static final int CHAT_TYPE_RECEIVE_VOIP = 37;
    /**
     * 可接听语音（发送）
     * */
    public static final int CHAT_TYPE_SEND_VOIP = 38;
    /**
     * 代办，带intent字段
     * */
    public static final int PUBSUB_IM_MISSION_INTENT = 39;
    /**
     * 代办，不带intent字段
     * */
    public static final int PUBSUB_IM_MISSION_NO_INTENT = 40;

}

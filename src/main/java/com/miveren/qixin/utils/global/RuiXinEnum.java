/*
 * Groups enums whose int codes are stored or transmitted. getValue gives the code. Where a static
 * setValue exists, it maps a code back to a constant and falls back to a default for null or
 * unknown codes.
 */
package com.miveren.qixin.utils.global;

/**
 * 通用枚举。带数值的枚举以 getValue 存库，setValue 由数值取回同一常量(未知值取默认)。
 */
public class RuiXinEnum {

    /**
     * 登录账号类型
     */
    public enum RuiXinLoginAccountType {
        ACCOUNT
    }

    /**
     * 文件类型：决定上传下载目录与分享类型
     */
    public enum FileType {
        /**
         * Codes start at 1. FileType has no reverse lookup of its own.
         */
        FILE_TYPE_IMAGE(1),
        FILE_TYPE_VOICE(2),
        FILE_TYPE_LOCAL_FILE(3),
        FILE_TYPE_SHARE_LINK(4);

        private final int value;

        FileType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 音视频通话类型
     */
    public enum MediaType {
        CALL_MEDIA_TYPE_AUDIO(1),
        CALL_MEDIA_TYPE_VIDEO(2);

        private final int value;

        MediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans values() for a matching code and checks for null first, so unboxing cannot throw.
         * For example, 2 gives CALL_MEDIA_TYPE_VIDEO, while null or 5 gives CALL_MEDIA_TYPE_AUDIO.
         */
        public static MediaType setValue(Integer value) {
            for (MediaType type : values()) {
                if (value != null && type.value == value) {
                    return type;
                }
            }
            return CALL_MEDIA_TYPE_AUDIO;
        }
    }

    /**
     * 消息已读状态
     */
    public enum ReadStatus {
        UNREAD(0),
        READ(1);

        private final int value;

        ReadStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ReadStatus setValue(Integer value) {
            // Only the code 1 yields READ; null, 0 and any other number such as 7 yield UNREAD.
            return value != null && value == READ.value ? READ : UNREAD;
        }
    }
}

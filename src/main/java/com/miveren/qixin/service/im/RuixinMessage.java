/*
 * A plain mutable model of one IM message, with enums that map between the app's states and the
 * integer codes used by storage and the IM SDK. Each enum holds a fixed int, and most have a
 * setValue factory that converts back. Unknown codes fall back differently: Direction gives
 * RECEIVE, MsgType gives UNDEFINED, and MsgStatus and MsgContentType give null. ChatType and
 * RuixinConversationType have no reverse lookup.
 */
package com.miveren.qixin.service.im;

import com.miveren.qixin.service.im.engine.impl.RongMessageBody;

/**
 * IM引擎收发的消息：发送者、接收者、服务器时间、方向、状态和消息体
 */
public class RuixinMessage {

    private String from;
    private String to;
    private String msgid;
    private long msgServerTime;
    private Direction mDirection;
    private MsgStatus mMsgStatus;
    private RongMessageBody msgBody;
    private int unReceiveMsgCount;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public long getMsgServerTime() {
        return msgServerTime;
    }

    public void setMsgServerTime(long msgServerTime) {
        this.msgServerTime = msgServerTime;
    }

    public Direction getmDirection() {
        return mDirection;
    }

    public void setmDirection(Direction mDirection) {
        this.mDirection = mDirection;
    }

    public MsgStatus getmMsgStatus() {
        return mMsgStatus;
    }

    public void setmMsgStatus(MsgStatus mMsgStatus) {
        this.mMsgStatus = mMsgStatus;
    }

    public RongMessageBody getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(RongMessageBody msgBody) {
        this.msgBody = msgBody;
    }

    public int getUnReceiveMsgCount() {
        return unReceiveMsgCount;
    }

    public void setUnReceiveMsgCount(int unReceiveMsgCount) {
        this.unReceiveMsgCount = unReceiveMsgCount;
    }

    @Override
    public String toString() {
        // Leaves out server time, direction, status and unread count; the body prints through its
        // own toString.
        return "RuixinMessage{from='" + from + "', to='" + to + "', msgid='" + msgid + "', body=" + msgBody + '}';
    }

    /**
     * 消息方向，SEND的值与IM SDK的发送方向一致
     */
    public enum Direction {
        SEND(1), RECEIVE(2);

        private final int index;

        Direction(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /** 未知的值按接收处理 */
        public static Direction setValue(int index) {
            // Any code other than 1, for example 0 or 7, maps to RECEIVE, so this never returns
            // null.
            return index == SEND.index ? SEND : RECEIVE;
        }
    }

    /**
     * 消息状态（发送与接收）
     */
    public enum MsgStatus {
        /**
         * The indexes happen to equal declaration order, but setValue matches on index, so a new
         * constant may take any unused code.
         */
        SENDING(0), SENDFAILED(1), SENDSUCCESS(2), RECEIVED(3), READ(4), UNREAD(5),
        RECEIVEINIT(6), RECEIVING(7), RECEIVEFAILED(8), RECEIVESUCCESS(9);

        private final int index;

        MsgStatus(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Linear search over values(); an unknown code such as 10 returns null, so callers must
         * check the result before using it.
         */
        public static MsgStatus setValue(int index) {
            for (MsgStatus status : values()) {
                if (status.index == index) {
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * 消息类型
     */
    public enum MsgType {
        /**
         * Codes run from 0 to 12 without gaps; setValue falls back to UNDEFINED (0).
         */
        UNDEFINED(0), TEXT(1), VOICE(2), IMAGE(3), VCARD(4), VIDEO(5), FILE(6), SHARE(7),
        REVOKE(8), NOTIFY(9), VOIP(10), SINGLE_PUBSUB_NO_PIC(11), SINGLE_PUBSUB_PIC(12);

        private final int index;

        MsgType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /** 未知的值为UNDEFINED */
        public static MsgType setValue(int index) {
            for (MsgType type : values()) {
                if (type.index == index) {
                    return type;
                }
            }
            // For example, setValue(13) returns UNDEFINED, never null.
            return UNDEFINED;
        }
    }

    /**
     * 消息内容的来源类型
     */
    public enum MsgContentType {
        /**
         * Only code 2 is defined, so setValue returns null for any other value.
         */
        PUBSUB(2);

        private final int index;

        MsgContentType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public static MsgContentType setValue(int index) {
            for (MsgContentType type : values()) {
                if (type.index == index) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * 会话类型：最近会话表中的类型值和消息的域
     */
    public enum ChatType {
        /**
         * Each type pairs the index stored for recent conversations with the domain string carried
         * in messages, for example GROUP is 1 and "rx.group".
         */
        CHAT(0, "rx.chat"), GROUP(1, "rx.group"), PUBSUB(2, "rx.pubsub");

        private final int index;
        private final String domain;

        ChatType(int index, String domain) {
            this.index = index;
            this.domain = domain;
        }

        public int getIndex() {
            return index;
        }

        public String getDomain() {
            return domain;
        }
    }

    /**
     * IM会话类型，数值与IM SDK的会话类型一致
     */
    public enum RuixinConversationType {
        /**
         * The codes are sparse (1, 3, 6) and there is no lookup from int; getValue is the only
         * conversion.
         */
        PRIVATE(1), GROUP(3), SYSTEM(6);

        private final int value;

        RuixinConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}

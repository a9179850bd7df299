/*
 * Immutable event holder whose three values are fixed in the constructor and can only be read
 * afterwards. messageTableid is the message-table row id, the same value ChatManager stores with
 * setTableId.
 */
package com.miveren.qixin.module.eventbus;

/**
 * 单聊界面事件：结果类型、聊天动作和消息表 id。
 */
public class CommonChatEventBus {

    private EventType eventType;
    private ChatEvent event;
    private long messageTableid;

    public CommonChatEventBus(EventType type, ChatEvent event, long id) {
        this.eventType = type;
        this.event = event;
        this.messageTableid = id;
    }

    public EventType getEventType() {
        return eventType;
    }

    public ChatEvent getEvent() {
        return event;
    }

    public long getMessageTableid() {
        return messageTableid;
    }
}

/*
 * Event pairing an EventType with a ChatEvent and a message table id of type long. The no-argument
 * constructor leaves the type and event null and the id 0, so callers using it must fill them in
 * through the setters before posting.
 */
package com.miveren.qixin.module.eventbus;

public class PubSubChatEventBus<T> {

    private EventType eventType;
    private ChatEvent event;
    private long messageTableid;

    public PubSubChatEventBus() {
    }

    public PubSubChatEventBus(EventType type, ChatEvent event, long id) {
        this.eventType = type;
        this.event = event;
        this.messageTableid = id;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public ChatEvent getEvent() {
        return event;
    }

    public void setEvent(ChatEvent event) {
        this.event = event;
    }

    public long getMessageTableid() {
        return messageTableid;
    }

    public void setMessageTableid(long messageTableid) {
        this.messageTableid = messageTableid;
    }
}

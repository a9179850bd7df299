/*
 * Carries a chat action type and the list position it applies to; both can be changed after
 * construction, and PubSubChatEventBus wraps one of these.
 */
package com.miveren.qixin.module.eventbus;

public class ChatEvent<T> {

    private ChatActionType actionType;
    private int actionPosition;

    public ChatEvent(ChatActionType type , int position) {
        this.actionType = type;
        this.actionPosition = position;
    }

    public ChatActionType getActionType() {
        return actionType;
    }

    public void setActionType(ChatActionType actionType) {
        this.actionType = actionType;
    }

    public int getActionPosition() {
        return actionPosition;
    }

    public void setActionPosition(int actionPosition) {
        this.actionPosition = actionPosition;
    }
}

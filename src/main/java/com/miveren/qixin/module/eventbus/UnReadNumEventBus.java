/*
 * Event holding just an UnReadEventType, which can still be replaced through setType after
 * construction.
 */
package com.miveren.qixin.module.eventbus;

/**
 * 更新未读条数
 */
public class UnReadNumEventBus {
    private UnReadEventType type;

    public UnReadNumEventBus(UnReadEventType type) {
        this.type = type;
    }

    public UnReadEventType getType() {
        return type;
    }

    public void setType(UnReadEventType type) {
        this.type = type;
    }

}

package com.miveren.qixin.module.eventbus;

/**
 * 未读条数更新的类型(UnReadNumEventBus 携带)
 */
public enum UnReadEventType {
}

/*
 * SUCCESS is the only value, so an event type cannot express failure.
 */
package com.miveren.qixin.module.eventbus;

/**
 * 聊天事件的结果类型
 */
public enum EventType {
    SUCCESS
}

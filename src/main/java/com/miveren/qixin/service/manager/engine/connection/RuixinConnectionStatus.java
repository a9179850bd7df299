/*
 * Connection states; RuixinInstance waits for closed before re-initializing.
 */
package com.miveren.qixin.service.manager.engine.connection;

/**
 * 连接状态
 */
public enum RuixinConnectionStatus {
    closed, connecting, connected, cancelled
}

/*
 * Connection events that RuixinInstance implements and forwards to the account manager and to the
 * modules.
 */
package com.miveren.qixin.service.manager.engine.connection;

/**
 * 连接状态监听器
 */
public interface IRuixinConnectionStateListener {

    /** IM认证成功，连接已建立 */
    void connectionCreated();

    /** 连接状态变为已连接 */
    void connected();

    void connectionClosed();

    void connectionClosedOnError(RuixinConnectionResult result, Exception e);
}

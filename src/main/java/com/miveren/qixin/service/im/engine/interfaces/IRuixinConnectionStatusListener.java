/*
 * A callback contract that reports each IM connection change as one of seven fixed states,
 * covering network loss, kick-off by another client, a bad token and an invalid server.
 */
package com.miveren.qixin.service.im.engine.interfaces;

/**
 * IM连接状态的变化
 */
public interface IRuixinConnectionStatusListener {

    enum ConnectionStatus {
        NETWORK_UNAVAILABLE,
        CONNECTED,
        CONNECTING,
        DISCONNECTED,
        KICKED_OFFLINE_BY_OTHER_CLIENT,
        TOKEN_INCORRECT,
        SERVER_INVALID
    }

    void onChanged(ConnectionStatus status);
}

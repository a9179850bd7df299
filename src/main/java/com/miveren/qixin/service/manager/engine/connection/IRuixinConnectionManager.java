/*
 * Contract for the IM connection: one-time init with a context, status polling, a single state
 * listener, and connect or destroy. It also receives the IM engine's initialization and
 * connection-status callbacks.
 */
package com.miveren.qixin.service.manager.engine.connection;

import android.content.Context;

import com.miveren.qixin.service.im.engine.interfaces.IRuixinConnectionStatusListener;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIMInitialListener;

/**
 * 管理与IM服务器的连接，同时接收IM的初始化结果和连接状态
 */
public interface IRuixinConnectionManager extends IRuixinIMInitialListener, IRuixinConnectionStatusListener {

    void init(Context context);

    RuixinConnectionStatus getConnectionStatus();

    void bindConnectionStateListener(IRuixinConnectionStateListener stateListener);

    /**
     * RuixinInstance passes the user id and the IM token as these two arguments.
     */
    void startConnect(String userName, String password);

    void destroy();
}

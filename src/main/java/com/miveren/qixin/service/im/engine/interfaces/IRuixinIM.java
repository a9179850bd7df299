/*
 * A contract for an IM engine. initial registers the context along with the login-result and
 * connection-status listeners; connect, disconnect and logout follow. Messages are sent to a
 * target of a given conversation type, with progress reported through a listener, and received
 * messages reach interceptors registered with a filter. isReady reports whether the engine can be
 * used, and group operations come from getRuiXinGroupManager.
 */
package com.miveren.qixin.service.im.engine.interfaces;

import android.content.Context;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;
import com.miveren.qixin.service.im.engine.interfaces.message.filter.IMessageInterceptor;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * IM引擎：初始化、连接、收发消息
 */
public interface IRuixinIM {

    void initial(Context context, IRuixinIMInitialListener initialListener, IRuixinConnectionStatusListener connectionStatusListener);

    void unInitial();

    void connect(String userId, String token);

    void disconnect();

    void logout();

    void sendMessage(RuixinMessage message, String targetId, String pushData, RuixinMessage.RuixinConversationType type, IProcessListener<RuixinMessage> listener);

    void addMessageListener(IMessageInterceptor<RuixinMessage> listener, IMessageFilter<RuixinMessage> filter);

    void removeMessageListener(IMessageInterceptor<RuixinMessage> listener);

    IRuixinGroupApi getRuiXinGroupManager();

    void getUnreadMessageCount(IResultCallback<Integer> resultCallback);

    boolean isReady();
}

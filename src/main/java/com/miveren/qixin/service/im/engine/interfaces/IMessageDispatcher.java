/*
 * A generic contract for routing each dispatched message to the registered listeners whose filter
 * accepts it; RuixinIM registers and removes listeners through it.
 */
package com.miveren.qixin.service.im.engine.interfaces;

import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;
import com.miveren.qixin.service.im.engine.interfaces.message.filter.IMessageInterceptor;

/**
 * 把收到的消息派发给过滤器接收它的监听者
 */
public interface IMessageDispatcher<T> {

    void addMessageListener(IMessageInterceptor<T> listener, IMessageFilter<T> filter);

    void removeMessageListener(IMessageInterceptor<T> listener);

    void dispatch(T message);
}

/*
 * Fans each message out to registered interceptors, each wrapped with its filter in a
 * ListenerWrapper that decides whether the interceptor sees the message. The map is keyed by the
 * interceptor instance, so adding the same one again replaces its filter, and removal needs that
 * same object. dispatch walks the wrappers synchronously on the caller's thread, in the map's
 * iteration order.
 */
package com.miveren.qixin.service.im.engine.impl;

import androidx.collection.ArrayMap;

import com.miveren.qixin.service.im.engine.interfaces.IMessageDispatcher;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;
import com.miveren.qixin.service.im.engine.interfaces.message.filter.IMessageInterceptor;
import com.miveren.qixin.service.im.engine.interfaces.message.filter.ListenerWrapper;

import java.util.Map;

public class Dispatcher<T> implements IMessageDispatcher<T> {

    private Map<IMessageInterceptor<T> , ListenerWrapper<T>> messageListeners = new ArrayMap<>();

    @Override
    public void addMessageListener(IMessageInterceptor<T> listener, IMessageFilter<T> filter) {
        // A null filter is replaced by IMessageFilter.defaultFilter rather than stored as null.
        if (filter == null) {
            messageListeners.put(listener, new ListenerWrapper<>(listener, IMessageFilter.defaultFilter));
        } else {
            messageListeners.put(listener, new ListenerWrapper<>(listener, filter));
        }
    }

    @Override
    public void removeMessageListener(IMessageInterceptor<T> listener) {
        messageListeners.remove(listener);
    }

    @Override
    public void dispatch(T message) {
        if(messageListeners != null) {
            for (ListenerWrapper wrapper : messageListeners.values()) {
                wrapper.notifyListener(message);
            }
        }
    }
}

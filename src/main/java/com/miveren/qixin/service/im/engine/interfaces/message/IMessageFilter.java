/*
 * A predicate deciding, per message, whether the paired listener runs; defaultFilter is raw-typed
 * so it fits any T.
 */
package com.miveren.qixin.service.im.engine.interfaces.message;

/**
 * 消息过滤器：返回true的消息才交给监听者处理
 */
public interface IMessageFilter<T> {

    /** 默认过滤器，接收所有消息 */
    IMessageFilter defaultFilter = message -> true;

    boolean accept(T message);
}

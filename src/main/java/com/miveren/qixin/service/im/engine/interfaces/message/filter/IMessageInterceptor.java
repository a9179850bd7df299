/*
 * A single-method callback, usable as a lambda, that receives each message its filter accepted.
 */
package com.miveren.qixin.service.im.engine.interfaces.message.filter;

/**
 * 消息监听者，处理过滤器接收的消息
 */
public interface IMessageInterceptor<T> {

    void onProcess(T message);
}

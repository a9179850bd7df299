/*
 * Generic single-method callback that consumes one value of type T.
 */
package com.miveren.qixin.utils.interfaces;

/**
 * 对结果做处理的回调。
 */
public interface DoSomeThing<T> {
    void doWith(T t);
}

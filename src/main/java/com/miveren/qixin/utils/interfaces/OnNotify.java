/*
 * Generic callback invoked with one newly arrived value of type T.
 */
package com.miveren.qixin.utils.interfaces;

/**
 * 新数据到达的通知。
 */
public interface OnNotify<T> {
    void onNotify(T t);
}

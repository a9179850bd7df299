/*
 * Receives an asynchronous load outcome: the key with its value, or the key with an exception.
 */
package com.miveren.qixin.service.service.framework.common;

/**
 * 异步加载的结果
 */
public interface IEntityLoadCallback<K, V> {

    void loadFinished(K key, V value);

    void loadFailed(K key, Exception e);
}

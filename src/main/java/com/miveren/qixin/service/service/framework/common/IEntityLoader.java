/*
 * Loads a value by key, either returning it directly or delivering it through IEntityLoadCallback.
 */
package com.miveren.qixin.service.service.framework.common;

/**
 * 按键加载实体，同步或异步
 */
public interface IEntityLoader<K, V> {

    V loadByKey(K key);

    void LoadByKeyAsync(K key, IEntityLoadCallback<K, V> callback);
}

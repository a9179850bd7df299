/*
 * Adds, removes and looks up cache entries by key, returning CacheElement wrappers.
 */
package com.miveren.qixin.service.service.framework.cache;

/**
 * 内存缓存策略
 */
public interface ICacheStrategy<K, V> {

    void addElement(K key, V value);

    void removeElement(K key);

    CacheElement<K, V> getElement(K key);
}

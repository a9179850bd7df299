/*
 * Mutable holder that pairs a cache key with its value; the public index field records a position
 * for whichever strategy manages it.
 */
package com.miveren.qixin.service.service.framework.cache;

/**
 * 缓存项：键、值和所在的槽位
 */
public class CacheElement<K, V> {

    public int index;
    private K key;
    private V value;

    public K getKey() {
        return key;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }
}

package com.miveren.qixin.module.manager;

/**
 * 处理一条通知：key 为通知类型，value 为相关的数据
 */
public interface IProcessor<K, V> {
    void process(K key, V value);
}

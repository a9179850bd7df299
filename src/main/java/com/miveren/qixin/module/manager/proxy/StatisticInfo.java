/*
 * Runtime-retained method marker naming a statistics item through key, so it can be read by
 * reflection.
 */
package com.miveren.qixin.module.manager.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 统计标记：key 为统计项的名称
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StatisticInfo {
    String key();
}

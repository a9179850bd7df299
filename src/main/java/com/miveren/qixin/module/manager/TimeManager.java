/*
 * Single shared instance that returns System.currentTimeMillis. ChatManager uses it for local
 * message and draft timestamps.
 */
package com.miveren.qixin.module.manager;

/**
 * 取当前时间的统一入口(毫秒)
 */
public class TimeManager {

    private static final TimeManager INSTANCE = new TimeManager();

    private TimeManager() {
    }

    public static TimeManager getInstance() {
        return INSTANCE;
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}

package com.belraren.blink.engine.binstack.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept for the engine session. blink_uuid names this client for the whole session.
 */
public class BlinkSessionManager {

    private static final BlinkSessionManager instance = new BlinkSessionManager();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    private BlinkSessionManager() {
        values.put("blink_uuid", UUID.randomUUID().toString());
    }

    public static BlinkSessionManager getInstance() {
        return instance;
    }

    public String getString(String key) {
        return values.get(key);
    }
}

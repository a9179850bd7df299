package com.belraren.blink.engine.binstack.json.module;

/**
 * A channel member from the join response.
 */
public class User {
    public String userId;
    public long type;
    public long talktype;
}

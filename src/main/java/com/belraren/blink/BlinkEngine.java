package com.belraren.blink;

/**
 * Blink engine: the user type a client joins a channel with.
 */
public class BlinkEngine {

    public enum UserType {
        Blink_User_Normal,
        Blink_User_Observer
    }
}

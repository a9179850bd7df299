package com.miveren.qixin.service.network.model;

/**
 * A failed login: the server's error code and message, or the network failure as its cause.
 */
public class AuthThrowable extends Exception {
    private final int errorCode;

    public AuthThrowable(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public AuthThrowable(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

package com.miveren.qixin.service.network.httpprotocol;

/**
 * A request the server (or the caller's own checks) refused, with its error code.
 */
public class ServiceErrorException extends Exception {
    private final int errorCode;

    public ServiceErrorException(String message) {
        this(-1, message);
    }

    public ServiceErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * The server sends its code as text; a code that is not a number becomes -1.
     */
    public ServiceErrorException(String errorCode, String message) {
        this(toInt(errorCode), message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static int toInt(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

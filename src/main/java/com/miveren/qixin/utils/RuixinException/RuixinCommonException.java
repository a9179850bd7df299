/*
 * Exception carrying a numeric error code as text plus the server's message, with an optional
 * cause.
 */
package com.miveren.qixin.utils.RuixinException;

/**
 * @Description 瑞信通用异常
 */
public class RuixinCommonException extends RuixinException {


    public RuixinCommonException(int errorCode, String serverErrorMsg,Throwable cause) {
        // The code becomes its decimal string (103001 becomes "103001"), and the second argument
        // is always the empty string.
        super(String.valueOf(errorCode), "", serverErrorMsg,cause);
    }

    public RuixinCommonException(int errorCode, String serverErrorMsg) {
        this(errorCode, serverErrorMsg,null);
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getServerErrorMsg() {
        return serverErrorMsg;
    }
}

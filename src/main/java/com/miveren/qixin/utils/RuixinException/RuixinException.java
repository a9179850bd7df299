/*
 * Abstract checked exception that carries an error code, a message and the raw server message;
 * subclasses decide how the three getters return them.
 */
package com.miveren.qixin.utils.RuixinException;

/**
 * @Description 瑞信异常基类：错误码、提示信息和服务端原始错误信息
 */
public abstract class RuixinException extends Exception {

    protected String errorCode;
    protected String errorMessage;
    protected String serverErrorMsg;

    /**
     * Leaves all three fields null and sets no detail message.
     */
    public RuixinException() {
    }

    public RuixinException(String errorCode, String errorMessage, String serverErrorMsg, Throwable cause) {
        // The server message becomes the Throwable detail message, so getMessage returns
        // serverErrorMsg, not errorMessage.
        super(serverErrorMsg, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.serverErrorMsg = serverErrorMsg;
    }

    public abstract String getErrorCode();

    public abstract String getErrorMessage();

    public abstract String getServerErrorMsg();
}

/*
 * Callbacks for the outcome of IM connection authentication, with a separate path for a rejected
 * token.
 */
package com.miveren.qixin.service.im.engine.interfaces;

/**
 * IM登录（连接认证）的结果
 */
public interface IRuixinIMInitialListener {

    void onInitialized();

    void onError(int errorCode, String errorMessage);

    void onTokenIncorrect();
}

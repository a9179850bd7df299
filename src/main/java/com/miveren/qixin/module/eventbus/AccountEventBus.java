/*
 * Mutable carrier for account events, with a no-argument constructor and setters for every field.
 * eventType defaults to 0, which the class comment maps to login success, so an event whose type
 * was never set reads as a success. strategy and eventError stay null unless set.
 */
package com.miveren.qixin.module.eventbus;

import com.miveren.qixin.service.manager.RuixinAccountManager;

import java.util.Map;

/**
 * 账号事件。eventType：0 登录成功，1 登录失败，4 账号被锁定，5 鉴权异常(eventError 中带
 * AUTHENTICATE_EXCEPTION 与 AUTHENTICATE_EXCEPTION_CODE)。
 */
public class AccountEventBus {

    private int eventType;
    private int eventValue;
    private String errMessage;
    private RuixinAccountManager.AuthStrategy strategy;
    /**
     * For eventType 5 the class comment lists the two keys this map carries. For other types it
     * may be null.
     */
    private Map<String, Object> eventError;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getEventValue() {
        return eventValue;
    }

    public void setEventValue(int eventValue) {
        this.eventValue = eventValue;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public RuixinAccountManager.AuthStrategy getStrategy() {
        return strategy;
    }

    public void setStrategy(RuixinAccountManager.AuthStrategy strategy) {
        this.strategy = strategy;
    }

    public Map<String, Object> getEventError() {
        return eventError;
    }

    public void setEventError(Map<String, Object> eventError) {
        this.eventError = eventError;
    }
}

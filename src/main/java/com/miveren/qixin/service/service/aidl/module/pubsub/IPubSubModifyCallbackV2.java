/*
 * Reports a follow change for a user name, with either the new state string or an error.
 */
package com.miveren.qixin.service.service.aidl.module.pubsub;

/**
 * 关注/取消关注的结果，state为新的订阅状态
 */
public interface IPubSubModifyCallbackV2 {

    void onModifyFinished(String userName, String state);

    void onModifyFailed(String userName, String error);
}

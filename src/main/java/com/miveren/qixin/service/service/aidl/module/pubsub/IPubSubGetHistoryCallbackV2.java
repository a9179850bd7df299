/*
 * Receives the result of a history load. The success method gets the user name along with the
 * loaded articles; the failure method gets only an error text.
 */
package com.miveren.qixin.service.service.aidl.module.pubsub;

import com.miveren.qixin.service.service.aidl.bean.PubSubMessage;

import java.util.List;

/**
 * 订阅号历史消息的加载结果
 */
public interface IPubSubGetHistoryCallbackV2 {

    void onGetHistoryLoadFinished(String userName, List<PubSubMessage> list);

    void onGetHistoryLoadFailed(String error);
}

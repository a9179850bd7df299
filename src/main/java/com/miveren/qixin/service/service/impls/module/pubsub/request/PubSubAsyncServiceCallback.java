/*
 * Lets one PubSubServiceResponse be replaced off the main thread by doInBackground before
 * onServiceCallback parses the result.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.request;

import com.miveren.qixin.service.service.impls.module.pubsub.entities.PubSubServiceResponse;

/**
 * PubSubTask的回调：doInBackground在工作线程上可替换响应，onServiceCallback在主线程上解析结果
 */
public interface PubSubAsyncServiceCallback {

    void onServiceCallback(PubSubServiceResponse response);

    PubSubServiceResponse doInBackground(PubSubServiceResponse response);
}

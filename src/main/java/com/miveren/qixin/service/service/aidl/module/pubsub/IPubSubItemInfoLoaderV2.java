/*
 * Receives one PubSubItemV2 load result together with the user name it belongs to.
 */
package com.miveren.qixin.service.service.aidl.module.pubsub;

import com.miveren.qixin.service.service.aidl.bean.PubSubItemV2;

/**
 * 订阅号节点信息的加载结果
 */
public interface IPubSubItemInfoLoaderV2 {

    void onPubSubItemInfoLoadFinished(String userName, PubSubItemV2 item);
}

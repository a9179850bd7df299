/*
 * Reports either a list of PubSubResList entries loaded for a user name, or an error text alone on
 * failure.
 */
package com.miveren.qixin.service.service.aidl.module.pubsub;

import com.miveren.qixin.service.service.aidl.bean.PubSubResList;

import java.util.List;

/**
 * 订阅号列表(未关注、搜索)的加载结果
 */
public interface IPubSubListCallbackV2 {

    void onListLoadFinished(String userName, List<PubSubResList> list);

    void onListLoadFailed(String error);
}

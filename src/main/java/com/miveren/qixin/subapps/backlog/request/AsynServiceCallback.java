package com.miveren.qixin.subapps.backlog.request;

/**
 * Task 的回调：doInBackground 在工作线程上可替换响应(返回 null 保留原响应)，onServiceCallback 在主线程上处理结果
 */
public interface AsynServiceCallback {

    void onServiceCallback(ServiceResponse response);

    ServiceResponse doInBackground(ServiceResponse response);
}

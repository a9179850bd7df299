package com.miveren.rfutils.utils.interfaces;

/**
 * 异步结果回调：成功时 onResult，失败时 onError(错误码, 错误信息)。
 */
public interface IResultCallback<T> {

    void onResult(T result);

    void onError(int code, String msg);
}

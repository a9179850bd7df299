package com.miveren.qixin.utils.interfaces;

/**
 * 带进度的异步过程回调(上传、下载、发送)。
 */
public interface IProcessListener<T> {

    /**
     * @param current 已完成字节数
     * @param total   总字节数
     * @param isDone  是否完成
     */
    void onProgress(long current, long total, boolean isDone);

    void onResult(T result);

    void onError(int code, String msg);
}

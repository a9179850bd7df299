package com.miveren.qixin.service.listener;

/**
 * Result of clearing cached data.
 */
public interface ClearCacheListener {

    void onSuccess();

    void onFailed(String error);
}

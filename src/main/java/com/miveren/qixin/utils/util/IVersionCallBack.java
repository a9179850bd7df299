/*
 * Receives the version information produced by a version check.
 */
package com.miveren.qixin.utils.util;

import com.miveren.qixin.module.model.VersionBean;

/**
 * 版本检查结果回调。
 */
public interface IVersionCallBack {
    void update(VersionBean versionBean);
}

/*
 * Supplies a device identifier string; the source depends on the implementation.
 */
package com.miveren.qixin.plugin.env.device;

/**
 * 设备唯一标识
 */
public interface UniqueID {
    String getUniqueID();
}

/*
 * Wipes app data; MdmManager calls it when the status is "wipe".
 */
package com.miveren.qixin.plugin.security.mdm;

/**
 * 清除设备上的应用数据
 */
public interface CleanDevice {
    void cleanDevice();
}

/*
 * Locks the app; MdmManager calls it when the status is "lock".
 */
package com.miveren.qixin.plugin.security.mdm.lock;

/**
 * 锁定应用
 */
public interface LockDevice {
    void lock();
}

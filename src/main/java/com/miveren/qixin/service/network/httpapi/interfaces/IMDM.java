/*
 * Declares device-management calls: syncing device information with or without an identified user,
 * and reading or updating a device status. The sync calls signal failure only by throwing. The
 * blocking GetDeviceStatus accepts a null uid and may return null. UpdateDeviceStatus reports
 * success as a boolean.
 */
package com.miveren.qixin.service.network.httpapi.interfaces;

import androidx.annotation.Nullable;

import com.miveren.qixin.plugin.security.mdm.DeviceStatus;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.Map;

public interface IMDM {

    void SyncDeviceInfo(Map<String, String> params) throws IOException, ServiceErrorException;

    void SyncDeviceInfoAnonymous(Map<String, String> params) throws IOException, ServiceErrorException;

    @Nullable
    DeviceStatus GetDeviceStatus(@Nullable String uid, String imToken);

    void GetDeviceStatus(String account, final IResultCallback<DeviceStatus> callBack);

    boolean UpdateDeviceStatus(String uid, String s);
}

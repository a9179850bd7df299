/*
 * Sends device facts to the server, with or without a login, and reads or updates the device
 * status the server keeps. Status reads come either blocking, with null on any failure, or by
 * callback. The update returns a plain success flag instead of throwing.
 */
package com.miveren.qixin.service.network.httpapi;

import androidx.annotation.Nullable;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.plugin.env.device.AndroidId;
import com.miveren.qixin.plugin.security.mdm.DeviceStatus;
import com.miveren.qixin.service.network.httpapi.interfaces.IMDM;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.Map;

/**
 * Device management: the device's facts sent to the server, and the status (normal, lock, wipe)
 * the server keeps for a user's device.
 */
public class MdmApi extends RuixinBaseApi implements IMDM {

    MdmApi(RuixinHttpCore httpCore) {
        super(httpCore);
    }

    @Override
    public void SyncDeviceInfo(Map<String, String> params) throws IOException, ServiceErrorException {
        // Copying into a HashMap lets the diamond infer Map<String, Object>, which the fastjson
        // JSONObject constructor accepts where a Map<String, String> would not fit. The copy also
        // detaches the body from later changes to params.
        call(null, "ruixin.mdm.device.sync", new com.alibaba.fastjson.JSONObject(new java.util.HashMap<>(params)));
    }

    @Override
    public void SyncDeviceInfoAnonymous(Map<String, String> params) throws IOException, ServiceErrorException {
        // Same body as SyncDeviceInfo, sent to the anonymous action.
        call(null, "ruixin.mdm.device.syncanonymous", new com.alibaba.fastjson.JSONObject(new java.util.HashMap<>(params)));
    }

    @Nullable
    @Override
    public DeviceStatus GetDeviceStatus(@Nullable String uid, String imToken) {
        // Network and server failures are both logged and mapped to null. Callers therefore cannot
        // tell them apart from an answer without data, which object() also maps to null.
        try {
            // 登录前没有 uid：服务器按本设备的 id 查询
            return object(call(null, "ruixin.mdm.device.status.get", data("uid", uid, "im_token", imToken,
                    "device_id", new AndroidId(RuixinApp.getContext()).getUniqueID())), DeviceStatus.class);
        } catch (IOException | ServiceErrorException e) {
            LogUtils.e(e);
            return null;
        }
    }

    @Override
    public void GetDeviceStatus(String account, IResultCallback<DeviceStatus> callBack) {
        // Only uid is sent here, without token or device id. An answer with no data object reaches
        // the callback as null.
        call(null, "ruixin.mdm.device.status.get", data("uid", account), callBack, r -> object(r, DeviceStatus.class));
    }

    @Override
    public boolean UpdateDeviceStatus(String uid, String s) {
        // This bypasses call(), so no check() runs and nothing is thrown.
        RuixinResponse response = mProtocol.requestCreate().withAction("ruixin.mdm.device.status.update")
                .withRequest_data(data("uid", uid, "status", s).toJSONString()).build().post();
        // A null response and a refused one both count as failure.
        return response != null && response.isSuccess();
    }
}

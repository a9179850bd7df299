/*
 * Turns the raw HTTP response of an update check into an UpdateInfo for a RequestCallback. A
 * success envelope whose data parses goes to onSuccess. A parse failure, a non-success envelope or
 * a transport error goes to onError with a status and message. With a null callback every outcome
 * is only logged.
 */
package com.dalralia.plug.update;

import com.dalralia.plug.tools.LOG;
import com.dalralia.plug.utils.PlugMsg;

import org.json.JSONObject;

import net.RequestCallback;
import net.ResponseListener;
import protocol.ServerResponse;

class UpdateRequestCallback implements ResponseListener {
    final VersionManager manager;
    final RequestCallback callback;

    UpdateRequestCallback(VersionManager manager, RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        LOG.d("plugin2", "requestPlugUpdate onResponse result: " + result);
        ServerResponse<JSONObject> response = new ServerResponse<JSONObject>();
        response.parse(result);
        if (response.isSuccess()) {
            // The data object is read from the raw result string, not from the already parsed
            // envelope.
            JSONObject data = response.getData(result);
            UpdateInfo updateData = new UpdateInfo();
            // parseObject fails only when data is null, so a success envelope without a data
            // object reports a JSON parse failure.
            if (updateData.parseObject(data)) {
                if (callback != null) {
                    callback.onSuccess(updateData);
                }
            } else {
                if (callback != null) {
                    callback.onError(PlugMsg.STATUS_PLUGIN_REQUEST_JSON_PARSE_FAILED,
                            PlugMsg.getMsg(PlugMsg.STATUS_PLUGIN_REQUEST_JSON_PARSE_FAILED));
                }
            }
        } else {
            if (callback != null) {
                // The server's own code and message pass through unchanged.
                callback.onError(response.code, response.msg);
            }
        }
    }

    @Override
    public void onError(int status, String errorMessage) {
        LOG.d("plugin2", "requestPlugUpdate onError msg: " + errorMessage);
        if (callback != null) {
            callback.onError(status, errorMessage);
        }
    }
}

/*
 * Reads and writes notification switches on the server through three named actions sent over the
 * shared RestfulApi HTTP core. Each request carries a JSON object of type and id. The get action
 * returns the enabled flag, set adds that flag to the request, and list returns every switch of
 * the user. The asynchronous variants run the blocking call through asyncOnModuleThread and map a
 * ServiceErrorException to its own code and an IOException to -1.
 */
package com.miveren.qixin.service.manager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import com.miveren.qixin.storage.db.manager.MsgNotificationDBManager;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用设置：服务器上保存的通知开关（type 为子应用类型，id 为会话或子应用 id）
 */
public class RuixinCommonManager extends RuixinBaseModuleManager {

    private static final String NOTIFY_GET = "ruixin.custom.notify.get";
    private static final String NOTIFY_SET = "ruixin.custom.notify.set";
    private static final String NOTIFY_LIST = "ruixin.custom.notify.list";

    private RuixinResponse execute(String action, JSONObject data) throws IOException, ServiceErrorException {
        // Builds, sends and checks the request in one chain, blocking until the answer arrives;
        // failures surface as the two declared exceptions.
        return RestfulApi.getInstance().getHttpCore().requestCreate().withAction(action)
                .withRequest_data(data.toJSONString()).build().execute().check();
    }

    private static JSONObject data(int type, String id) {
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("id", id);
        return data;
    }

    /**
     * 服务器上的通知开关（阻塞）
     */
    public Boolean onNotifyGet(int type, String id) throws IOException, ServiceErrorException {
        // A missing enabled field gives null, because getBoolean returns the boxed value.
        return execute(NOTIFY_GET, data(type, id)).getResultData().getBoolean("enabled");
    }

    /**
     * callback must not be null here, because it is used without a check.
     */
    public void onNotifyGet(int type, String id, IResultCallback<Boolean> callback) {
        asyncOnModuleThread(() -> {
            try {
                callback.onResult(onNotifyGet(type, id));
            } catch (ServiceErrorException e) {
                callback.onError(e.getErrorCode(), e.getMessage());
            } catch (IOException e) {
                callback.onError(-1, e.getMessage());
            }
        });
    }

    /**
     * callback may be null; the request is still sent.
     */
    public void onNotifySet(int type, String id, boolean enabled, IResultCallback<Boolean> callback) {
        asyncOnModuleThread(() -> {
            JSONObject data = data(type, id);
            data.put("enabled", enabled);
            try {
                execute(NOTIFY_SET, data);
                if (callback != null) {
                    // Reports true for any successful answer; the response body is not read.
                    callback.onResult(true);
                }
            } catch (ServiceErrorException e) {
                if (callback != null) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            } catch (IOException e) {
                if (callback != null) {
                    callback.onError(-1, e.getMessage());
                }
            }
        });
    }

    /**
     * 下载自己的全部通知开关，保存到本地后发出
     */
    public Observable<List<MsgNotificationEntity>> fetchGlobalSettings() {
        // Deferred: nothing is sent or stored until subscription, and each subscription repeats
        // the request.
        return Observable.fromCallable(() -> {
            JSONArray array = execute(NOTIFY_LIST, new JSONObject()).getResultDataArray();
            List<MsgNotificationEntity> list = new ArrayList<>();
            // A null array from the server yields an empty list.
            for (int i = 0; array != null && i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                MsgNotificationEntity entity = new MsgNotificationEntity();
                // userId is not declared in this class and comes from the base module manager; it
                // marks whose setting the entry is.
                entity.setAccount(userId);
                entity.setConversationId(item.getString("id"));
                // The server sends no name, so an empty one is stored.
                entity.setConversationName("");
                entity.setType(item.getIntValue("type"));
                entity.setNotificationEnabled(item.getBooleanValue("enabled") ? 1 : 0);
                entity.setUpdateTime(TimeUtils.getNowMills());
                // Entries are saved one by one, so an exception partway leaves the earlier ones
                // stored and makes the Observable emit an error.
                MsgNotificationDBManager.getInstance(mContext).insertOrUpdate(entity);
                list.add(entity);
            }
            return list;
        });
    }
}

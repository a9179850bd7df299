/*
 * Applies the result of a subscribe or unsubscribe request. It reads node_id, sub_id and state
 * from the first list entry, which PubSubTask's modify action builds. It writes state into
 * SUBSTATE on this user's node-info row, then reports it to pubsubloader and doSomeThing. A failed
 * response reports the server description and an exception reports its message, both through
 * onModifyFailed.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.request.callback;

import android.content.ContentValues;
import android.content.Context;

import com.miveren.qixin.plugin.log.support.LogHelper;
import com.miveren.qixin.service.service.aidl.module.pubsub.IPubSubModifyCallbackV2;
import com.miveren.qixin.service.service.impls.module.pubsub.entities.PubSubServiceResponse;
import com.miveren.qixin.service.service.impls.module.pubsub.request.PubSubAsyncServiceCallback;
import com.miveren.qixin.storage.provider.PubSubNodeInfoProviderV2;
import com.miveren.qixin.utils.interfaces.DoSomeThing;
import com.miveren.rfutils.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubSubAsyncModifyCallback implements PubSubAsyncServiceCallback {
    private String userName;
    private Context context;
    private IPubSubModifyCallbackV2 pubsubloader;
    private DoSomeThing<String> doSomeThing;

    public PubSubAsyncModifyCallback(Context context, String userName, IPubSubModifyCallbackV2 pubsubloader, DoSomeThing<String> doSomeThing){
        this.context = context;
        this.userName = userName;
        this.pubsubloader = pubsubloader;
        this.doSomeThing = doSomeThing;
    }

    @Override
    public void onServiceCallback(PubSubServiceResponse response) {
        parseResponse(response);
    }

    /**
     * 异步请求结果解析 (修改订阅状态数据请求)
     * @param response
     */
    private void parseResponse(PubSubServiceResponse response) {
        try {
            //请求成功
            if (response.isSuccess()) {
                JSONObject joContent = response.getContent();
                // Without a list key no listener is called.
                if (joContent.has("list")) {
                    JSONArray joArray = joContent.getJSONArray("list");
                    JSONObject jo = joArray.getJSONObject(0);

                    // getString throws on a missing key, so an entry lacking any of the three
                    // fields is reported through onModifyFailed with the exception message instead
                    // of being applied.
                    String nodeid = jo.getString("node_id");
                    String subid = jo.getString("sub_id");
                    String state = jo.getString("state");

                    String selection = "USERNAME = ? and NODE_ID = ? ";
                    String[] selectionArgs = {userName, nodeid};
                    ContentValues cv = new ContentValues();
                    cv.put("SUBSTATE", state);
                    // Only an existing node-info row changes. If the node was never fetched, no
                    // row is added, yet both listeners still receive the new state.
                    context.getContentResolver().update(PubSubNodeInfoProviderV2.Constants.URI, cv, selection, selectionArgs);

                    // pubsubloader is told before doSomeThing. If it throws, doSomeThing is
                    // skipped and onModifyFailed follows from the catch.
                    pubsubloader.onModifyFinished(userName, state);
                    doSomeThing.doWith(state);
                }
            }else{
                pubsubloader.onModifyFailed(userName, response.getDesc_result());
            }

        } catch (Exception e) {
            LogHelper.e("PubSubAsyncModifyCallback", "PubSubAsyncModifyCallback ERROR");
            LogUtils.e(e);
            try {
                pubsubloader.onModifyFailed(userName, e.getMessage());
            } catch (Exception ex) {
                LogUtils.e(ex);
            }
        }
    }

    @Override
    public PubSubServiceResponse doInBackground(PubSubServiceResponse response) {
        // Returning null keeps PubSubTask's response unchanged.
        return null;
    }
}

/*
 * Converts a search result into the old PubSubResList form and delivers it through
 * IPubSubListCallbackV2. On success, each list entry is parsed as PubSubResListNew, converted and
 * collected, and then onListLoadFinished gets the whole list with the user name. A failed response
 * or a parse error calls onListLoadFailed with the response description. Nothing is written to
 * storage.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.request.callback;

import android.content.Context;

import com.miveren.qixin.plugin.log.support.LogHelper;
import com.miveren.qixin.service.service.aidl.bean.PubSubResList;
import com.miveren.qixin.service.service.aidl.bean.PubSubResListNew;
import com.miveren.qixin.service.service.aidl.bean.PubSubResListNewToOld;
import com.miveren.qixin.service.service.aidl.module.pubsub.IPubSubListCallbackV2;
import com.miveren.qixin.service.service.impls.module.pubsub.entities.PubSubServiceResponse;
import com.miveren.qixin.service.service.impls.module.pubsub.request.PubSubAsyncServiceCallback;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubSubAsyncGetSearchListCallback implements PubSubAsyncServiceCallback {
    private String userName;
    private Context context;
    private IPubSubListCallbackV2 callBack;

    public PubSubAsyncGetSearchListCallback(Context context, String userName, IPubSubListCallbackV2 callBack){
        this.context = context;
        this.userName = userName;
        this.callBack = callBack;
    }

    @Override
    public void onServiceCallback(PubSubServiceResponse response) {
        parseResponseContent(response);
    }


    /**
     * 异步请求结果解析 (搜索订阅号列表数据请求结果解析)
     * @param response
     */
    private void parseResponseContent(PubSubServiceResponse response) {
        try {
            //请求成功
            if (response.isSuccess()) {
                JSONObject joContent = response.getContent();
                // Without a list key neither listener method is called; an empty list is still
                // delivered as an empty result.
                if (joContent.has("list")) {
                    List<PubSubResList> resList = new ArrayList<PubSubResList>();
                    JSONArray joArray = joContent.getJSONArray("list");
                    // One entry that fails to parse aborts the loop, so the caller gets a failure
                    // rather than a partial list.
                    for (int i = 0; i < joArray.length(); i++) {
                        PubSubResListNew item = JSONUtils.fromJSONString(joArray.get(i).toString(), PubSubResListNew.class);
                        resList.add(PubSubResListNewToOld.converNewToOld(item));
                    }
                    callBack.onListLoadFinished(userName, resList);
                }
            }else{
                callBack.onListLoadFailed(response.getDesc_result());
            }

        } catch (Exception e) {
            // Parse errors are logged, and callBack is told the load failed.
            LogHelper.e("PubSubServiceEngine", "PubSubAsyncGetSearchListCallback ERROR");
            LogUtils.e(e);
            // The inner catch stops an exception thrown by the failure callback itself from
            // leaving this handler.
            try {
                callBack.onListLoadFailed(response.getDesc_result());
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

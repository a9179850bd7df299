/*
 * Handles the not-followed list result. Each entry is converted once into a PubSubResList and then
 * into a PubSubItemV2, building two parallel lists. The old-form list goes to
 * callBack.onListLoadFinished first, then the item list to doSomeThing. A failed response or an
 * exception goes only to onListLoadFailed, and nothing is stored.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.request.callback;

import android.content.Context;

import com.miveren.qixin.service.service.aidl.bean.PubSubItemV2;
import com.miveren.qixin.service.service.aidl.bean.PubSubResList;
import com.miveren.qixin.service.service.aidl.bean.PubSubResListNew;
import com.miveren.qixin.service.service.aidl.bean.PubSubResListNewToOld;
import com.miveren.qixin.service.service.aidl.module.pubsub.IPubSubListCallbackV2;
import com.miveren.qixin.service.service.impls.module.pubsub.entities.PubSubServiceResponse;
import com.miveren.qixin.service.service.impls.module.pubsub.request.PubSubAsyncServiceCallback;
import com.miveren.qixin.service.service.impls.module.pubsub.utils.PubsubResToItem;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.qixin.utils.interfaces.DoSomeThing;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubSubAsyncGetUnAttentionListCallback implements PubSubAsyncServiceCallback {
    private String userName;
    private Context context;
    private IPubSubListCallbackV2 callBack;
    private DoSomeThing<List<PubSubItemV2>> doSomeThing;

    public PubSubAsyncGetUnAttentionListCallback(Context context, String userName, IPubSubListCallbackV2 callBack, DoSomeThing<List<PubSubItemV2>> doSomeThing){
        this.context = context;
        this.userName = userName;
        this.callBack = callBack;
        this.doSomeThing = doSomeThing;
    }

    @Override
    public void onServiceCallback(PubSubServiceResponse response) {
        parseResponse(response);
    }

    /**
     * 异步请求结果解析 (未关注订阅号列表数据解析)
     * @param response
     */
    private void parseResponse(PubSubServiceResponse response) {
        try {
            //请求成功
            if (response.isSuccess()) {
                JSONObject joContent = response.getContent();
                // Without a list key no listener is called.
                if (joContent.has("list")) {
                    List<PubSubResList> list = new ArrayList<PubSubResList>();
                    JSONArray joArray = joContent.getJSONArray("list");

                    List<PubSubItemV2> list1 = new ArrayList<>();
                    for (int i = 0; i < joArray.length(); i++) {
                        PubSubResListNew item = JSONUtils.fromJSONString(joArray.get(i).toString(), PubSubResListNew.class);
                        // pbs feeds both lists, so index i in list and list1 describes the same
                        // entry.
                        PubSubResList pbs = PubSubResListNewToOld.converNewToOld(item);
                        list.add(pbs);
                        list1.add(PubsubResToItem.pubsubTesToPubSubItemV2(pbs));
                    }
                    // callBack runs before doSomeThing. If it throws, doSomeThing is skipped and
                    // the catch reports a failure to the same callBack.
                    callBack.onListLoadFinished(userName, list);
                    doSomeThing.doWith(list1);
                }
            }else{
                callBack.onListLoadFailed(response.getDesc_result());
            }

        } catch (Exception e) {
            // The failure text here is a fixed label, not the server description used in the
            // failed-response branch.
            callBack.onListLoadFailed("PubSubAsyncGetUnAttentionListCallback ERROR");
            LogUtils.e(e);
        }
    }

    @Override
    public PubSubServiceResponse doInBackground(PubSubServiceResponse response) {
        // Returning null keeps PubSubTask's response unchanged.
        return null;
    }
}

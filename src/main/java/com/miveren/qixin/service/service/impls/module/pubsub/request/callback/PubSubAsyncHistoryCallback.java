/*
 * Turns a page of history results into PubSubMessage objects and delivers them through
 * IPubSubGetHistoryCallbackV2. Each list entry is read with defaults for missing fields, and its
 * members are set according to its type. Its published time is converted by TimeUtils. The whole
 * list goes to onGetHistoryLoadFinished. A failed response or any exception goes to
 * onGetHistoryLoadFailed with the response description.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.request.callback;

import android.content.Context;

import com.miveren.qixin.plugin.log.support.LogHelper;
import com.miveren.qixin.service.service.aidl.bean.PubSubMessage;
import com.miveren.qixin.service.service.aidl.module.pubsub.IPubSubGetHistoryCallbackV2;
import com.miveren.qixin.service.service.impls.module.pubsub.entities.PubSubServiceResponse;
import com.miveren.qixin.service.service.impls.module.pubsub.request.PubSubAsyncServiceCallback;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubSubAsyncHistoryCallback implements PubSubAsyncServiceCallback {
    private String userName;
    private Context context;
    private IPubSubGetHistoryCallbackV2 pubsubloader;

    public PubSubAsyncHistoryCallback(Context context, String userName, IPubSubGetHistoryCallbackV2 pubsubloader){
        this.context = context;
        this.userName = userName;
        this.pubsubloader = pubsubloader;
    }

    @Override
    public void onServiceCallback(PubSubServiceResponse response) {
        parseResponseContent(response);
    }

    /**
     * 异步请求结果解析 (获取历史记录数据请求)
     * @param response
     */

    private void parseResponseContent(PubSubServiceResponse response) {
        try {
            //请求成功
            if (response.isSuccess()) {
                JSONObject joContent = response.getContent();
                // Without a list key neither pubsubloader method is called.
                if (joContent.has("list")) {
                    List<PubSubMessage> listMessage = new ArrayList<PubSubMessage>();
                    JSONArray joArray = joContent.getJSONArray("list");
                    for (int i = 0; i < joArray.length(); i++) {
                        PubSubMessage m = new PubSubMessage();
                        JSONObject jo = joArray.getJSONObject(i);
                        // A missing type becomes -1. Types 1 and 4 get empty members, and 2 and 5
                        // copy the members field. For -1 or any other type, setMembers is not
                        // called.
                        int type = jo.optInt("type", -1);
                        if (type == 1 || type == 4) {
                            m.setMembers("");
                        }
                        if (type == 2 || type == 5) {
                            m.setMembers(jo.optString("members"));
                        }
                        m.setItemtype(jo.optString("item_type", ""));
                        // type is stored as text, so a missing type is kept as "-1".
                        m.setType("" + type);
                        m.setNodeID(jo.optString("node_id", ""));
                        // A missing item_id becomes 0, and missing text fields become "".
                        m.setId(jo.optInt("item_id", 0));
                        m.setTitle(jo.optString("title", ""));
                        m.setSummary(jo.optString("summary", ""));
                        m.setWebUrl(jo.optString("link", ""));
                        m.setImageUrl(jo.optString("image", ""));
                        // "published" is read with getString, so a missing key throws and drops
                        // the whole page. That is logged and reported to pubsubloader as a failure.
                        m.setPublisherDate(TimeUtils.getPubSubUpdateTime(jo.getString("published")));
                        listMessage.add(m);
                    }
                    pubsubloader.onGetHistoryLoadFinished(userName, listMessage);
                }
            }else{
                pubsubloader.onGetHistoryLoadFailed(response.getDesc_result());
            }

        } catch (Exception e) {
            LogHelper.e("PubSubAsyncModifyCallback", "PubSubAsyncHistoryCallback ERROR");
            LogUtils.e(e);
            try {
                // The inner catch stops an exception thrown by the failure callback itself from
                // leaving this handler.
                pubsubloader.onGetHistoryLoadFailed(response.getDesc_result());
            } catch (Exception e2) {
                LogUtils.e(e2);
            }
        }
    }

    @Override
    public PubSubServiceResponse doInBackground(PubSubServiceResponse response) {
        // Returning null keeps PubSubTask's response unchanged.
        return null;
    }
}

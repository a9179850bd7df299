/*
 * Handles the followed-accounts result on the main thread. On a successful response with a
 * non-zero count, each list entry becomes both a ContentValues row and a PubSubItemV2. This user's
 * rows in the attention provider are then replaced with the new rows, and the items go to
 * doSomeThing. A failed response or a zero count also hands doSomeThing a list, but an empty one.
 * doInBackground adds no worker-thread step.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.request.callback;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.miveren.qixin.plugin.log.support.LogHelper;
import com.miveren.qixin.service.service.aidl.bean.PubSubItemV2;
import com.miveren.qixin.service.service.aidl.bean.PubSubResListNew;
import com.miveren.qixin.service.service.aidl.bean.PubSubResListNewToOld;
import com.miveren.qixin.service.service.impls.module.pubsub.entities.PubSubServiceResponse;
import com.miveren.qixin.service.service.impls.module.pubsub.request.PubSubAsyncServiceCallback;
import com.miveren.qixin.service.service.impls.module.pubsub.utils.PubsubResToItem;
import com.miveren.qixin.storage.provider.PubSubAttentionProviderV2;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.qixin.utils.interfaces.DoSomeThing;
import com.miveren.qixin.utils.util.PinYinUtil;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubSubAsyncGetAttentionListCallback implements PubSubAsyncServiceCallback {
    private String userName;
    private Context context;
    private DoSomeThing<List<PubSubItemV2>> doSomeThing;


    public PubSubAsyncGetAttentionListCallback(Context context, String userName, DoSomeThing<List<PubSubItemV2>> doSomeThing){
        this.context = context;
        this.userName = userName;
        this.doSomeThing = doSomeThing;
    }

    @Override
    public void onServiceCallback(PubSubServiceResponse response) {
        parseResponse(response);
    }


    /**
     * 异步请求结果解析 (已关注订阅号列表数据请求)
     *
     * @param response
     */
    private void parseResponse(PubSubServiceResponse response) {
        try {
            List<PubSubItemV2> list = new ArrayList<PubSubItemV2>();
            //请求成功
            if (response.isSuccess()) {
                JSONObject joContent = response.getContent();
                // Without a list key, doSomeThing is not called at all. With a list but a count of
                // 0, the stored rows stay as they are and an empty list is delivered.
                if (joContent.has("list")) {
                    if (joContent.optInt("count") > 0 && joContent.has("list")) {
                        JSONArray joArray = joContent.getJSONArray("list");
                        // Rows are collected first and written only after the loop, so a parse
                        // error in any entry leaves the stored list untouched.
                        ContentValues[] mvMessages = new ContentValues[joArray.length()];
                        for (int i = 0; i < joArray.length(); i++) {
                            PubSubResListNew itemNew = JSONUtils.fromJSONString(joArray.get(i).toString(), PubSubResListNew.class);
                            ContentValues values = new ContentValues();
                            values.put("USERNAME", userName);
                            values.put("NODE_ID", itemNew.getNode_id());
                            values.put("SUBSTATE", itemNew.getSub_state());
                            values.put("DESCRIPTION", itemNew.getDescription());
                            values.put("NAME", itemNew.getName());
                            values.put("SUBCOUNT", itemNew.getSub_count());
                            values.put("NODETYPE", itemNew.getNode_type());
                            values.put("AVATAR", itemNew.getAvatar());
                            values.put("CATEGORYID", itemNew.getCategory_id());
                            values.put("PINYIN", itemNew.getName());
                            values.put("PINYIN", PinYinUtil.getPinYin(itemNew.getName()));
                            mvMessages[i] = values;
                            // Each entry passes through the old response bean before becoming a
                            // PubSubItemV2, the same conversion the not-followed callback uses.
                            list.add(PubsubResToItem.pubsubTesToPubSubItemV2(PubSubResListNewToOld.converNewToOld(itemNew)));
                        }
                        // Deleting by USERNAME before the insert makes the server list a full
                        // replacement for this user only. Example: stored {A,B} and server {B,C}
                        // leave {B,C}, and other users' rows are kept.
                        context.getContentResolver().delete(PubSubAttentionProviderV2.Constants.URI,
                                " USERNAME = ?", new String[]{userName});
                        context.getContentResolver().bulkInsert(PubSubAttentionProviderV2.Constants.URI, mvMessages);
                    }
                    doSomeThing.doWith(list);
                }
            } else {
                // The server message is only logged; the caller sees the same empty list as for an
                // empty result.
                doSomeThing.doWith(list);
                Log.i("myout", response.getDesc_result());
            }
        } catch (Exception e) {
            // Exceptions are logged, and doSomeThing receives an empty list.
            LogHelper.e("PubSubServiceEngine", "PubSubAsyncGetAttentionListCallback ERROR");
            LogUtils.e(e);
            doSomeThing.doWith(new ArrayList<PubSubItemV2>());
        }
    }

    @Override
    public PubSubServiceResponse doInBackground(PubSubServiceResponse response) {
        // Returning null keeps PubSubTask's response unchanged.
        return null;
    }
}

/*
 * Runs one pub/sub request on a worker thread and turns the IPubSubApi callback result into a
 * server-style JSON envelope. The action is chosen by the first execute argument. doInBackground
 * reads the account's user id and token, blocks in await until the API answers, and copies the
 * error code, result data and message into a PubSubServiceResponse. The callback's own
 * doInBackground may then swap that response, and onPostExecute hands the final one to
 * onServiceCallback. nodeList, list and node give every action's success payload the same {count,
 * list} layout.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.request;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.im.engine.interfaces.account.IRuixinAccount;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.interfaces.IPubSubApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.service.impls.module.pubsub.entities.PubSubServiceResponse;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;
import java.util.function.Function;

public class PubSubTask extends AsyncTask<String, String, PubSubServiceResponse> {

    /**
     * Used twice per run: its doInBackground on the worker thread (skipped when null), then
     * onServiceCallback from onPostExecute.
     */
    private PubSubAsyncServiceCallback callback = null;
    private String special;

    public PubSubTask(PubSubAsyncServiceCallback callback, String special){
        this.callback = callback;
        this.special = special;
    }

    @Override
    protected PubSubServiceResponse doInBackground(String... data) {
        RuixinResponse resp = null;

        IPubSubApi api = RuixinInstance.getInstance().getRestfulApi().getPubSubApi();
        IRuixinAccount account = RuixinInstance.getInstance().getRuixinAccount();
        String userId = account.userId();
        String token = account.token();
        // An action not listed here leaves resp null, so the callback gets a PubSubServiceResponse
        // with none of its fields set.
        switch (data[0]) {
            //获取搜索列表 data[1]:请求json(PubSubReqListNew)
            case "getSearchList":
            //获取推荐列表
            case "getNewRecommendList":
            //获取未关注订阅号列表
            case "getNotAttentionList":
                // The three list actions share one API call and differ only in the request JSON in
                // data[1].
                resp = await(cb -> api.getPubSubList(userId, token, data[1], cb), PubSubTask::nodeList);
                break;
            //修改订阅状态 data[1]:nodeId data[2]:"1"关注 "0"取消关注
            case "modifySub":
                // Only the exact text "1" subscribes; any other data[2] unsubscribes. The returned
                // state is echoed as a one-item list, the shape PubSubAsyncModifyCallback reads.
                // Example: state 1 gives
                // {"count":1,"list":[{"node_id":data[1],"sub_id":userId,"state":"1"}]}.
                resp = await((IResultCallback<Integer> cb) -> api.subscriptionModify(userId, token, data[1], "1".equals(data[2]), cb),
                        state -> {
                            JSONObject jo = new JSONObject();
                            jo.put("node_id", data[1]);
                            jo.put("sub_id", userId);
                            jo.put("state", String.valueOf(state));
                            return list(jo);
                        });
                break;
            //获取已关注订阅号列表
            case "getAttentionList":
                resp = await(cb -> api.getPubSubAttentionList(userId, token, data[1], cb), PubSubTask::nodeList);
                break;
            //获取节点信息 data[1]:nodeId
            case "getPubSubNodeInfo":
                // The single entity is wrapped in a one-item list so the node-info reader can take
                // list[0] like the list actions.
                resp = await((IResultCallback<PubSubEntity> cb) -> api.getPubSubInfo(userId, token, data[1], cb),
                        entity -> list(node(entity)));
                break;
        }
        PubSubServiceResponse response = new PubSubServiceResponse();
        if (resp != null) {
            response.setState(resp.getErrCode());
            response.setContent(resp.getResultData().toJSONString());
            response.setDesc_result(resp.getErrMsg());
        }

        if (callback != null) {
            // A non-null return replaces the response and null keeps it. This runs before
            // onPostExecute, on the worker thread.
            PubSubServiceResponse preq = callback.doInBackground(response);
            if (preq != null) {
                response = preq;
            }
        }
        return response;
    }


    @Override
    protected void onPostExecute(PubSubServiceResponse result) {
        //将响应结果回调给service以进一步处理
        callback.onServiceCallback(result);
    }


    /**
     * 在本线程上等待IPubSubApi的回调，把结果写成服务器响应{count, list}；
     * 失败时result_data为{error:{errorcode, errormsg}}
     */
    private static <T> RuixinResponse await(Consumer<IResultCallback<T>> call, Function<T, JSONObject> content) {
        // A count of one blocks the worker until onResult or onError counts it down. The latch
        // also makes the body written on the callback thread visible once await returns.
        CountDownLatch latch = new CountDownLatch(1);
        JSONObject body = new JSONObject();
        call.accept(new IResultCallback<T>() {
            @Override
            public void onResult(T result) {
                // The finally releases the latch even if content.apply throws, so a conversion
                // error does not leave the worker waiting.
                try {
                    body.put("success", true);
                    body.put("err_code", "0");
                    body.put("result_data", content.apply(result));
                } finally {
                    latch.countDown();
                }
            }

            @Override
            public void onError(int code, String msg) {
                JSONObject error = new JSONObject();
                error.put("errorcode", String.valueOf(code));
                error.put("errormsg", msg);
                body.put("success", false);
                body.put("err_code", String.valueOf(code));
                body.put("err_msg", msg);
                body.put("result_data", new JSONObject(Collections.singletonMap("error", error)));
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtils.e(e);
            // A null return here is handled in doInBackground the same way as an unknown action.
            return null;
        }
        return RuixinResponse.parse(body.toJSONString());
    }

    /**
     * Example: two entities give {"count":2,"list":[n1,n2]}; an empty input gives count 0 and an
     * empty array.
     */
    private static JSONObject nodeList(List<PubSubEntity> entities) {
        JSONArray array = new JSONArray();
        for (PubSubEntity entity : entities) {
            array.add(node(entity));
        }
        JSONObject content = new JSONObject();
        content.put("count", array.size());
        content.put("list", array);
        return content;
    }

    private static JSONObject list(JSONObject item) {
        JSONArray array = new JSONArray();
        array.add(item);
        JSONObject content = new JSONObject();
        content.put("count", 1);
        content.put("list", array);
        return content;
    }

    private static JSONObject node(PubSubEntity entity) {
        JSONObject jo = new JSONObject();
        jo.put("node_id", entity.getNodeId());
        jo.put("name", entity.getNodeName());
        jo.put("description", entity.getDescription());
        jo.put("avatar", entity.getAvatar());
        jo.put("menu", entity.getMenu());
        jo.put("sub_state", String.valueOf(entity.getSubState()));
        // A null count or type stays JSON null instead of the text "null" that String.valueOf
        // gives for a null object.
        jo.put("sub_count", entity.getSubCount() == null ? null : String.valueOf(entity.getSubCount()));
        jo.put("node_type", entity.getNodeType() == null ? null : String.valueOf(entity.getNodeType()));
        return jo;
    }
}

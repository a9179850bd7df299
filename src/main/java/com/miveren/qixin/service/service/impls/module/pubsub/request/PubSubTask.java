package com.miveren.qixin.service.service.impls.module.pubsub.request;

import android.os.AsyncTask;

import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.service.impls.module.pubsub.entities.PubSubServiceResponse;

/**
 * Runs one pubsub request off the main thread and hands the result to the callback on the main
 * thread. data must hold at least one non-null element, since data[0] selects the operation.
 */
public class PubSubTask extends AsyncTask<String, String, PubSubServiceResponse> {

    private PubSubAsyncServiceCallback callback = null;
    private String special;

    public PubSubTask(PubSubAsyncServiceCallback callback, String special){
        this.callback = callback;
        this.special = special;
    }

    @Override
    protected PubSubServiceResponse doInBackground(String... data) {
        RuixinResponse resp = null;

        switch (data[0]) {
            //获取搜索列表
            case "getSearchList":

                break;
            //修改订阅状态
            case "modifySub":

                break;
            //获取推荐列表
            case "getNewRecommendList":

                break;
            //获取已关注订阅号列表
            case "getAttentionList":

                break;
            //获取未关注订阅号列表
            case "getNotAttentionList":

                break;
            //获取节点信息
            case "getPubSubNodeInfo":

                break;
        }
        // A response object is always built and returned, so the callback never receives null from
        // here. It stays empty when resp is null.
        PubSubServiceResponse response = new PubSubServiceResponse();
        if (resp != null) {
            response.setState(resp.getErrCode());
            response.setContent(resp.getResultData().toJSONString());
            response.setDesc_result(resp.getErrMsg());
        }

        // A non-null result from the callback's own doInBackground replaces the built response.
        // Null keeps the built one.
        if (callback != null) {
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
}

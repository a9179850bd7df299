/*
 * Handles pub-sub account calls over the shared helpers. Request bodies come either from caller
 * JSON text plus user_id, via request, or from fixed key pairs. Answers become PubSubEntity lists
 * or objects stamped with the asking user by ofUser, chat messages, or interactive beans built by
 * interactive. In callback methods these conversions run inside the parser, so a conversion
 * failure reaches onError with -1. In blocking methods such a failure propagates to the caller.
 */
package com.miveren.qixin.service.network.httpapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.module.interactive.utils.RXInteractiveConvert;
import com.miveren.qixin.service.network.httpapi.interfaces.IPubSubApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pub-sub accounts: lists, history, node info, follow state, receipts and interactive menus.
 */
public class PubSubApi extends RuixinBaseApi implements IPubSubApi {

    PubSubApi(RuixinHttpCore httpCore) {
        super(httpCore);
    }

    /**
     * Parses the caller's JSON text and sets user_id last, so a user_id already in the text is
     * overwritten. Null text gives a body holding only user_id. Example: request("u1",
     * "{\"page\":2}") gives {"page":2,"user_id":"u1"}.
     */
    private static JSONObject request(String userId, String json) {
        JSONObject data = json == null ? new JSONObject() : JSON.parseObject(json);
        data.put("user_id", userId);
        return data;
    }

    @Override
    public void getPubSubAttentionList(String userId, String token, String json, IResultCallback<List<PubSubEntity>> callback) {
        // ofUser stamps each entity with userId before the callback sees the list.
        call(null, "ruixin.pubsub.attention.list", request(userId, json), callback,
                r -> ofUser(list(r.getResultDataArray(), PubSubEntity.class), userId));
    }

    @Override
    public void getPubSubList(String userId, String token, String json, IResultCallback<List<PubSubEntity>> callback) {
        call(null, "ruixin.pubsub.list", request(userId, json), callback,
                r -> ofUser(list(r.getResultDataArray(), PubSubEntity.class), userId));
    }

    @Override
    public void getHistoryInfo(String userId, String token, String json, IResultCallback<List<BaseChatMessage>> callback) {
        // Messages are not stamped, and an absent data array gives an empty list.
        call(null, "ruixin.pubsub.history", request(userId, json), callback,
                r -> list(r.getResultDataArray(), BaseChatMessage.class));
    }

    @Override
    public PubSubEntity getPubSubInfo(String userId, String token, String nodeId) throws IOException, ServiceErrorException {
        // object() gives null when the answer has no data, and ofUser passes that null through.
        return ofUser(object(call(null, "ruixin.pubsub.info", data("user_id", userId, "node_id", nodeId)), PubSubEntity.class), userId);
    }

    @Override
    public void getPubSubInfo(String userId, String token, String nodeId, IResultCallback<PubSubEntity> callback) {
        call(null, "ruixin.pubsub.info", data("user_id", userId, "node_id", nodeId), callback,
                r -> ofUser(object(r, PubSubEntity.class), userId));
    }

    @Override
    public void subscriptionModify(String userId, String token, String nodeId, boolean isFollow, IResultCallback<Integer> callback) {
        // isFollow goes out as 1 or 0, and the callback gets the sub_state the server answers, not
        // the value sent. If the answer has no data object, the parser throws and the callback
        // gets onError with -1.
        call(null, "ruixin.pubsub.modify", data("user_id", userId, "node_id", nodeId, "sub_state", isFollow ? 1 : 0), callback,
                r -> r.getResultData().getInteger("sub_state"));
    }

    @Override
    public RuixinResponse pubsubReceipt(String userId, String token, String json) throws IOException, ServiceErrorException {
        // The response is returned only once check() has passed.
        return call(null, "ruixin.pubsub.receipt", request(userId, json));
    }

    @Override
    public RuixinResponse clickStatistics(String userId, String token, String type, String nodeId) throws IOException, ServiceErrorException {
        return call(null, "ruixin.pubsub.click", data("user_id", userId, "type", type, "node_id", nodeId));
    }

    @Override
    public List<RuixinInteractiveBean> pubsubMenuInteraction(String userId, String token, String id) throws IOException, ServiceErrorException {
        return interactive(call(null, "ruixin.pubsub.menu.interaction", data("user_id", userId, "menu_id", id)));
    }

    @Override
    public List<RuixinInteractiveBean> keywordInteraction(String userId, String token, String menuId, int itemNum, String extendDate,
                                                          String currentNodeId, String bindNodeId) throws IOException, ServiceErrorException {
        // extendDate is sent under the key extend_data, and currentNodeId under node_id.
        return interactive(call(null, "ruixin.pubsub.keyword.interaction", data("user_id", userId, "menu_id", menuId,
                "item_num", itemNum, "extend_data", extendDate, "node_id", currentNodeId, "bind_node_id", bindNodeId)));
    }

    @Override
    public List<RuixinInteractiveBean> pullDynamicMenu(String userId, String token, String nodeId) throws IOException, ServiceErrorException {
        return interactive(call(null, "ruixin.pubsub.menu.pull", data("user_id", userId, "node_id", nodeId)));
    }

    /**
     * An account's entry is stored per user: the entity carries the user it was asked for.
     */
    private static PubSubEntity ofUser(PubSubEntity entity, String userId) {
        // The null check lets object() results from answers without data pass through unchanged.
        if (entity != null) {
            entity.setAccount(userId);
        }
        return entity;
    }

    private static List<PubSubEntity> ofUser(List<PubSubEntity> entities, String userId) {
        // entities is not null here, since every caller passes list() output, which turns a
        // missing array into an empty list.
        for (PubSubEntity entity : entities) {
            ofUser(entity, userId);
        }
        return entities;
    }

    /**
     * Each item of the answer's array becomes one bean through RXInteractiveConvert.
     */
    private static List<RuixinInteractiveBean> interactive(RuixinResponse response) {
        List<RuixinInteractiveBean> beans = new ArrayList<>();
        JSONArray array = response.getResultDataArray();
        // A missing array gives an empty list. The null test sits in the loop condition, so size()
        // is never called on null.
        for (int i = 0; array != null && i < array.size(); i++) {
            // Each item is written back to text because the converter takes a JSON string; items
            // it returns as null are dropped.
            RuixinInteractiveBean bean = RXInteractiveConvert.parseJsonStringToBean(array.getJSONObject(i).toJSONString());
            if (bean != null) {
                beans.add(bean);
            }
        }
        return beans;
    }
}

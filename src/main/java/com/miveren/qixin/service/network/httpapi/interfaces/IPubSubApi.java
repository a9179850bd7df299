package com.miveren.qixin.service.network.httpapi.interfaces;

import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.List;

/**
 * Pub-sub (subscription account) calls. Every call takes the user id and the login token first.
 */
public interface IPubSubApi {

    /**
     * Followed accounts; json is a PubSubReqListNew.
     */
    void getPubSubAttentionList(String userId, String token, String json, IResultCallback<List<PubSubEntity>> callback);

    /**
     * Accounts by follow state, category or search key; json is a PubSubReqListNew.
     */
    void getPubSubList(String userId, String token, String json, IResultCallback<List<PubSubEntity>> callback);

    /**
     * An account's articles, json {node_id, page, page_size}.
     */
    void getHistoryInfo(String userId, String token, String json, IResultCallback<List<BaseChatMessage>> callback);

    PubSubEntity getPubSubInfo(String userId, String token, String nodeId) throws IOException, ServiceErrorException;

    void getPubSubInfo(String userId, String token, String nodeId, IResultCallback<PubSubEntity> callback);

    /**
     * Follows or unfollows; the result is the new state (1 followed, 0 not).
     */
    void subscriptionModify(String userId, String token, String nodeId, boolean isFollow, IResultCallback<Integer> callback);

    RuixinResponse pubsubReceipt(String userId, String token, String json) throws IOException, ServiceErrorException;

    RuixinResponse clickStatistics(String userId, String token, String type, String nodeId) throws IOException, ServiceErrorException;

    List<RuixinInteractiveBean> pubsubMenuInteraction(String userId, String token, String id) throws IOException, ServiceErrorException;

    List<RuixinInteractiveBean> keywordInteraction(String userId, String token, String menuId, int itemNum, String extendDate,
                                                   String currentNodeId, String bindNodeId) throws IOException, ServiceErrorException;

    List<RuixinInteractiveBean> pullDynamicMenu(String userId, String token, String nodeId) throws IOException, ServiceErrorException;
}

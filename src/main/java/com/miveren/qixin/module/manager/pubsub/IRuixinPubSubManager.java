/*
 * Contract for official-account (pubsub) handling. List fetches, search, history, node info,
 * follow changes and avatar lookup report through IResultCallback. Receipts, click statistics,
 * keyword interaction and dynamic menus are blocking calls that return their result directly. The
 * remaining methods cover the local store: saving, querying and deleting messages, recent-message
 * rows, unread counts, top state and mode, clearing caches and follow checks. getPubSub returns a
 * per-node IPubSub for inserting local text messages.
 */
package com.miveren.qixin.module.manager.pubsub;

import android.net.Uri;

import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.service.listener.ClearCacheListener;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubAttention;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.List;

/**
 * 公众号管理：关注列表、搜索、关注/取消关注、历史消息、菜单交互以及本地消息的维护
 */
public interface IRuixinPubSubManager {

    /**
     * Marks one pushed item of a node as read; both ids identify it.
     */
    void setPushRead(String pushNodeId, String pushItemId);

    void getAttentionListByHttps(int start, int categoryId, IResultCallback<List<PubSubAttention>> callback);

    List<PubSubAttention> getAttentionList();

    void getUnAttentionListByHttps(int start, int categoryId, IResultCallback<List<PubSubEntity>> callback);

    void getSearchListByHttps(String key, int categoryId, IResultCallback<List<PubSubEntity>> callback);

    /**
     * Server history is paged by page number and pageSize, and results arrive as local message
     * objects.
     */
    void getHistoryInfoByHttps(String nodeId, int page, int pageSize, IResultCallback<List<BaseChatMessage>> callback);

    void getPubSubInfo(String nodeId, IResultCallback<PubSubEntity> callback);

    /**
     * isFollow picks follow or unfollow, and the callback receives an integer result.
     */
    void subscriptionModify(String nodeId, boolean isFollow, IResultCallback<Integer> callback);

    /**
     * Unlike the calls below, this one declares no checked exceptions and returns the response
     * directly.
     */
    RuixinResponse pubsubReceipt(String msgId, int type);

    /**
     * Blocking; network and server failures surface as IOException or ServiceErrorException.
     */
    RuixinResponse clickStatistics(String type, String nodeId) throws IOException, ServiceErrorException;

    List<RuixinInteractiveBean> keywordInteraction(String menuId, int itemNum, String extendDate, String currentnodeId,
                                                   String bindNodeId) throws IOException, ServiceErrorException;

    List<RuixinInteractiveBean> pullDynamicMenu(String nodeId) throws IOException, ServiceErrorException;

    IPubSub getPubSub(String nodeId);

    void updatePubsubEntityInDB(PubSubEntity entity);

    void clearLastUpdateTime();

    void savePubSubMessage(boolean hasRead, BaseChatMessage message);

    void insertOrUpdateRecentMsg(BaseChatMessage baseChatMessage);

    List<BaseChatMessage> queryAllMessageByNodeId(String account, String nodeId);

    void getPubSubAvatarUri(String nodeId, IResultCallback<Uri> callback);

    boolean deleteSingleMessage(BaseChatMessage baseChatMessage);

    /**
     * Unread count for one recent-conversation id; the no-argument overload below returns a total
     * instead.
     */
    int getPubsubUnReadNum(String recentId);

    int getPubsubUnReadNum();

    void clearPubSubMessage(ClearCacheListener listener);

    /**
     * Clears a single node's messages, whereas the overload above takes no node.
     */
    void clearPubSubMessage(String nodeId, ClearCacheListener listener);

    List<PubSubAttention> searchPubsubEntityByKey(String key);

    BaseChatMessage queryChatMessageByTableId(long id);

    void deleteMessageByJid(String conversationId);

    int getPubsubTopState(String nodeId);

    int getPubsubTopMode(String nodeId);

    /**
     * Answers from the manager's own state without a callback, unlike the HTTPS list fetches.
     */
    boolean isPubsubAttentioned(String nodeId);
}

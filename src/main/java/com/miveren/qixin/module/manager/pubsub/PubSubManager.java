/*
 * Manages subscription accounts for the logged-in user. It takes pushed items and state-change
 * events from the IM connection and stores them in local tables: chat messages,
 * recent-conversation rows, follow records and account entities. It also fronts the server calls
 * made through IPubSubApi. init must run first: it builds the PubSub cache and registers listeners
 * for follow-state, item-revoke, node-delete and sync events, while normalMessageFilter selects
 * item pushes for MessageProcessor. Items flow from MessageProcessor through savePubSubMessage
 * into insertOrUpdateBaseMsg and insertOrUpdateRecentMsg, and a successful write posts an EventBus
 * event and may raise a notification. Account details are served from the entity table while under
 * two hours old and refetched otherwise; clearLastUpdateTime forces that refetch.
 */
package com.miveren.qixin.module.manager.pubsub;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.eventbus.ChatActionType;
import com.miveren.qixin.module.eventbus.ChatEvent;
import com.miveren.qixin.module.eventbus.EventType;
import com.miveren.qixin.module.eventbus.PubSubChatEventBus;
import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.module.manager.notification.NotificationManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;
import com.miveren.qixin.service.im.engine.interfaces.message.filter.IMessageInterceptor;
import com.miveren.qixin.service.listener.ClearCacheListener;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.IPubSubApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.impls.module.pubsub.entities.PubSubReqList;
import com.miveren.qixin.service.service.impls.module.pubsub.entities.PubSubReqListNew;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubAttention;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.greendao.dao.RecentMessageDao;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.storage.db.manager.PubSubAttListDBManager;
import com.miveren.qixin.storage.db.manager.PubSubEntityDBManager;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;
import com.miveren.qixin.ui.activity.BrowserActivity;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.ImageUtils;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.qixin.utils.MessageUtils;
import com.miveren.qixin.utils.StorageConstantsUtils;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.util.PinYinUtil;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Inherits userId, mContext, im and asyncOnModuleThread from RuixinBaseModuleManager. Nearly every
 * method reads the inherited userId, so results depend on the login state at the moment of the
 * call, and many calls fail early with code 1 when it is null.
 */
public class PubSubManager extends RuixinBaseModuleManager implements IRuixinPubSubManager {


    /**
     * 域名，用于域区分
     */
    public final static String DOMAIN                = "rx.pubsub";

    /**
     * 公众号关注事件类型
     */
    private final static String EVENT_ADDPUBSUB      = "subscribeStateEvent@rx.pubsub";

    /**
     * 公众号删除事件类型
     */
    private final static String EVENT_DELETE         = "deletePubsubNode@rx.pubsub";
    /**
     * 公众号撤回事件类型
     */
    private final static String EVENT_REVERT         = "deletePubsubItem@rx.pubsub";

    /**
     * 公众号消息类型
     */
    private final static String EVENT_MESSSAGE       = "pushPubsubItem@rx.pubsub";

    /**
     * 公众号同步消息
     */
    private final static String EVENT_SYNC           = "ConversationQuitEvent@commonEvent";

    /**
     * Chat-message store captured in init. Revoke handling and several queries use this field,
     * while other methods fetch the same singleton through getInstance each time.
     */
    private BaseChatMsgDBManager mBaseChatMsgDBManager;

    /**
     * Follow-list store, and on the next line the entity store. Both stay null until init assigns
     * them, so methods that touch them must not run before init.
     */
    PubSubAttListDBManager       pubSubAttListDBManager;

    PubSubEntityDBManager        pubSubEntityDBManager;

    /**
     * Per-node PubSub handles. getPubSub builds them lazily, and onSubscribeStateChange evicts
     * them so that a node whose follow state changed gets a fresh handle on next access. The map
     * is created in init.
     */
    private Map<String, PubSub>  pubSubCache;

    private IPubSubApi           api;

    /**
     * Single worker thread, so getPubSubAvatarUri lookups run one at a time, in submission order,
     * off the caller's thread.
     */
    private ExecutorService      singleThreadPool = Executors.newSingleThreadExecutor();

    /**
     * One-shot marker set by setPushRead together with pushNodeId. When MessageProcessor next sees
     * an item with this id under pushNodeId, it saves that message as read and clears both fields,
     * so the marker applies to a single match only.
     */
    private String               pushItemId;

    private String               pushNodeId;

    public PubSubManager(IPubSubApi api){
        super();
        this.api = api;
    }

    /**
     * Only records the pair. Both values must be non-null for MessageProcessor to act on them.
     */
    @Override
    public void setPushRead(String pushNodeId, String pushItemId) {
        this.pushItemId = pushItemId;
        this.pushNodeId = pushNodeId;
    }

    /**
     * Turns one pushed item message into stored chat messages. The data payload's itemsData array
     * holds one entry per item group, and each entry is converted, enriched with the account's
     * name and avatar, acknowledged and saved. The same baseMessage object is mutated and saved
     * for every entry, so values set on an earlier pass, such as a fallback messageId, carry into
     * later ones.
     */
    @Override
    protected void MessageProcessor(RuixinMessage message) {
        BaseChatMessage baseMessage = PubSubConvert.getInstance().parseRuiXinMsg2BaseChatMsg(message);
        // A conversion failure drops the message entirely: nothing is saved and no receipt is
        // sent.
        if(null == baseMessage) {
            return;
        }
        JSONObject jsonObj = JSON.parseObject(message.getMsgBody().getData());
        JSONArray jsonArr = jsonObj.getJSONArray("itemsData");
        if(null != jsonArr){
            for(int i = 0; i < jsonArr.size(); i++){
                JSONObject itemData = jsonArr.getJSONObject(i);
                if(null != itemData){
                    List<PubSubItemContent> contents = toPubSubItemContent(itemData);
                    // The fallback reads contents.get(0), so each entry needs at least one item.
                    // Example: groupId 1700 gives messageId "1700"; with a null groupId, the first
                    // item's itemId is used instead.
                    if (TextUtils.isEmpty(baseMessage.getMessageId())){
                        //对于没有messageId的数据，用groupId作为messageId
                        PubSubItemContent pubSubItemContent = contents.get(0);
                        String groupId = pubSubItemContent.getGroupId() == null ? "" : String.valueOf(pubSubItemContent.getGroupId());
                        if (TextUtils.isEmpty(groupId)){
                            groupId = String.valueOf(pubSubItemContent.getItemId());
                        }
                        baseMessage.setMessageId(groupId);
                    }
                    String oldType = itemData.getString("type");
                    // A missing type returns from the whole method, not just from this entry, so
                    // any later entries in itemsData are not saved.
                    if (EmptyUtils.isEmpty(oldType)) {
                        return;
                    }
                    // Integer.valueOf throws NumberFormatException on a non-numeric type string,
                    // and nothing in this method catches it.
                    baseMessage.setMsgType(PubSubConvert.getInstance().parsePubsubType2MsgType(Integer.valueOf(oldType)));
                    baseMessage.setMsgContentType(RuixinMessage.MsgContentType.PUBSUB);
                    baseMessage.setPubsubMsgContents(contents);
                    //获取公众号信息，补全头像、名称
                    PubSubEntity pubSubInfo = getPubSubInfo(baseMessage.getConversationId());
                    if (pubSubInfo != null) {
                        baseMessage.setAvatarUrl(pubSubInfo.getAvatar());
                        baseMessage.setConversationName(pubSubInfo.getNodeName());
                        baseMessage.setConversationId(pubSubInfo.getNodeId());
                    }
//                    发送回执，把itemId回传
                    boolean hasRead = false;
                    // Receipt state 2 is sent for the first item only, on this thread and before
                    // saving. A failed receipt is logged inside pubsubReceipt and does not stop
                    // the save.
                    pubsubReceipt(baseMessage.getPubsubMsgContents().get(0).getItemId(), 2);
//                    判断是否是指定为已读的推送消息
                    if (pushNodeId != null && pushItemId != null && baseMessage.getConversationId().equals(pushNodeId)) {
                        for (PubSubItemContent content : baseMessage.getPubsubMsgContents()) {
                            if(content.getItemId().equals(pushItemId)) {
                                hasRead = true;
                                pushItemId = null;
                                pushNodeId = null;
                                break;
                            }
                        }
                    }
                    savePubSubMessage(hasRead, baseMessage);
                }
            }
        }
    }

    /**
     * Selects item pushes, meaning this domain with the pushPubsubItem event. Follow-state,
     * revoke, delete and sync events are taken by the listeners registered in init.
     */
    @Override
    protected IMessageFilter<RuixinMessage> normalMessageFilter() {
        return message -> message.getMsgBody().getDomain().equals(DOMAIN) &&
                message.getMsgBody().getEvent().equals(EVENT_MESSSAGE);
    }

    @Override
    public void init(Context context, IRuixinIM im) {
        // super.init runs first; this method then reads the inherited mContext and im. The cache
        // and both DB managers are assigned before any listener is registered, so an event
        // arriving right after registration finds them ready.
        super.init(context, im);
        pubSubCache = new ConcurrentHashMap<>();
        pubSubAttListDBManager = PubSubAttListDBManager.getInstance(context);
        pubSubEntityDBManager = PubSubEntityDBManager.getInstance(context);

        mBaseChatMsgDBManager = BaseChatMsgDBManager.getInstance(mContext);
        this.im.addMessageListener(followResultListener, message ->
                message.getMsgBody().getDomain().equals(DOMAIN) && message.getMsgBody().getEvent().equals(EVENT_ADDPUBSUB));
        this.im.addMessageListener(revokeListener, message ->
                message.getMsgBody().getDomain().equals(DOMAIN) && message.getMsgBody().getEvent().equals(EVENT_REVERT)
        );
        this.im.addMessageListener(deleteListener, message ->
                message.getMsgBody().getDomain().equals(DOMAIN) && message.getMsgBody().getEvent().equals(EVENT_DELETE)
        );
        //同步
        this.im.addMessageListener(message -> {
            JSONObject msgJson = JSONObject.parseObject(message.getMsgBody().getData());
            String conversationId = msgJson.getString("conversationId");
            RuixinInstance.getInstance().getRecentMsgManager().read(conversationId);
        }, message -> message.getMsgBody().getDomain().equals(DOMAIN) && message.getMsgBody().getEvent().equals(EVENT_SYNC));
    }

    //登陆时获取关注列表
    @Override
    public void onLogin(String account, String password) {
        // getAttentionListByHttps returns at once when userId is null. The refresh has no
        // callback, so its results only land in the local entity and follow tables. Its start
        // argument of -1 is not part of the request; categoryId 0 is sent as the category.
        super.onLogin(account, password);
        //获取关注列表
        getAttentionListByHttps(-1, 0, null);
    }

    /**
     * Builds one PubSubItemContent per element of the entry's items array. groupId and
     * enableOuterShare are entry-level values copied onto every item, and one generated messageId
     * is shared by all items of the entry. enableOuterShare defaults to 0 when absent, and a
     * non-numeric value throws from parseInt.
     */
    private List<PubSubItemContent> toPubSubItemContent(JSONObject messageObject) {
        Long groupId = messageObject.getLong("groupId");
        String enableOuterShareStr = messageObject.getString("enableOuterShare");
        int enableOuterShare = 0;
        if(enableOuterShareStr != null)
            enableOuterShare = Integer.parseInt(enableOuterShareStr);
        JSONArray items = messageObject.getJSONArray("items");
        List<PubSubItemContent> list = new ArrayList<>(items.size());
        String messageId = MessageUtils.messageId(userId);
        for (int i = 0; i < items.size(); i++) {
            PubSubItemContent pubSubItemContent = JSON.parseObject(items.getString(i), PubSubItemContent.class);
            // Null or empty summaries are stored as "", so the summary read back later is never
            // null.
            if (EmptyUtils.isEmpty(pubSubItemContent.getSummary())){
                pubSubItemContent.setSummary("");
            }
            pubSubItemContent.setItemJson(items.getJSONObject(i).toJSONString());
            // For entries of type 20, the title is replaced by extInfo.content of the raw item, so
            // such items must carry an extInfo object.
            if(20 == messageObject.getIntValue("type")){
                pubSubItemContent.setTitle(JSON.parseObject(items.getJSONObject(i).toJSONString()).getJSONObject("extInfo").getString("content"));
            }
            pubSubItemContent.setEnableOuterShare(enableOuterShare);
            pubSubItemContent.setGroupId(groupId);
            list.add(pubSubItemContent);
            // Setting the messageId after add still takes effect, because the list holds the same
            // object.
            pubSubItemContent.setMessageId(messageId);
        }
        return list;
    }

    /**
     * Maps the server's follow-state push onto onSubscribeStateChange: "subscribed" becomes 1 and
     * "unsubscribed" becomes 0. Any other state, or a missing nodeId, is ignored.
     */
    private IMessageInterceptor<RuixinMessage> followResultListener = new IMessageInterceptor<RuixinMessage>() {

        @Override
        public void onProcess(RuixinMessage obj) {
            String json = obj.getMsgBody().getData();
            if (EmptyUtils.isNotEmpty(json)) {
                JSONObject jsonObj = JSON.parseObject(json);
                if (jsonObj != null) {
                    String nodeId = jsonObj.getString("nodeId");
                    String stateStr = jsonObj.getString("state");
                    if (nodeId != null && stateStr != null && ( stateStr.equals("unsubscribed") || stateStr.equals("subscribed") )){
                        int state = stateStr.equals("subscribed") ? 1 : 0;
                        onSubscribeStateChange(PubSubManager.this.userId, nodeId, state);
                    }
                }
            }
        }
    };


    @Override
    public void getAttentionListByHttps(int start, int categoryId, IResultCallback<List<PubSubAttention>> callback) {
        // Fetches the followed accounts and mirrors them into the entity and follow tables. The
        // request always asks for page -1 with page size 10, substate 1 and nodetype 4. The call
        // is scheduled on the RxJava io scheduler, so callbacks run off the caller's thread.
        if (userId == null) {
            if (callback != null) {
                callback.onError(1, "当前尚未登陆");
            }
            return;
        }

        PubSubReqList pubSubReqList = new PubSubReqList();
        pubSubReqList.setSubstate(1);
        pubSubReqList.setPage(-1);
        pubSubReqList.setPagesize(10);
        pubSubReqList.setCategoryid(categoryId);
        pubSubReqList.setNodetype(4);
        String requestJason = JSONUtils.parseBeanToJSONString(PubSubReqListNew.converOldToNew(pubSubReqList));
        // The try covers only the scheduling step; exceptions thrown inside the scheduled task are
        // not caught here.
        try {
            Schedulers.io().scheduleDirect(() -> {
                this.api.getPubSubAttentionList(userId, RuixinInstance.getInstance().getRuixinAccount().token(), requestJason,
                        new IResultCallback<List<PubSubEntity>>() {
                            @Override
                            public void onResult(List<PubSubEntity> list) {
                                List<PubSubAttention> attentions = new ArrayList<>();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        PubSubEntity pubSubEntity = list.get(i);
                                        // Each entity is upserted first so that its row id can be
                                        // linked from the follow record. An existing follow row
                                        // for the node is reused rather than duplicated.
                                        if (EmptyUtils.isNotEmpty(pubSubEntity) && EmptyUtils.isNotEmpty(pubSubAttListDBManager)) {
                                            PubSubAttention entity = pubSubAttListDBManager.queryAttentionWithNodeID(userId, pubSubEntity.getNodeId());
                                            long tableID = pubSubEntityDBManager.insertOrUpdate(pubSubEntity, 0);
                                            if (EmptyUtils.isEmpty(entity)) {
                                                entity = new PubSubAttention();
                                            }
                                            entity.setAccount(userId);
                                            entity.setAttentionNodeId(pubSubEntity.getNodeId());
                                            entity.setAttentionNodeName(pubSubEntity.getNodeName());
                                            // alpha is computed from the pinyin string, not from
                                            // the raw node name.
                                            String pubSubEntityPingYin = PinYinUtil.getPinYin(pubSubEntity.getNodeName());
                                            entity.setAlpha(PinYinUtil.getAlpha(pubSubEntityPingYin));
                                            entity.setPinyin(pubSubEntityPingYin);
                                            entity.setPubSubEntityID(tableID);
                                            pubSubAttListDBManager.insertOrUpdateEntity(entity);
                                            attentions.add(entity);
                                        }
                                    }
                                }
                                if (callback != null) {
                                    callback.onResult(attentions);
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                // On a network error the cached follow list is returned instead.
                                // The error reaches the caller only when nothing is cached
                                // locally.
                                List<PubSubAttention> list = PubSubAttListDBManager.getInstance(mContext).querySelfPubsubs(userId);
                                if (callback != null) {
                                    if (EmptyUtils.isNotEmpty(list)) {
                                        callback.onResult(list);
                                    } else {
                                        callback.onError(i, s);
                                    }
                                }
                            }
                        });
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }


    @Override
    public List<PubSubAttention> getAttentionList() {
        // Local read only, with no network call, so the result reflects the last successful sync.
        return pubSubAttListDBManager.querySelfPubsubs(userId);
    }

    @Override
    public void getUnAttentionListByHttps(int start, int categoryId, IResultCallback<List<PubSubEntity>> callback) {
        // Uses the same fixed paging and nodetype as the followed list but with substate 0.
        // getPubSubList caches the results in the entity table.
        PubSubReqList pubSubReqList = new PubSubReqList();
        pubSubReqList.setSubstate(0);
        pubSubReqList.setPage(-1);
        pubSubReqList.setPagesize(10);
        pubSubReqList.setCategoryid(categoryId);
        pubSubReqList.setNodetype(4);
        getPubSubList(JSONUtils.parseBeanToJSONString(PubSubReqListNew.converOldToNew(pubSubReqList)), callback);
    }

    @Override
    public void getSearchListByHttps(String key, int categoryId, IResultCallback<List<PubSubEntity>> callback) {
        // A categoryId of -1 means no category: substate 0 is sent with no category id. Any other
        // value sets that category with substate 100. Example: key "news" with category 3 sends
        // key news, categoryid 3 and substate 100.
        PubSubReqList reqList = new PubSubReqList();
        reqList.setPage(-1);
        reqList.setPagesize(10);
        if (categoryId != -1) {
            reqList.setCategoryid(categoryId);
            reqList.setSubstate(100);
        } else {
            reqList.setSubstate(0);
        }
        reqList.setKey(key);
        getPubSubList(JSONUtils.parseBeanToJSONString(PubSubReqListNew.converOldToNew(reqList)), callback);
    }

    /**
     * The key parameter carries the full JSON request built by the callers. Non-empty results are
     * written to the entity table before the callback sees them. The server list is passed on
     * unchanged, including null.
     */
    private void getPubSubList(String key, IResultCallback<List<PubSubEntity>> callback) {
        if (userId == null) {
            if (callback != null) {
                callback.onError(1, "当前尚未登陆");
            }
        } else {
            asyncOnModuleThread(() -> api.getPubSubList(userId, RuixinInstance.getInstance().getRuixinAccount().token(), key,
                    new IResultCallback<List<PubSubEntity>>() {
                        @Override
                        public void onResult(List<PubSubEntity> list) {
                            if (list != null && list.size() > 0) {
                                pubSubEntityDBManager.insertorUpdateList(list);
                            }
                            if (callback != null) {
                                callback.onResult(list);
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            if (callback != null) {
                                callback.onError(i, s);
                            }
                        }
                    }));
        }


    }

    @Override
    public void getHistoryInfoByHttps(String nodeId, int page, int pageSize, IResultCallback<List<BaseChatMessage>> callback) {
        if (userId == null) {
            if (callback != null) {
                callback.onError(1, "当前尚未登陆");
            }
            return;
        }
        // The body is built by string concatenation with nodeId inserted as is. Example: nodeId
        // n1, page 2 and pageSize 20 give {"node_id":"n1","page":2,"page_size":20}. Results are
        // passed through without being stored.
        String param = "{\"node_id\":\"" + nodeId + "\",\"page\":" + page + ",\"page_size\":" + pageSize + "}";
        asyncOnModuleThread(() -> this.api.getHistoryInfo(userId, RuixinInstance.getInstance().getRuixinAccount().token(), param,
                new IResultCallback<List<BaseChatMessage>>() {
                    @Override
                    public void onResult(List<BaseChatMessage> baseChatMessages) {
                        if (callback != null) {
                            callback.onResult(baseChatMessages);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (callback != null) {
                            callback.onError(i, s);
                        }
                    }
                }));
    }

    /**
     * Blocking lookup. It returns the local entity if that entity has a menu and was updated less
     * than 7,200,000 ms (two hours) ago; otherwise it calls the server synchronously. Example:
     * updateTime 1,000,000 and now 5,000,000 give an age of 4,000,000, so the local row is used. A
     * fetched entity goes through updatePubsubEntityInDB and is then re-read, so the returned
     * object is the stored row. On a server failure the stale local entity, or null, is returned.
     */
    public PubSubEntity getPubSubInfo(String nodeId) {
        PubSubEntity pubSubEntity = null;
        if (userId == null) {
            ServiceErrorException exception = new ServiceErrorException(1, "当前尚未登陆");
            LogUtils.e(exception);
            return null;
        }
        // Only the first row for the node is considered.
        List<PubSubEntity> entitys = PubSubEntityDBManager.getInstance(mContext).queryListWithNodeID(userId, nodeId);
        if (EmptyUtils.isNotEmpty(entitys) && entitys.size() > 0) {
            pubSubEntity = entitys.get(0);
            if(EmptyUtils.isNotEmpty(pubSubEntity) && pubSubEntity.getMenu() != null &&
                    EmptyUtils.isNotEmpty(pubSubEntity.getUpdateTime()) && (System.currentTimeMillis() - pubSubEntity.getUpdateTime()) < 7200000L){
                return pubSubEntity;
            }
        }
        try {
            pubSubEntity = api.getPubSubInfo(userId, RuixinInstance.getInstance().getRuixinAccount().token(), nodeId);
            if (pubSubEntity != null) {
                updatePubsubEntityInDB(pubSubEntity);
                PubSubEntity updateEntity = PubSubEntityDBManager.getInstance(mContext).queryEntityWithNodeID(userId, nodeId);
                if(updateEntity != null) {
                    pubSubEntity = updateEntity;
                }
            }
        } catch (IOException | ServiceErrorException e) {
            LogUtils.e(e);
        }
        return pubSubEntity;
    }

    @Override
    public void getPubSubInfo(String nodeId, IResultCallback<PubSubEntity> callback) {
        // Applies the same two-hour freshness rule as the blocking overload, but the age comes
        // from TimeUtils.getTimeSpanByNow and the fetch runs on the module thread. A cache hit
        // calls the callback directly without a null check, so callers reaching that path must
        // pass one. When the fetch fails, a stale local entity is delivered through onResult
        // rather than the error.
        if (userId == null) {
            if (callback != null) {
                callback.onError(1, "当前尚未登陆");
            }
            return;
        }
        if (nodeId == null) {
            if (callback != null) {
                callback.onError(-1, "数据加载失败");
            }
            return;
        }
        PubSubEntity pubSubEntity = null;
        List<PubSubEntity> entitys = PubSubEntityDBManager.getInstance(mContext).queryListWithNodeID(userId, nodeId);
        if (EmptyUtils.isNotEmpty(entitys)) {
            pubSubEntity = entitys.get(0);
            if(EmptyUtils.isNotEmpty(pubSubEntity) && pubSubEntity.getMenu() != null &&
                    EmptyUtils.isNotEmpty(pubSubEntity.getUpdateTime()) && TimeUtils.getTimeSpanByNow(pubSubEntity.getUpdateTime(), 1) < 7200000L){
                callback.onResult(pubSubEntity);
                return;
            }
        }
        // Copied into an effectively final local so that the lambda and the anonymous callback can
        // capture it.
        PubSubEntity cachePubSubEntity = pubSubEntity;
        asyncOnModuleThread(() -> {
            try {
                api.getPubSubInfo(userId, RuixinInstance.getInstance().getRuixinAccount().token(), nodeId, new IResultCallback<PubSubEntity>() {
                    @Override
                    public void onResult(PubSubEntity entity) {
                        // Unlike the blocking overload, this passes the fetched entity to the
                        // caller as received, without re-reading it from the table.
                        updatePubsubEntityInDB(entity);
                        if (callback != null) {
                            callback.onResult(entity);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (callback != null) {
                            if (cachePubSubEntity != null) {
                                callback.onResult(cachePubSubEntity);
                            } else {
                                callback.onError(i, s);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                LogUtils.e(e);
            }
        });
    }

    @Override
    public void subscriptionModify(String nodeId, boolean isFollow, IResultCallback<Integer> callback) {
        // Asks the server to follow or unfollow the node. The returned state is applied locally
        // through onSubscribeStateChange before the caller is told, so local tables are already
        // updated when onResult fires. An exception thrown by the call is only logged, and the
        // callback then never fires.
        if (userId == null) {
            if (callback != null) {
                callback.onError(1, "当前尚未登陆");
            }
            return;
        }

        asyncOnModuleThread(() -> {
            try {
                api.subscriptionModify(userId, RuixinInstance.getInstance().getRuixinAccount().token(), nodeId, isFollow, new IResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        onSubscribeStateChange(userId, nodeId, result);
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (callback != null) {
                            callback.onError(i, s);
                        }
                    }
                });
            } catch (Exception e) {
                LogUtils.e("PubSubServiceEngine", "subscriptionByHttps ERROR,msg:" + e.getMessage());
            }
        });
    }

    @Override
    public RuixinResponse pubsubReceipt(String msgId, int type) {
        //{"id":"1502441680088","type":1,"state":1}
        if (userId == null) {
            return null;
        }
        String param = "{\"id\":\"" + msgId + "\",\"type\":" + 1 + ",\"state\":" + type + "}";
        try {
            return api.pubsubReceipt(userId, RuixinInstance.getInstance().getRuixinAccount().token(), param);
        } catch (IOException | ServiceErrorException e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * Applies a follow state. State 1 creates the follow record, a greeting message and a recent
     * row; state 0 removes them; state 2 only records the state. Any other value is logged and
     * nothing is written. After that, the entity's state is updated and the cached PubSub handle
     * for the node is dropped. The userId argument is used only for the entity update; the helpers
     * read the field instead.
     */
    final void onSubscribeStateChange(String userId, String nodeId, int state) {
        if (state == 1) {
            attentionInDB(nodeId);
        } else if (state == 0) {
            pubSubUnfollow(nodeId);
        } else if (state == 2) {
            //只更新数据库中的关注状态
        } else {
            LogUtils.e("" + state);
            return;
        }
        pubSubEntityDBManager.updateEntityState(userId, nodeId, state);

        if (pubSubCache.get(nodeId) != null) {
            pubSubCache.remove(nodeId);
        }

    }

    @Override
    public RuixinResponse clickStatistics(String type, String nodeId) throws IOException, ServiceErrorException {
        // Synchronous. Like pubsubMenuInteraction, keywordInteraction and pullDynamicMenu below,
        // it throws ServiceErrorException with code 1 instead of returning when not logged in.
        if (userId == null) {
            throw new ServiceErrorException(1, "当前尚未登陆");
        }
        return api.clickStatistics(userId, RuixinInstance.getInstance().getRuixinAccount().token(), type, nodeId);
    }

    public List<RuixinInteractiveBean> pubsubMenuInteraction(String id) throws IOException, ServiceErrorException {
        if (userId == null) {
            throw new ServiceErrorException(1, "当前尚未登陆");
        }
        return api.pubsubMenuInteraction(userId, RuixinInstance.getInstance().getRuixinAccount().token(), id);
    }

    @Override
    public List<RuixinInteractiveBean> keywordInteraction(String menuId, int itemNum, String extendDate, String currentnodeId, String bindNodeId) throws IOException, ServiceErrorException {
        if (userId == null) {
            throw new ServiceErrorException(1, "当前尚未登陆");
        }
        return api.keywordInteraction(userId, RuixinInstance.getInstance().getRuixinAccount().token(), menuId, itemNum, extendDate, currentnodeId, bindNodeId);
    }

    @Override
    public List<RuixinInteractiveBean> pullDynamicMenu(String nodeId) throws IOException, ServiceErrorException {
        if (userId == null) {
            throw new ServiceErrorException(1, "当前尚未登陆");
        }
        return api.pullDynamicMenu(userId, RuixinInstance.getInstance().getRuixinAccount().token(), nodeId);
    }

    @Override
    public IPubSub getPubSub(String nodeId) {
        // Returns the cached handle for nodeId, or creates one bound to this manager. The entry
        // lives until onSubscribeStateChange removes it, so after a follow-state change the next
        // call yields a new handle.
        PubSub pubSub = pubSubCache.get(nodeId);
        if (pubSub == null) {
            pubSub = new PubSub(this, nodeId);
            pubSubCache.put(nodeId, pubSub);
        }
        return pubSub;
    }


    @Override
    public void updatePubsubEntityInDB(PubSubEntity entity) {
        // Writes the entity to the table by deleting and then inserting it, and copies its name,
        // pinyin and avatar onto derived rows: the first matching recent conversation, the node's
        // chat messages and the follow record. Each store is reached through getInstance on
        // mContext rather than the init-time fields.
        PubSubEntityDBManager pubSubEntityDBManager = PubSubEntityDBManager.getInstance(mContext);
        pubSubEntityDBManager.deleteEntity(entity);
        pubSubEntityDBManager.insertEntityReturnBool(entity);
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(RecentMessageDao.Properties.Account.eq(userId));
        conditions.add(RecentMessageDao.Properties.ConversationId.eq(entity.getNodeId()));
        conditions.add(RecentMessageDao.Properties.ChatType.eq(RuixinMessage.ChatType.PUBSUB.getIndex()));
        // Only the first recent row matching the account, the node and the PUBSUB chat type is
        // updated. subscribe() starts the Rx update and has no error handler.
        List<RecentMessage> recentMessageList = RecentMsgDBManager.getInstance(mContext).queryWithCondition(conditions);
        if (EmptyUtils.isNotEmpty(recentMessageList)) {
            RecentMessage recentMessage = recentMessageList.get(0);
            recentMessage.setConversationName(entity.getNodeName());
            recentMessage.setPinyin(PinYinUtil.getPinYin(entity.getNodeName()));
            recentMessage.setAvatarUrl(entity.getAvatar());
            RecentMsgDBManager.getInstance(mContext).updateEntityRx(recentMessage).subscribe();
        }

        try {
            List<BaseChatMessage> messageList = BaseChatMsgDBManager.getInstance(mContext).queryMessagesByConversationId(userId, entity.getNodeId());
            if (EmptyUtils.isNotEmpty(messageList)) {
                // Messages are walked in query order, and the loop stops at the first one whose
                // avatar already equals the new one, treating the rest as current. An entity with
                // an empty avatar leaves all messages untouched.
                if (EmptyUtils.isNotEmpty(entity.getAvatar())) {
                    for (BaseChatMessage baseChatMessage : messageList) {
                        if (EmptyUtils.isNotEmpty(baseChatMessage.getAvatarUrl()) && baseChatMessage.getAvatarUrl().equals(entity.getAvatar())) {
                            break;
                        }
                        baseChatMessage.setAvatarUrl(entity.getAvatar());
                        BaseChatMsgDBManager.getInstance(mContext).updateMessage(baseChatMessage);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // A missing follow record is only logged; the entity and message updates above still
        // stand.
        PubSubAttention pubSubAttention = PubSubAttListDBManager.getInstance(mContext).queryAttentionWithNodeID(userId, entity.getNodeId());
        String pinyin = PinYinUtil.getPinYin(entity.getNodeName());
        if (EmptyUtils.isNotEmpty(pubSubAttention)) {
            pubSubAttention.setAttentionNodeName(entity.getNodeName());
            pubSubAttention.setPinyin(pinyin);
            pubSubAttention.setAlpha(PinYinUtil.getAlpha(pinyin));
            PubSubAttListDBManager.getInstance(mContext).insertOrUpdateEntity(pubSubAttention);
        } else {
            LogUtils.e("PubSubAttention is null");
        }
    }

    /**
     * Revoke pushes carry nodeId and itemId in their data, and the matching message is removed
     * through revokeMessageOnPartycloud.
     */
    private IMessageInterceptor<RuixinMessage> revokeListener = obj -> {
        String json = obj.getMsgBody().getData();
        if (EmptyUtils.isNotEmpty(json)) {
            revokeMessageOnPartycloud(json);
        }
    };

    private void revokeMessageOnPartycloud(String json){
        // Runs on the module thread. The stored message is found by node and item id.
        // deleteSingleMessage removes it and recomputes the recent summary, then a REMOVE event
        // carrying the message's table id is posted. Nothing is posted when the message is not
        // stored.
        asyncOnModuleThread(() -> {
            JSONObject jsonObject = JSON.parseObject(json);
            String nodeId = jsonObject.getString("nodeId");
            String itemId = jsonObject.getString("itemId");
            if (EmptyUtils.isNotEmpty(nodeId) && EmptyUtils.isNotEmpty(itemId)) {
                //获取需要撤回的消息
                BaseChatMessage baseChatMessage = mBaseChatMsgDBManager.queryMessage(userId, nodeId, itemId);
                if (baseChatMessage != null) {
                    deleteSingleMessage(baseChatMessage);
                    ChatEvent<Long> event = new ChatEvent<>(ChatActionType.REMOVE, -1);
                    PubSubChatEventBus<Long> chatEventBus =
                            new PubSubChatEventBus<>(EventType.SUCCESS, event, baseChatMessage.getTableId());
                    EventBus.getDefault().post(chatEventBus);
                }
            }
        });
    }

    private void revokeMessageNormal(String json) {
        // Rewrites the revoked message instead of deleting it. The message becomes one text item
        // holding a fixed revoked notice, is marked read and updated in place, then a notification
        // and an ADD event follow. The same notice becomes the node's recent text. The replacement
        // item uses generated ids, and the current time as its group id.
        asyncOnModuleThread(() -> {
            JSONObject jsonObject = JSON.parseObject(json);
            String nodeId = jsonObject.getString("nodeId");
            String itemId = jsonObject.getString("itemId");
            if (EmptyUtils.isNotEmpty(nodeId) && EmptyUtils.isNotEmpty(itemId)) {
                //获取需要撤回的消息
                BaseChatMessage baseChatMessage = mBaseChatMsgDBManager.queryMessage(userId, nodeId, itemId);
                if (baseChatMessage != null) {
                    List<PubSubItemContent> pubSubItemContents = new ArrayList<>();
                    PubSubItemContent pubSubItemContent = new PubSubItemContent();
                    Long currentTime = TimeManager.getInstance().getCurrentTimeMillis();
                    pubSubItemContent.setMessageId(MessageUtils.messageId(nodeId));
                    pubSubItemContent.setGroupId(currentTime);
                    pubSubItemContent.setItemId(MessageUtils.messageId(nodeId));
                    pubSubItemContent.setIndex(-1);
                    pubSubItemContent.setTitle("管理员撤回了一条消息!");
                    pubSubItemContent.setSummary("管理员撤回了一条消息!");
                    pubSubItemContent.setLink("");
                    pubSubItemContent.setImageUrl("");
                    pubSubItemContent.setPublished(TimeUtils.getPubSubTimeFormatFromMillis(new Date()));
                    pubSubItemContents.add(pubSubItemContent);
                    baseChatMessage.setPubsubMsgContents(pubSubItemContents);
                    baseChatMessage.setMsgType(RuixinMessage.MsgType.TEXT);
                    baseChatMessage.setMsgContentType(RuixinMessage.MsgContentType.PUBSUB);
                    baseChatMessage.setReadStatus(RuiXinEnum.ReadStatus.READ);
                    boolean result = mBaseChatMsgDBManager.updateMessage(baseChatMessage);
                    if (result){
                        sendNotification(baseChatMessage);
                        LogUtils.d("BaseChatMsgDBManager-insertOrUpdateMessage-更新或插入公众号消息——————");
                        ChatEvent<Long> event = new ChatEvent<>(ChatActionType.ADD, -1);
                        PubSubChatEventBus<Long> chatEventBus = new PubSubChatEventBus<>(EventType.SUCCESS, event, baseChatMessage.getTableId());
                        EventBus.getDefault().post(chatEventBus);
                    }
                    // All PUBSUB recent rows are loaded and scanned for this node, and only the
                    // first match is changed.
                    List<RecentMessage> recentMessageList = RecentMsgDBManager.getInstance(mContext).queryRecentMessageByChatType(userId,
                            RuixinMessage.ChatType.PUBSUB.getIndex());
                    if (recentMessageList != null && recentMessageList.size() > 0) {
                        for (RecentMessage recentMessage : recentMessageList) {
                            if(recentMessage.getConversationId().equals(nodeId)) {
                                recentMessage.setLastMsgText("管理员撤回了一条消息!");
                                RecentMsgDBManager.getInstance(mContext).updateEntityRx(recentMessage).subscribe();
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    private IMessageInterceptor deleteListener = (IMessageInterceptor<RuixinMessage>) obj -> {
        // Handles removal of a whole account on the server by deleting its recent row, follow
        // record and entity row for the current user. Nothing happens when logged out or when
        // nodeId is absent.
        String json = obj.getMsgBody().getData();
        if(EmptyUtils.isNotEmpty(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            if(jsonObject != null) {
                String nodeId = jsonObject.getString("nodeId");
                if(EmptyUtils.isNotEmpty(nodeId) && userId != null) {
                    RecentMsgDBManager.getInstance(mContext).deleteRecentMsgById(userId, nodeId, false);
                    PubSubAttListDBManager.getInstance(mContext).deleteEntity(userId, nodeId);
                    PubSubEntity entity = PubSubEntityDBManager.getInstance(mContext).queryEntityWithNodeID(userId, nodeId);
                    if(entity != null)
                        PubSubEntityDBManager.getInstance(mContext).deleteEntity(entity);
                }
            }
        }
    };

    /**
     * 关注公众号，本地数据库操作
     *
     * @param nodeId
     */
    private void attentionInDB(String nodeId) {
        // getPubSubInfo may call the server. The method returns without writing when the entity
        // cannot be obtained or a follow record already exists, so a repeated subscribe event adds
        // no second greeting. Any exception is printed and swallowed, and onSubscribeStateChange
        // still updates the entity state afterwards.
        try {
            PubSubEntity pubSubInfo = getPubSubInfo(nodeId);
            PubSubAttention pubSubAttention = PubSubAttListDBManager.getInstance(mContext).queryAttentionWithNodeID(userId, nodeId);
            if (pubSubInfo == null) {
                return;
            }
            if (EmptyUtils.isNotEmpty(pubSubAttention)) {
                return;
            }
            Long tableId = pubSubInfo.getTableId();
            PubSubAttention attention = new PubSubAttention();
            attention.setAccount(userId);
            attention.setAttentionNodeId(nodeId);
            attention.setAttentionNodeName(pubSubInfo.getNodeName());
            String pinyin = PinYinUtil.getPinYin(pubSubInfo.getNodeName());
            attention.setPubSubEntityID(tableId);
            attention.setAlpha(PinYinUtil.getAlpha(pinyin));
            attention.setPinyin(pinyin);
            PubSubAttListDBManager.getInstance(RuixinApp.getContext()).insertEntity(attention);
            //生成成功消息
            String message = mContext.getResources().getString(R.string.nhhygz) + pubSubInfo.getNodeName() + "。";
            IPubSub pubSub = getPubSub(nodeId);
            pubSub.insertTextToDB(nodeId, message, false);
            //保存recentMessage
            RecentMessage recentMessage = new RecentMessage();
            recentMessage.setAccount(userId);
            recentMessage.setConversationId(pubSubInfo.getNodeId());
            recentMessage.setConversationName(pubSubInfo.getNodeName());
            recentMessage.setPinyin(PinYinUtil.getPinYin(pubSubInfo.getNodeName()));
            recentMessage.setChatType(RuixinMessage.ChatType.PUBSUB.getIndex());
            recentMessage.setAvatarBlob("");
            recentMessage.setAvatarUrl(pubSubInfo.getAvatar());
            recentMessage.setDraftText("");
            recentMessage.setLastMsgText(message);
            recentMessage.setLastMsgTime(TimeManager.getInstance().getCurrentTimeMillis());
            insertOrUpdateRecentMessage(recentMessage);

            // onSubscribeStateChange later also calls updateEntityState with the same state 1.
            pubSubInfo.setSubState(1);
            PubSubEntityDBManager.getInstance(mContext).insertOrUpdateReturnBool(pubSubInfo, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消关注公众号，删除相应recentMessage与消息
     *
     * @param nodeId
     */
    private void pubSubUnfollow(String nodeId) {
        // Removes the follow record, the recent row and all messages of the node. The unfollow
        // broadcast is sent only when a local entity exists, after its subState is set to 0.
        PubSubAttListDBManager.getInstance(mContext).deleteEntityByNodeId(userId, nodeId);
        RecentMsgDBManager.getInstance(mContext).deleteRecentMsgById(userId, nodeId, false);
        BaseChatMsgDBManager.getInstance(mContext).deleteMessagesById(userId, nodeId);
        PubSubEntity pubSubEntity = PubSubEntityDBManager.getInstance(mContext).queryEntityWithNodeID(userId, nodeId);
        if (pubSubEntity != null) {
            pubSubEntity.setSubState(0);
            PubSubEntityDBManager.getInstance(mContext).updateEntity(pubSubEntity);
            Intent broadcast = new Intent("com.miveren.ruixin.pubsub_unfollow");
            mContext.sendBroadcast(broadcast);
        }
    }

    @Override
    public void clearLastUpdateTime() {
        /*将所有公众号的最后更新时间置为0*/
        List<PubSubEntity> attentions = pubSubEntityDBManager.querySelfPubsubs(userId);
        if (EmptyUtils.isNotEmpty(attentions)) {
            for (PubSubEntity pubSubEntity : attentions) {
                pubSubEntity.setUpdateTime(0L);
                pubSubEntity.setMenu("");
                PubSubEntityDBManager.getInstance(mContext).updateEntity(pubSubEntity);
            }
        }
    }

    public void clearLastUpdateTime(String nodeId) {
        // Same invalidation for a single node; it does nothing when the node has no local entity.
        PubSubEntity pubSubEntity =  pubSubEntityDBManager.queryEntityWithNodeID(userId, nodeId);
        if(EmptyUtils.isNotEmpty(pubSubEntity)) {
            pubSubEntity.setUpdateTime(0L);
            pubSubEntity.setMenu("");
            PubSubEntityDBManager.getInstance(mContext).updateEntity(pubSubEntity);
        }
    }

    /*公众号消息存数据库*/
    @Override
    public synchronized void savePubSubMessage(boolean hasRead, BaseChatMessage message) {
        // synchronized serialises saves from the push path and any other caller. The server time
        // is overwritten with the local TimeManager clock, so stored order follows arrival.
        // Messages of type UNDEFINED are stored but never touch the recent-conversation list.
        message.setAccount(userId);
        message.setMsgServerTime(TimeManager.getInstance().getCurrentTimeMillis());//手动设置服务器时间
        if (hasRead) {
            message.setMsgStatus(RuixinMessage.MsgStatus.READ);
            message.setReadStatus(RuiXinEnum.ReadStatus.READ);
        } else {
            message.setMsgStatus(RuixinMessage.MsgStatus.UNREAD);
            message.setReadStatus(RuiXinEnum.ReadStatus.UNREAD);
        }
        insertOrUpdateBaseMsg(message);
        if (message.getMsgType() != RuixinMessage.MsgType.UNDEFINED) {
            insertOrUpdateRecentMsg(message);
        }
    }

    private void insertOrUpdateBaseMsg(BaseChatMessage baseChatMessage) {
        LogUtils.d("ChatPubsubContentDBManager-insertOrUpdateMessage-更新或插入公众号消息——————");
        // insertOrUpdateMessage returns -1 on failure. Any other result triggers a notification
        // attempt and an ADD event carrying that table id.
        long tableId = BaseChatMsgDBManager.getInstance(mContext).insertOrUpdateMessage(baseChatMessage);
        if (tableId != -1){
            sendNotification(baseChatMessage);
            LogUtils.d("BaseChatMsgDBManager-insertOrUpdateMessage-更新或插入公众号消息——————");
            ChatEvent<Long> event = new ChatEvent<>(ChatActionType.ADD, -1);
            PubSubChatEventBus<Long> chatEventBus = new PubSubChatEventBus<>(EventType.SUCCESS, event, tableId);
            EventBus.getDefault().post(chatEventBus);
        }
    }

    @Override
    public void insertOrUpdateRecentMsg(BaseChatMessage baseChatMessage) {
        // Builds a fresh recent row from the message and hands it to insertOrUpdateRecentMessage.
        // The last text is the share label for SHARE, a single space for UNDEFINED, and otherwise
        // a title: with several items, the title of the item whose index is 0; with one item, that
        // item's title. Example: items with indexes 1, 0, 2 give the second item's title, and if
        // no item has index 0 the text stays "". A message with no items throws on get(0), and the
        // catch logs it without writing.
        String summary = "";
        try {
            RecentMessage recentMessage = new RecentMessage();
            recentMessage.setAccount(userId);
            recentMessage.setConversationId(baseChatMessage.getConversationId());
            recentMessage.setConversationName(baseChatMessage.getConversationName());
            recentMessage.setPinyin(PinYinUtil.getPinYin(baseChatMessage.getConversationName()));
            recentMessage.setChatType(RuixinMessage.ChatType.PUBSUB.getIndex());
            recentMessage.setAvatarBlob("");
            recentMessage.setAvatarUrl(baseChatMessage.getAvatarUrl());
            recentMessage.setDraftText("");
            if (baseChatMessage.getMsgType() == RuixinMessage.MsgType.SHARE) {
                summary = mContext.getResources().getString(R.string.fenxiang);
            } else if(baseChatMessage.getMsgType() == RuixinMessage.MsgType.UNDEFINED){
                summary = " ";
            } else {
                List<PubSubItemContent> contents = baseChatMessage.getPubsubMsgContents();
                if (contents.size() > 1){
                    for (PubSubItemContent item : contents){
                        if (item.getIndex() == 0){
                            summary = item.getTitle();
                            break;
                        }
                    }
                } else {
                    summary = contents.get(0).getTitle();
                }
            }
            recentMessage.setLastMsgText(summary);
            long serverTime = baseChatMessage.getMsgServerTime();
            // A zero server time falls back to the current time, so the row is never dated at the
            // epoch.
            recentMessage.setLastMsgTime(serverTime == 0 ? TimeManager.getInstance().getCurrentTimeMillis() : serverTime);
            insertOrUpdateRecentMessage(recentMessage);
            LogUtils.d("RecentMsgDBManager-insertOrUpdateRecentMessage-插入或者更新数据——————");
        }catch (Exception e){
            LogUtils.e(e);
        }
    }

    @Override
    public List<BaseChatMessage> queryAllMessageByNodeId(String account, String nodeId) {
        // Loads all messages of the node for the given account rather than the logged-in userId.
        // For rows stored as UNDEFINED, the original push type is read from the first itemData
        // entry of the remark JSON and mapped through PubSubConvert. A remark that parses to null
        // skips the row.
        List<BaseChatMessage> baseChatMessage = BaseChatMsgDBManager.getInstance(mContext).queryAllMessagesById(account, nodeId);
        for (BaseChatMessage msg : baseChatMessage) {
            if (msg.getMsgType() == RuixinMessage.MsgType.UNDEFINED){
                JSONObject jsonObject_data = JSON.parseObject(msg.getRemark());
                if (null == jsonObject_data) {
                    continue;    //跳过当前的循环
                }
                String oldType = jsonObject_data.getJSONArray("itemData").getJSONObject(0).getString("type");//获取原始消息类型
                RuixinMessage.MsgType msgType = PubSubConvert.getInstance().parsePubsubType2MsgType(Integer.valueOf(oldType));
            }
        }
        return baseChatMessage;
    }

    @Override
    public void getPubSubAvatarUri(String nodeId, IResultCallback<Uri> callback) {

        // userId is read on the caller's thread; the lookup then runs on singleThreadPool, and the
        // callback is invoked there too. A missing entity or avatar yields a Uri for the bundled
        // common_pubsub_avatar drawable; otherwise the stored avatar string is parsed as a Uri.
        String userId = RuixinInstance.getInstance().getRuixinAccountManager().userId();
        singleThreadPool.execute(() -> {
            Uri result = null;
            PubSubEntity pubSubEntity = pubSubEntityDBManager.queryEntityWithNodeID(userId, nodeId);
            if (pubSubEntity == null || pubSubEntity.getAvatar() == null){
                result = FileUtils.getResourceUri(R.drawable.common_pubsub_avatar);
            }else {
                result = Uri.parse(pubSubEntity.getAvatar());
            }
            callback.onResult(result);
        });

    }

    @Override
    public boolean deleteSingleMessage(BaseChatMessage baseChatMessage) {
        // Deletes the message, then refreshes the node's recent row. Its text becomes the summary
        // of the latest remaining message via insertOrUpdateRecentMsg, or a single space when none
        // is left. The delete result is returned whether or not a recent row was found.
        boolean result = BaseChatMsgDBManager.getInstance(mContext).deleteMessage(baseChatMessage);
        List<RecentMessage> recentMsg = RecentMsgDBManager.getInstance(mContext).queryRecentMessageByChatType(userId, RuixinMessage.ChatType.PUBSUB.getIndex());
        if (recentMsg != null && recentMsg.size() > 0) {
            for (RecentMessage recentMessage : recentMsg) {
                if(recentMessage.getConversationId().equals(baseChatMessage.getConversationId())) {
                    BaseChatMessage message = mBaseChatMsgDBManager.queryLastMesasgeSummary(userId, baseChatMessage.getConversationId());
                    if(message == null) {
                        recentMessage.setLastMsgText(" ");
                        RecentMsgDBManager.getInstance(mContext).updateEntity(recentMessage);
                    } else {
                        insertOrUpdateRecentMsg(message);
                    }
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public int getPubsubUnReadNum(String recentId) {
        // With a recentId, returns the size of queryMessagesByConversationId for that node. With
        // null, returns unread pubsub messages minus those in blocked conversations; for example,
        // 12 unread with 5 blocked gives 7.
        if(recentId != null){
            return BaseChatMsgDBManager.getInstance(mContext).queryMessagesByConversationId(userId, recentId).size();
        }else {
            return (int)(BaseChatMsgDBManager.getInstance(mContext).queryPubsubUneadCount(userId) - BaseChatMsgDBManager.getInstance(mContext).queryPubsubUnreadCountBlocked(userId));
        }
    }

    @Override
    public int getPubsubUnReadNum() {
        // Total unread pubsub count with no exclusion of blocked conversations, unlike the null
        // case of the overload above.
        return (int)(BaseChatMsgDBManager.getInstance(mContext).queryPubsubUneadCount(userId));
    }

    @Override
    public void clearPubSubMessage(ClearCacheListener listener) {
        // Removes all pubsub chat data in this order: the pubsub file directory, messages of the
        // PUBSUB domain, recent rows of that chat type, the text of pinned recent rows, and
        // finally the entity timestamps so that account info is refetched. Any exception goes to
        // onFailed as its string, and listener must be non-null.
        if (EmptyUtils.isEmpty(userId)) {
            listener.onFailed("account is empty");
            return;
        }
        try {
            //清除公众号聊天数据
            String fileSavePath = StorageUtils.getStorageDir(userId, 5, 1280);
            StorageConstantsUtils.deleteDir(fileSavePath);
            BaseChatMsgDBManager.getInstance(mContext).deleteMessagesByDomain(userId, RuixinMessage.ChatType.PUBSUB.getDomain());
            RecentMsgDBManager.getInstance(mContext).deleteRecentMsgByChatType(userId, RuixinMessage.ChatType.PUBSUB.getIndex());
            clearRecentMsgTopPubSub();
            clearLastUpdateTime();
            listener.onSuccess();
        } catch (Exception e) {
            listener.onFailed(e.toString());
        }
    }

    @Override
    public void clearPubSubMessage(String nodeId, ClearCacheListener listener) {
        // Per-node clear. It deletes the same storage directory as the full clear, because the
        // path depends only on userId, along with this node's messages, its recent row and its
        // cached update time.
        if (EmptyUtils.isEmpty(userId)) {
            listener.onFailed("account is empty");
            return;
        }
        try {
            //清除公众号聊天数据
            String fileSavePath = StorageUtils.getStorageDir(userId, 5, 1280);
            StorageConstantsUtils.deleteDir(fileSavePath);
            BaseChatMsgDBManager.getInstance(mContext).deleteMessagesById(userId, nodeId);
            RecentMsgDBManager.getInstance(mContext).deleteRecentMsgById(userId, nodeId, true);
            clearLastUpdateTime(nodeId);
            listener.onSuccess();
        } catch (Exception e) {
            listener.onFailed(e.toString());
        }
    }

    @SuppressLint("CheckResult")
    private void clearRecentMsgTopPubSub(){
        // Loads PUBSUB recent rows with TopState 1 and blanks their last text one at a time.
        // subscribe() with no handlers starts the updates.
        List<WhereCondition> condition = new ArrayList<>();
        condition.add(RecentMessageDao.Properties.Account.eq(userId));
        condition.add(RecentMessageDao.Properties.ChatType.eq(RuixinMessage.ChatType.PUBSUB.getIndex()));
        condition.add(RecentMessageDao.Properties.TopState.eq(1));
        List<RecentMessage> recentMessageTopPubsubs = RecentMsgDBManager.getInstance(mContext).queryWithCondition(condition);

        //将置顶公众号最近消息清空
        Observable.fromIterable(recentMessageTopPubsubs)
                .doOnNext(recentMessage -> recentMessage.setLastMsgText(""))
                .flatMap(recentMessage -> RecentMsgDBManager.getInstance(mContext).updateEntityRx(recentMessage))
                .subscribe();
    }

    @Override
    public List<PubSubAttention> searchPubsubEntityByKey(String key) {
        // Local search of the follow records by key, with no server call.
        return PubSubAttListDBManager.getInstance(mContext).queryPubsubsWithKey(userId, key);
    }

    @Override
    public BaseChatMessage queryChatMessageByTableId(long id) {
        return mBaseChatMsgDBManager.queryMessageByTableId(id);
    }

    @Override
    public void deleteMessageByJid(String conversationId) {
        mBaseChatMsgDBManager.deleteMessageByJid(userId, conversationId);
    }

    @SuppressLint("ResourceType")
    private void parseRemote2Bitmap(String url, String nodeId, IResultCallback<Bitmap> callback){
        // Resolves an avatar bitmap for nodeId. It checks the "pubsubavatar" cache keyed by node
        // id first, uses the default drawable for an empty URL, and otherwise downloads the image.
        // Because the key is the node id, a changed avatar URL still returns the bitmap cached
        // earlier.
        Bitmap cacheResult = CacheUtils.getInstance("pubsubavatar").getBitmap(nodeId);
        if (cacheResult != null){
            callback.onResult(cacheResult);
        }else {
            if (EmptyUtils.isEmpty(url)){
                callback.onResult(ImageUtils.getBitmap(R.drawable.common_pubsub_avatar));
            }else {
                // AsyncTask runs doInBackground on a background thread and onPostExecute on the
                // main thread. The callback therefore runs on the main thread after a download,
                // but on the calling thread for cache hits and empty URLs.
                new AsyncTask<String, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(String... params) {
                        Bitmap result = null;
                        URL url = null;
                        HttpURLConnection conn = null;
                        try {
                            url = new URL(params[0]);
                            conn = (HttpURLConnection) url.openConnection();
                            // Uses a 6-second connect timeout. Only HTTP 200 bodies are decoded;
                            // any other status yields null and so the default avatar.
                            conn.setConnectTimeout(6000);
                            conn.setDoInput(true);
                            conn.setUseCaches(false);
                            conn.connect();
                            if (conn.getResponseCode() == 200){
                                try (InputStream in = conn.getInputStream()) {
                                    result = BitmapFactory.decodeStream(in);
                                }
                            }
                            return result;
                        } catch (MalformedURLException e) {
                            LogUtils.e(e);
                        } catch (IOException e) {
                            LogUtils.e(e);
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        // Only successful downloads are cached, so a failed download is tried
                        // again on the next request.
                        super.onPostExecute(bitmap);
                        if(bitmap!=null){
                            //缓存图片并回调
                            CacheUtils.getInstance("pubsubavatar").put(nodeId, bitmap);
                            callback.onResult(bitmap);
                        }else {
                            //下载失败时使用默认头像
                            callback.onResult(ImageUtils.getBitmap(R.drawable.common_pubsub_avatar));
                        }
                    }
                }.execute(url);
            }
        }
    }

    private void sendNotification(BaseChatMessage baseChatMessage){
        // Posts a system notification for a stored message, but only while the app is in the
        // background. The remaining checks run on the module thread: the global message switch,
        // the per-conversation switch, non-null item contents, and an account entity with a
        // non-empty avatar URL. If any of them fails, no notification is shown.
        if (RuixinApp.getInstance().isAppOnForeground()) {
            return;
        }
        asyncOnModuleThread(() -> {
            if (RuixinInstance.getInstance().getNotificationSender().isMessage() &&
                    RuixinInstance.getInstance().getRecentMsgManager().isSendNotification(baseChatMessage.getConversationId())) {
                List<PubSubItemContent> contents = baseChatMessage.getPubsubMsgContents();
                if (contents == null) {
                    return;
                }
                try {
                    PubSubEntity pubSubEntity = getPubSubInfo(baseChatMessage.getConversationId());
                    if (pubSubEntity != null) {
                        String tickerText = pubSubEntity.getNodeName();
                        String avaurl = pubSubEntity.getAvatar();
                        if (avaurl != null && avaurl.length() > 0) {
                            // The notification is built inside the bitmap callback, so it appears
                            // only after the avatar resolves.
                            parseRemote2Bitmap(avaurl, pubSubEntity.getNodeId(), new IResultCallback<Bitmap>() {
                                @Override
                                public void onResult(Bitmap bitmap) {
                                    if (baseChatMessage.getPubsubMsgContents().size() == 0) {
                                        return;
                                    }
                                    PubSubItemContent item = baseChatMessage.getPubsubMsgContents().get(0);
                                    Bitmap mCacheBitmap;
                                    if (bitmap == null) {
                                        mCacheBitmap = ((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.common_pubsub_avatar)).getBitmap();
                                    } else {
                                        // 将图片缩小一半
                                        Matrix matrix = new Matrix();
                                        matrix.postScale(0.5f, 0.5f);
                                        // Example: a 200 by 200 avatar becomes 100 by 100, and the
                                        // filter flag smooths the scaled result.
                                        mCacheBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                    }
                                    Intent notificationIntent = new Intent();
                                    // Single-article messages open the first item's link in
                                    // BrowserActivity; every other type opens the chat screen for
                                    // the node.
                                    if (baseChatMessage.getMsgType() == RuixinMessage.MsgType.SINGLE_PUBSUB_NO_PIC
                                            || baseChatMessage.getMsgType() ==  RuixinMessage.MsgType.SINGLE_PUBSUB_PIC) {
                                        notificationIntent.setClass(mContext, BrowserActivity.class);
                                        List<PubSubItemContent> items = baseChatMessage.getPubsubMsgContents();
                                        notificationIntent.putExtra("path", items.get(0).getLink());
                                        notificationIntent.putExtra("subappTitle", items.get(0).getTitle());
                                    } else {
                                        //跳转到公众号页面
                                        notificationIntent.setAction("com.miveren.qixinservice.Intents.pubSub");
                                        notificationIntent.setClassName(mContext, "com.miveren.qixin.ui.activity.RuixinPubSubChatActivity");
                                        notificationIntent.setFlags(PendingIntent.FLAG_UPDATE_CURRENT);
                                        notificationIntent.putExtra("NODEID", baseChatMessage.getConversationId());
                                        notificationIntent.putExtra("isAppOnForeground", RuixinApp.getInstance().isAppOnForeground());
                                    }
                                    //新建一个带内容的通知
                                    PendingIntent contentIntent = PendingIntent.getActivity(mContext, 1, notificationIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                                    // isSender is true only when both the "all" and "pubsub"
                                    // switches are on; with "all" off, it stays false.
                                    Boolean isSender = false;
                                    NotificationManager notificationManager = NotificationManager.getInstance(mContext);
                                    if (notificationManager.isNotificationSender("all")){
                                        isSender = notificationManager.isNotificationSender("pubsub");
                                    }
                                    int notifyId;
                                    // Single-article notifications use the hash of the first
                                    // item's messageId as their id, so each article gets its own
                                    // id. Other types use the account's hash, so all of them share
                                    // one id.
                                    if (baseChatMessage.getMsgType() == RuixinMessage.MsgType.SINGLE_PUBSUB_NO_PIC
                                            || baseChatMessage.getMsgType() ==  RuixinMessage.MsgType.SINGLE_PUBSUB_PIC) {
                                        notifyId = item.getMessageId().hashCode();
                                    } else {
                                        notifyId = baseChatMessage.getAccount().hashCode();
                                    }
                                    RuixinInstance.getInstance().getNotificationSender().createNotification(notifyId, isSender, mContext, tickerText, item.getTitle(), mCacheBitmap,
                                            R.drawable.ic_launcher_small, TimeManager.getInstance().getCurrentTimeMillis(), true, contentIntent);
                                }

                                @Override
                                public void onError(int code, String s) {
                                    LogUtils.e(s);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getPubsubTopState(String nodeId) {
        // Returns the recent row's top state, or 2 when the node has no recent row.
        int topState = 2;
        RecentMessage recentMessage = RuixinInstance.getInstance().getRecentMsgManager().queryRecentMessageById(userId, nodeId);
        if(EmptyUtils.isNotEmpty(recentMessage))
            topState = recentMessage.getTopState();
        return topState;
    }

    @Override
    public int getPubsubTopMode(String nodeId) {
        // Same lookup for top mode, also defaulting to 2 when no recent row exists.
        int topMode = 2;
        RecentMessage recentMessage = RuixinInstance.getInstance().getRecentMsgManager().queryRecentMessageById(userId, nodeId);
        if(EmptyUtils.isNotEmpty(recentMessage))
            topMode = recentMessage.getTopMode();
        return topMode;
    }

    @Override
    public boolean isPubsubAttentioned(String nodeId) {
        // True when a local follow record exists; this reflects the last sync, not the server.
        return pubSubAttListDBManager.queryAttentionWithNodeID(userId, nodeId) != null;
    }

    protected void sendSyncMessage(String conversationId) {
        // Sends the domain and event that the sync listener registered in init reacts to by
        // marking the conversation read.
        sendSYNCMessage(conversationId, DOMAIN, EVENT_SYNC);
    }
}

package com.miveren.qixin.service.service.impls.module.pubsub.request.callback;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.plugin.log.support.LogHelper;
import com.miveren.qixin.service.service.aidl.bean.PubSubItemV2;
import com.miveren.qixin.service.service.aidl.module.pubsub.IPubSubItemInfoLoaderV2;
import com.miveren.qixin.service.service.impls.module.pubsub.entities.PubSubServiceResponse;
import com.miveren.qixin.service.service.impls.module.pubsub.request.PubSubAsyncServiceCallback;
import com.miveren.qixin.storage.provider.ChatInfoProvider;
import com.miveren.qixin.storage.provider.PubSubAttentionProviderV2;
import com.miveren.qixin.storage.provider.PubSubMessageProvider1;
import com.miveren.qixin.storage.provider.PubSubNodeInfoProviderV2;
import com.miveren.qixin.utils.interfaces.DoSomeThing;
import com.miveren.qixin.utils.util.PinYinUtil;
import com.miveren.rfutils.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses one node's details and refreshes the node info cache. It copies the name, avatar and
 * counts into the chat, message and followed-list tables, then reports the item to pubsubloader.
 */
public class PubSubAsyncGetPubSubNodeInfoCallback implements PubSubAsyncServiceCallback {
    private String userName;
    private Context context;
    private IPubSubItemInfoLoaderV2 pubsubloader;
    private DoSomeThing<Boolean> doSomeThing;

    public PubSubAsyncGetPubSubNodeInfoCallback(Context context, String userName, IPubSubItemInfoLoaderV2 pubsubloader, DoSomeThing<Boolean> doSomeThing) {
        this.context = context;
        this.userName = userName;
        this.pubsubloader = pubsubloader;
        this.doSomeThing = doSomeThing;
    }

    @Override
    public void onServiceCallback(PubSubServiceResponse response) {
        parseResponseContent(response);
    }


    /**
     * 异步请求结果解析 (获取节点信息数据请求)
     *
     * @param response
     */
    private void parseResponseContent(PubSubServiceResponse response) {
        try {
            //请求成功
            if (response.isSuccess()) {
                JSONObject joContent = response.getContent();

                // On success without a "count" key, neither pubsubloader nor doSomeThing is
                // called.
                if (joContent.has("count")) {
                    if (joContent.getInt("count") > 0) {
                        if (joContent.has("list")) {
                            JSONArray joArray = joContent.getJSONArray("list");
                            // Only the first entry of the list is used; any further entries are
                            // ignored.
                            JSONObject jo = joArray.getJSONObject(0);

                            // Delete then insert keeps a single row per user and node id.
                            context.getContentResolver().delete(PubSubNodeInfoProviderV2.Constants.URI
                                    , "USERNAME = ? and NODE_ID = ? "
                                    , new String[]{userName, jo.optString("node_id")});

                            ContentValues values = new ContentValues();
                            values.put("NODE_ID", jo.optString("node_id"));
                            values.put("USERNAME", userName);
                            values.put("SUBSTATE", jo.optString("sub_state"));
                            values.put("DESCRIPTION", jo.optString("description"));
                            values.put("NAME", jo.optString("name"));
                            values.put("PUBLISHER", jo.optString("publisher"));
                            values.put("SUBCOUNT", jo.optString("sub_count"));
                            values.put("NODE_TYPE", jo.optString("node_type"));
                            values.put("AVATAR", jo.optString("avatar"));
                            values.put("CATEGORY_ID", jo.optString("category_id"));
                            values.put("ADMINISTRATOR", jo.optString("administrator"));

                            // MENU is stored only when "menu" is present and menu_state is 1 or
                            // absent (optInt defaults to 1). Otherwise it is an empty string, so
                            // this path never writes null.
                            if (jo.has("menu")) {
                                if (jo.optInt("menu_state", 1) == 1) {
                                    values.put("MENU", jo.optString("menu"));
                                } else {
                                    values.put("MENU", "");
                                }
                            } else {
                                values.put("MENU", "");
                            }
                            // The same timestamp goes into INTODB_TIME and the item's into-time so
                            // both agree.
                            long intodb = TimeManager.getInstance().getCurrentTimeMillis();
                            values.put("INTODB_TIME", intodb);
                            context.getContentResolver().insert(PubSubNodeInfoProviderV2.Constants.URI, values);

                            ContentValues values1 = new ContentValues();
                            values1.put("DISPLAY_NAME", jo.optString("name"));
                            // With an empty name, PINYIN is left out of the update, so the
                            // existing value is kept.
                            if (!TextUtils.isEmpty(jo.optString("name"))) {
                                values1.put("PINYIN", PinYinUtil.getPinYin(jo.optString("name")));
                            }
                            values1.put("IMAGE_URL", jo.optString("avatar"));
                            // Only chat rows of chat type "2" for this user and node are updated,
                            // matched as a string argument.
                            context.getContentResolver().update(ChatInfoProvider.Constants.URI, values1
                                    , "ENTRY_ID = ? and NODE_ID = ? AND CHAT_TYPE = ?  "
                                    , new String[]{userName, jo.optString("node_id"), "2"});

                            //同步订阅消息头像
                            ContentValues cv = new ContentValues();
                            cv.put("IMAGEURL", jo.optString("avatar"));
                            context.getContentResolver().update(PubSubMessageProvider1.CONTENT_URI, cv
                                    , "ACCOUNT_JID = ? and NODEID = ? "
                                    , new String[]{userName, jo.optString("node_id")});

                            //同步已关注的订阅号信息
                            ContentValues values5 = new ContentValues();
                            // This is an update, not an insert: if the node is not in the followed
                            // list, no row changes.
                            values5.put("DESCRIPTION", jo.optString("description", ""));
                            values5.put("NAME", jo.optString("name"));
                            values5.put("SUBCOUNT", jo.optString("sub_count"));
                            values5.put("AVATAR", jo.optString("avatar"));
                            context.getContentResolver().update(PubSubAttentionProviderV2.Constants.URI, values5
                                    , "USERNAME = ? and NODE_ID = ? "
                                    , new String[]{userName, jo.optString("node_id")});

                            PubSubItemV2 item = new PubSubItemV2();
                            item.setAvatar(jo.optString("avatar"));
                            item.setCategoryid(jo.optString("category_id"));
                            item.setNodeid(jo.optString("node_id"));
                            item.setPublisher(jo.optString("publisher"));
                            item.setSubcount(jo.optString("sub_count"));
                            // The item takes the raw menu value regardless of menu_state, so it
                            // can differ from the MENU column.
                            item.setMenu(jo.optString("menu", ""));
                            item.setName(jo.optString("name"));
                            item.setDescription(jo.optString("description"));
                            item.setSubstate(jo.optString("sub_state"));
                            item.setNodetype(jo.optString("node_type"));
                            item.setAdministrator(jo.optString("administrator"));
                            item.setUsername(userName);
                            item.setIntotime(intodb);

                            // The success path reports only to pubsubloader. doSomeThing(true) is
                            // called only for an empty or failed result.
                            pubsubloader.onPubSubItemInfoLoadFinished(userName, item);

                        } else {
                            doSomeThing.doWith(true);
                        }
                    } else {
                        doSomeThing.doWith(true);
                    }
                }
            } else {
                doSomeThing.doWith(true);
            }
        } catch (Exception e) {
            // Exceptions are logged and reported to doSomeThing as a failed result.
            LogHelper.e("PubSubServiceEngine", "PubSubAsyncGetPubSubNodeInfoCallback ERROR" + e.toString());
            LogUtils.e(e);
            doSomeThing.doWith(true);
        }
    }

    @Override
    public PubSubServiceResponse doInBackground(PubSubServiceResponse response) {
        return null;
    }
}

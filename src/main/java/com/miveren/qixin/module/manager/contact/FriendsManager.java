package com.miveren.qixin.module.manager.contact;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.eventbus.ContactEventBus;
import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.module.manager.notification.NotificationManager;
import com.miveren.qixin.module.model.FriendBean;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.IContact;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.aidl.module.contacts.IFriendsManagerListener;
import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;
import com.miveren.qixin.storage.db.manager.NewFriendsDBManager;
import com.miveren.qixin.subapps.api.SubApplicationUnreadManager;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 联系人好友模块管理器
 */
public class FriendsManager extends RuixinBaseModuleManager {

    /**
     * Public static counters shared by every instance; the code shown never writes or reads them.
     */
    public static int newFriendsSize;

    public static int newFriendsCount;

    public static int newFriendsWaitCount;

    /**
     * Event names for a friend request and an accepted request. Both the message filter and the
     * handler in connected() match against them.
     */
    private static final String APPLY = "applyFriend@rx.contacts";

    private static final String CONFIRM = "confirmFriend@rx.contacts";

    private IContact api;

    private String mTag = "friends";

    private List<IFriendsManagerListener> remoteFriendsManagerListeners = new ArrayList<>();

    /**
     * Login ids of confirmers already reported, so a repeated CONFIRM message notifies listeners
     * once per id. Entries are only ever added, so this lasts for the manager's lifetime.
     */
    private List<String> fromUsers;

    public FriendsManager(IContact api) {
        this.api = api;
        fromUsers = new LinkedList<>();
    }

    @Override
    public void connected() {
        super.connected();
        // 添加消息监听（申请加好友、通过好友申请）
        im.addMessageListener((RuixinMessage message) -> {
            if (message != null) {
                // Messages whose data parses to no JSON object are dropped without notifying
                // anyone.
                JSONObject jsonObject = JSON.parseObject(message.getMsgBody().getData());
                if (jsonObject != null) {

                    // Read for both events and handed to listeners as sourceUserId.
                    String petitionerId = jsonObject.getString("petitionerId");

                    // 申请加好友
                    if (message.getMsgBody().getEvent().equals(APPLY)) {
                        String petitionerLoginId = jsonObject.getString("petitionerLoginId"); // 申请者id
                        String description = jsonObject.getString("description");
                        String petitionerRealName = jsonObject.getString("petitionerRealName");
                        LogUtils.i("addMessageListener", petitionerLoginId, description, petitionerRealName);

                        // A request from a login id that already has a waiting row is not
                        // recounted or re-announced to listeners. The system notification below is
                        // still sent every time.
                        if (!hasStorgeInDB(petitionerLoginId)) {
                            // Runs a blocking network fetch on this thread. It also rewrites the
                            // local friends table that hasStorgeInDB reads.
                            addNewFriendUnreadNumber(petitionerLoginId);
                            notifyApplicationRequests(petitionerLoginId, description, petitionerId);
                        }

                        sendNotification("申请加您为好友", petitionerRealName);
                    }

                    // 通过好友申请
                    else if (message.getMsgBody().getEvent().equals(CONFIRM)) {
                        String confirmerLoginId = jsonObject.getString("confirmerLoginId");
                        String confirmerRealName = jsonObject.getString("confirmerRealName");

                        // Null ids and already-seen confirmers are skipped. Accept is always true
                        // and the description is always empty.
                        if (fromUsers != null && confirmerLoginId != null && !fromUsers.contains(confirmerLoginId)) {
                            notifyApplicationResponse(true, confirmerLoginId, "", petitionerId);
                            fromUsers.add(confirmerLoginId);

                            sendNotification("已同意您的好友请求", confirmerRealName);
                        }
                    }
                }
            }
        }, (RuixinMessage message) -> message.getMsgBody().getDomain().equals("rx.contact") &&
                (StringUtils.equals(APPLY, message.getMsgBody().getEvent()) || StringUtils.equals(CONFIRM, message.getMsgBody().getEvent())));
    }

    /**
     * Blocking variant that throws on network or service errors. A non-null result replaces this
     * user's cached friends (delete, then insert). A null result leaves the cache as it is.
     */
    private List<FriendBean> getFriendsList() throws IOException, ServiceErrorException {
        List<FriendBean> friendBeanList = api.getFriends(mTag, userId);
        if (friendBeanList != null) {
            NewFriendsDBManager.getInstance(mContext).deleteSelfFriend(userId);
            NewFriendsDBManager.getInstance(mContext).insertFriend(userId, friendBeanList);
        }
        return friendBeanList;
    }

    /**
     * 获取好友列表（需要网络请求的获取，已经并缓存到本地数据库）
     */
    public void getFriendsList(final IResultCallback<List<FriendBean>> callback) {
        // Caches non-null results the same way before calling back. The callback must be non-null.
        api.getFriends(mTag, userId, new IResultCallback<List<FriendBean>>() {
            @Override
            public void onResult(List<FriendBean> data) {
                if (data != null) {
                    NewFriendsDBManager.getInstance(mContext).deleteSelfFriend(userId);
                    NewFriendsDBManager.getInstance(mContext).insertFriend(userId, data);
                }
                callback.onResult(data);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }

    /**
     * 得到等待好友请求的数量
     */
    public int getWaitFriendsCount(List<FriendBean> friendBeanList) {
        int waitCount = 0;
        if (friendBeanList != null) {
            for (FriendBean friendBean : friendBeanList) {
                if (friendBean != null && "wait".equalsIgnoreCase(friendBean.getStatus())) {
                    waitCount++;
                }
            }
        }
        return waitCount;
    }

    /**
     * 申请添加好友
     *
     * @return 是否申请成功
     */
    public boolean applyFriend(@NonNull String friendId, String description, String remarkName)
            throws IOException, ServiceErrorException {
        // @NonNull is not enforced at runtime, hence the explicit check. Error code 1 means not
        // logged in.
        if (friendId == null) throw new IllegalArgumentException("applyFriend");
        if (userId == null) throw new ServiceErrorException(1, "尚未登陆");

        // Sends the current user's real name as the display name on the request.
        String displayName = RuixinInstance.getInstance().getRuixinAccountManager().selfUserInfo().getRealName();
        return api.applyFriend(mTag, userId, displayName, friendId, description, remarkName);
    }

    /**
     * 添加好友
     */
    public boolean addFriend(String erpId) throws IOException, ServiceErrorException {
        if (userId == null) throw new ServiceErrorException(1, "尚未登陆");
        return api.addFriend(mTag, erpId, userId);
    }

    /**
     * 删除好友
     */
    public void delFriend(final String friendId, final IResultCallback<Boolean> callback) {
        // A null id is reported as error -1 and not logged in as code 1. The local row is removed
        // only when the server returns true.
        if (friendId == null) {
            if (callback != null) {
                callback.onError(-1, "delFriend id不能为空");
            }
        } else {
            if (userId == null) {
                callback.onError(1, "尚未登陆");
            } else {
                api.delFriend(mTag, friendId, userId, new IResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean data) {
                        if (data) {
                            NewFriendsDBManager.getInstance(mContext).deleteFriendByLoginId(userId, friendId);
                        }
                        callback.onResult(data);
                    }

                    @Override
                    public void onError(int code, String error) {
                        callback.onError(code, error);
                    }
                });
            }
        }
    }

    /**
     * Blocking variant with the same rule: the local row goes only after the server confirms.
     */
    public boolean delFriend(String friendId) throws IOException, ServiceErrorException {
        if (friendId == null) throw new IllegalArgumentException("delFriend");
        if (userId == null) throw new ServiceErrorException(1, "尚未登陆");
        boolean isOk = api.delFriend(mTag, friendId, userId);
        if (isOk) {
            NewFriendsDBManager.getInstance(mContext).deleteFriendByLoginId(userId, friendId);
        }
        return isOk;
    }

    /**
     * 注册监听器
     */
    public void addFriendsManagerListener(IFriendsManagerListener listener) {
        // Plain list: adding a listener twice means it is notified twice, and remove drops one
        // occurrence.
        remoteFriendsManagerListeners.add(listener);
    }

    /**
     * 注销监听器
     */
    public void removeFriendsManagerListener(IFriendsManagerListener listener) {
        remoteFriendsManagerListeners.remove(listener);
    }

    /**
     * 通知外部类，收到了好友申请
     */
    private void notifyApplicationRequests(String petitionerLoginId, String description, String sourceUserId) {
        for (IFriendsManagerListener listener : remoteFriendsManagerListeners) {
            listener.onApplicationRequest(petitionerLoginId, description, sourceUserId);
        }
    }

    /**
     * 通知外部类，收到了申请回复
     */
    private void notifyApplicationResponse(boolean accept, String confirmerLoginId, String description, String sourceUserId) {
        for (IFriendsManagerListener listener : remoteFriendsManagerListeners) {
            listener.onApplicationResponse(accept, confirmerLoginId, description, sourceUserId);
        }
    }

    /**
     * The posted ContactEventBus lets subscribers refresh the badge.
     */
    public void clearNewFriendUnreadNumber() {
        SubApplicationUnreadManager.getInstance(mContext).clearUnreadNum("NewFriend");
        EventBus.getDefault().post(new ContactEventBus());
    }


    /**
     * Counts every friend row stored for this user, not only waiting requests.
     */
    public int getNewFriendNumberFromLocal() {
        //获取本地数据库里的好友
       List<FriendBean> friendBeanList = NewFriendsDBManager.getInstance(mContext).queryAllFriends(userId);
        if (friendBeanList != null && EmptyUtils.isNotEmpty(friendBeanList.size())) {
            return friendBeanList.size();
        }
        return 0;
    }

    /**
     * 获取新朋友未读数量
     *
     * @param forceUpdateFromService 是否强制从服务器获取
     */
    public int getNewFriendUnreadNumber(boolean forceUpdateFromService) {
        if (forceUpdateFromService) {
            //强制从服务器获取
            return getNewFriendUnreadNumberFromService();
        } else {
            //从本地数据库获取未读数
            return getNewFriendUnreadNumberFromLocal();
        }
    }

    /**
     * 直接从本地获取新朋友未读数量
     */
    private int getNewFriendUnreadNumberFromLocal() {
        // Unread count kept under the "NewFriend" sub-app id.
        int count = SubApplicationUnreadManager.getInstance(mContext).getUnreadNumBySubAppId("NewFriend");
        if (EmptyUtils.isNotEmpty(count)) {
            return count;
        }
        return 0;
    }

    /**
     * 从服务端获取新朋友未读数量，失败时返回本地的数量
     */
    private int getNewFriendUnreadNumberFromService() {
        // Counts waiting entries in a fresh server list, and a null list gives 0. On IO or service
        // failure it falls back to the stored unread count. Other exceptions propagate.
        int friendWaitCount = 0;
        try {
            List<FriendBean> friendBeanList = getFriendsList();
            friendWaitCount = getWaitFriendsCount(friendBeanList);
        } catch (IOException | ServiceErrorException e) {
            LogUtils.e(e);
            //网络无法连接，获取本地的数量
            friendWaitCount = getNewFriendUnreadNumberFromLocal();
        }
        return friendWaitCount;
    }

    /**
     * 新朋友申请，从服务端刷新新朋友未读数
     *
     * @param friendId 好友工号
     */
    public void addNewFriendUnreadNumber(String friendId) {
        // Recomputed from the server's waiting entries instead of incremented, so repeated APPLY
        // messages do not inflate it.
        updateNewFriendUnreadNumber(getNewFriendUnreadNumber(true));
    }

    /**
     * 更新新朋友未读数量
     *
     * @param count 新的未读数量
     */
    public void updateNewFriendUnreadNumber(int count) {
        // Overwrites an existing "NewFriend" record or creates one for this user. If the lookup or
        // update throws, a fresh record is inserted anyway so the count is not lost.
        SubApplicationUnreadManager manager = SubApplicationUnreadManager.getInstance(mContext);
        try {
            SubApplicationUnreadNumEntity unreadNumEntity = manager.getUnreadEntityBySubappId("NewFriend");
            if (unreadNumEntity != null) {
                unreadNumEntity.setUnreadMessageCount(count);
                manager.insertOrUpdateUnreadEntity(unreadNumEntity);
            } else {
                manager.insertOrUpdateUnreadEntity(new SubApplicationUnreadNumEntity(null, "NewFriend", userId, 4, -1,
                        count, 1, "", "", ""));
            }
        } catch (Exception e) {
            manager.insertOrUpdateUnreadEntity(new SubApplicationUnreadNumEntity(null, "NewFriend", userId, 4, -1,
                    count, 1, "", "", ""));
            LogUtils.e(e.getMessage());
        }
        // Posted on both paths so subscribers refresh.
        EventBus.getDefault().post(new ContactEventBus());
    }

    public void sendNotification(String content, String fromUser) {

        // Builds a notification only when the sender's isMessage() is true.
        if (RuixinInstance.getInstance().getNotificationSender().isMessage()) {
            Intent intent = new Intent();
            intent.setAction("com.miveren.qixinservice.Intents.friend");
            intent.setClassName(mContext, "com.miveren.qixin.subapps.contacts.activity.NewFriendsListActivity");
            intent.setFlags(PendingIntent.FLAG_UPDATE_CURRENT);
            intent.putExtra("username", fromUser);
            intent.putExtra("displayName", fromUser);
            intent.putExtra("isAppOnForeground", RuixinApp.getInstance().isAppOnForeground());
            // fromUser must be non-null. Its hash is the request code, so one pending intent
            // exists per sender name. FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
            PendingIntent pit = PendingIntent.getActivity(mContext, fromUser.hashCode(), intent,

                    PendingIntent.FLAG_UPDATE_CURRENT);

            Boolean isVibrator = NotificationManager.getInstance(mContext).isNotificationSender("all");

            // Shown only while the app is in the background. It uses the same hash as the
            // notification id, so a newer notice from the same name replaces the earlier one.
            if (!RuixinApp.getInstance().isAppOnForeground()) {
                RuixinInstance.getInstance().getNotificationSender().createNotification(fromUser.hashCode(), isVibrator, mContext, fromUser, content,
                        null, R.drawable.ic_launcher_small, TimeManager.getInstance().getCurrentTimeMillis(), true, pit);
            }

        }
    }

    /**
     * True only when a waiting row exists for (userId, fromUser). A failed lookup counts as not
     * stored, so the caller counts and notifies.
     */
    public boolean hasStorgeInDB(String fromUser) {
        try {
            if (NewFriendsDBManager.getInstance(mContext).queryWaitFriendByLoginId(userId, fromUser) != null) {
                LogUtils.i("hasStorgeInDB true", fromUser);
                return true;
            } else {
                LogUtils.i("hasStorgeInDB false", fromUser);
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

}

/*
 * Keeps the signed-in user's favourite-contact list in step between a remote contact API and a
 * local database table. Add and delete requests go to the server first, in blocking or callback
 * form, and local rows change only when the server answers true. A push listener registered in
 * connected() reacts to change notifications by refetching or deleting. Reads prefer the local
 * table and fall back to the server, whose list saveRosters writes back by clearing the account's
 * rows and then inserting. init must run before the database fields are used, and most paths that
 * need the inherited userId check it for null first.
 */
package com.miveren.qixin.module.manager.contact;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.IContact;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.manager.RosterDBManager;
import com.miveren.qixin.utils.util.PinYinUtil;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 常用联系人管理类
 * 功能：
 * 1.从服务器获取、添加、删除常用联系人，并缓存到本地数据库
 */
public class RosterManager extends RuixinBaseModuleManager {

    /**
     * Tag passed as the first argument of every IContact roster call here, except when
     * getRosters(tag, callback) is given another one.
     */
    private String mTag = "roster";
    private IContact api;

    /**
     * Both fields stay null until init runs; several methods skip them and call
     * RosterDBManager.getInstance(mContext) each time instead.
     */
    VCardManager vCardManager;
    RosterDBManager rosterDBManager;

    public RosterManager(IContact api){
        this.api = api;
    }

    @Override
    public void init(Context context, IRuixinIM im) {
        super.init(context, im);
        vCardManager = RuixinInstance.getInstance().getVCardManager();
        rosterDBManager = RosterDBManager.getInstance(mContext);
    }

    @Override
    public void connected() {
        super.connected();

        im.addMessageListener(message -> {
            String msgBody = message.getMsgBody().getData();
            JSONObject jsonObject = JSON.parseObject(msgBody);
            String loginId = jsonObject.getString("loginId");
            String state = jsonObject.getString("state");
            //收到通知后，如果是添加了新的常用联系人，则需要服务器获取
            if (state != null && state.equals("add")) {
                // The notification carries only an id, so an add refetches the whole list
                // asynchronously to get the new entry's details.
                refreshRosters();
            }
            //如果是删除了常用联系人，则直接更新本地数据库
            else if (state != null && state.equals("delete")) {
                rosterDBManager.deleteByUserId(loginId);
                // The posted list has no entries; it only signals to EventBus subscribers that the
                // stored list changed.
                EventBus.getDefault().post(new ArrayList<RosterEntity>(0));
            }
        }, message -> message.getMsgBody().getDomain().equals("rx.contact")
                && message.getMsgBody().getEvent().equals("rosterChanged@rx.contacts"));
    }

    /**
     * Answers from the local table only, so it reflects the last saved state rather than the
     * server.
     */
    public boolean isFavorite(String userName) {
        return rosterDBManager.isRosterByUserName(userId, userName);
    }

    public void addRoster(List<String> userList, final IResultCallback<Boolean> callback) {
        if (userId != null) {
            // Mutates the caller's list, which must therefore be mutable, and remove drops only
            // the first match: with ["a","me","b"] and userId "me" the server receives ["a","b"].
            userList.remove(userId);
            api.addRoster(mTag, userId, userList, new IResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    if (aBoolean) {
                        //设置聊天列表或组列表需要更新
                        RuixinInstance.getInstance().getContactManager().setRosterChanged(true);
                        for (String username : userList) {
                            // The isFavorite check keeps a repeated add from inserting a second
                            // row for a name already stored.
                            if (!isFavorite(username)) {
                                RosterEntity rosterEntity = buildRosterEntity(username);
                                rosterDBManager.insertEntity(rosterEntity);
                            }
                        }
                    }
                    // The callback receives the server's answer whether true or false; a false
                    // answer leaves the database untouched.
                    if (callback != null) {
                        callback.onResult(aBoolean);
                    }
                }

                @Override
                public void onError(int code, String error) {
                    if (callback != null) {
                        callback.onError(code, error);
                    }
                }
            });
        } else {
            if (callback != null) {
                // Not being signed in is reported as error code 1, the same code used by every
                // other not-signed-in branch.
                callback.onError(1, "尚未登陆");
            }
        }
    }

    /**
     * Builds a row for the given user under the current account, copying display fields from
     * vCardManager.getUserInfo and deriving the sort key from the real name with PinYinUtil.
     */
    private RosterEntity buildRosterEntity(String username) {
        RosterEntity rosterEntity = new RosterEntity();
        rosterEntity.setUsername(username);
        rosterEntity.setAccount(userId);
        try {
            // If the lookup throws, only the username and account are set. Alpha, pinyin, name,
            // active flag and sort key stay unset, and the entity is still returned and inserted.
            UserInfo userInfo = vCardManager.getUserInfo(username);
            rosterEntity.setAlpha(userInfo.getAlpha());
            rosterEntity.setPinyin(userInfo.getPinyin());
            rosterEntity.setRealname(userInfo.getRealName());
            rosterEntity.setIsActive(userInfo.getIsActive());
            rosterEntity.setSortKey(PinYinUtil.getSortKey(userInfo.getRealName()));
        } catch (IOException e) {
            //此处应当思考一下如何处理错误
            e.printStackTrace();
        } catch (ServiceErrorException e) {
            //此处应当思考一下如何处理错误
            e.printStackTrace();
        }
        return rosterEntity;
    }

    /**
     * Blocking single add. Adding yourself returns true without calling the server or storing
     * anything. Unlike the list form, it neither checks isFavorite before inserting nor calls
     * setRosterChanged.
     */
    public boolean addRoster(String userName) throws IOException, ServiceErrorException {
        if (userId != null) {

            if (userName.equals(userId)) {
                return true;
            }

            ArrayList<String> members = new ArrayList<>();
            members.add(userName);
            boolean isSuccess = api.addRoster(mTag, userId, members);
            if (isSuccess) {
                RosterEntity rosterEntity = buildRosterEntity(userName);
                rosterDBManager.insertEntity(rosterEntity);
            }
            return isSuccess;
        } else {
            // Signed-out callers of the blocking methods get an exception with code 1 instead of a
            // callback.
            throw new ServiceErrorException(1, "尚未登陆");
        }
    }

    /**
     * Turns each UserInfo into its username and delegates, so the server receives whatever
     * getUsername returns, including duplicates.
     */
    public void delRosterList(List<UserInfo> userInfos, IResultCallback callback) {
        if (userId != null) {
            List<String> delIds = new ArrayList<>();
            for (UserInfo userInfo : userInfos) {
                delIds.add(userInfo.getUsername());
            }
            deleteRosterById(delIds, callback);
        } else {
            if (callback != null) {
                callback.onError(1, "尚未登陆");
            }
        }
    }

    /**
     * Varargs form of the callback delete; with no names an empty list is still sent to the
     * server.
     */
    public void delRoster(IResultCallback<Boolean> callback, String... usernames) {
        List<String> members = new ArrayList<>();
        if (userId != null) {
            for (int i = 0; i < usernames.length; i++) {
                members.add(usernames[i]);
            }
            deleteRosterById(members, callback);
        } else {
            if (callback != null) {
                callback.onError(1, "尚未登陆");
            }
        }
    }

    /**
     * Has no userId check of its own and passes userId as it stands; the two callers above check
     * it first. On a true answer it flags the contact manager and removes each id's local row.
     */
    public void deleteRosterById(final List<String> delIds, final IResultCallback callback) {
        api.delRoster(mTag, userId, delIds, new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                if (aBoolean) {
                    //设置聊天列表或组列表需要更新
                    RuixinInstance.getInstance().getContactManager().setRosterChanged(true);
                    for (String delId : delIds) {
                        rosterDBManager.deleteByUserId(delId);
                    }
                }

                if (callback != null) {
                    callback.onResult(aBoolean);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Blocking counterpart: local rows are removed for each id only after the server returns true,
     * and server errors propagate as exceptions.
     */
    public boolean deleteRosterById(List<String> ids) throws IOException, ServiceErrorException {
        boolean isDelSuccess = api.delRoster(mTag, userId, ids);
        if (isDelSuccess) {
            for (String delId : ids) {
                rosterDBManager.deleteByUserId(delId);
            }
        }
        return isDelSuccess;
    }

    public boolean delRoster(String... usernames) throws IOException, ServiceErrorException {
        // The list is sized to the number of names, then filled in order before delegating.
        List<String> members = new ArrayList<>(usernames.length);
        for (int i = 0; i < usernames.length; i++) {
            members.add(usernames[i]);
        }
        return deleteRosterById(members);
    }

    public void addRosterByUserInfo(List<UserInfo> userInfos, IResultCallback callback) {
        if (userId != null) {
            List<String> roster = new ArrayList<>();
            for (UserInfo userInfo : userInfos) {
                // Skips yourself by comparing getLoginid with userId, whereas the list add then
                // removes by the username value.
                if (userInfo.getLoginid().equals(userId)) continue;
                roster.add(userInfo.getUsername());
            }
            addRoster(roster, callback);
        } else {
            if (callback != null) {
                callback.onError(1, "尚未登陆");
            }
        }
    }

    /**
     * Uses isHaveRoster rather than the isRosterByUserName call behind isFavorite; any exception
     * is logged and reported as false.
     */
    public boolean hasRoster(String username) {
        try {
            return RosterDBManager.getInstance(mContext).isHaveRoster(userId, username);
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 更新数据库中关于常用联系人的信息
     */
    public void updateRosterStore() {
        // Its only current action is removing your own row from the stored list.
        deleteSelfRosters();
    }

    /**
     * 删除常用联系人信息里面自己的那一条数据
     */
    public void deleteSelfRosters() {
        try {
            RosterDBManager.getInstance(mContext).deleteSelfRosters();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void deleteRoster(String userName) {
        try {
            RosterDBManager.getInstance(mContext).deleteByUserId(userName);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Inserts the given entity unchanged, without building display fields; failures are logged and
     * swallowed.
     */
    public void insterRoster(RosterEntity rosterEntity) {
        try {
            RosterDBManager.getInstance(mContext).insertEntity(rosterEntity);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Background refresh: does nothing when signed out, and a server error is only logged, so no
     * event is posted.
     */
    public void refreshRosters(){
        if (userId != null) {
            api.getRoster(mTag, userId, new IResultCallback<List<RosterEntity>>() {
                @Override
                public void onResult(List<RosterEntity> rosterEntities) {
                    // An empty or null server result leaves the local rows untouched. An empty
                    // result is still posted to subscribers; a null result is not posted.
                    if(!EmptyUtils.isEmpty(rosterEntities)){
                        saveRosters(rosterEntities);
                    }
                    if (rosterEntities != null) {
                        EventBus.getDefault().post(rosterEntities);
                    }
                }

                @Override
                public void onError(int code, String error) {
                    LogUtils.e(error);
                }
            });
        }
    }

    public void getRosters(IResultCallback<List<RosterEntity>> callback){
        getRosters(mTag,callback);
    }

    public RosterEntity getLocalRoster(String userName){
        return RosterDBManager.getInstance(mContext).queryRosterByUserName(userId,userName);
    }

    /**
     * Runs inside asyncOnModuleThread. A non-empty local list is handed straight to the callback
     * in stored order; otherwise the server list is sorted, saved and passed on. This path invokes
     * the callback without a null check.
     */
    public void getRosters(String tag, IResultCallback<List<RosterEntity>> callback) {

        if (userId != null) {

            asyncOnModuleThread(() -> {
                List<RosterEntity> rosterEntityList = RosterDBManager.getInstance(mContext).queryAllRoster(userId);
                if (rosterEntityList != null && rosterEntityList.size() > 0) {
                    callback.onResult(rosterEntityList);
                } else {
                    api.getRoster(tag, userId, new IResultCallback<List<RosterEntity>>() {
                        @Override
                        public void onResult(List<RosterEntity> list) {
                            if(!EmptyUtils.isEmpty(list)){
                                for (RosterEntity entity : list) {
                                    // Sort keys are recomputed from the real name so the ordering
                                    // below and the stored rows use the same key.
                                    entity.setSortKey(PinYinUtil.getSortKey(entity.getRealname()));
                                }
                                Collections.sort(list, new Comparator<RosterEntity>() {
                                    @Override
                                    public int compare(RosterEntity o1, RosterEntity o2) {

                                        // Equal sort keys fall back to username order, so two
                                        // entries with the same key and usernames "u1" and "u2"
                                        // end up with "u1" first.
                                        int ret = o1.getSortKey().compareTo(o2.getSortKey());
                                        if(ret == 0){
                                            ret = o1.getUsername().compareTo(o2.getUsername());
                                        }
                                        return ret;
                                    }
                                });
                                saveRosters(list);
                            }
                            // Reached even for a null or empty server list, which is passed to the
                            // callback as is and never saved.
                            callback.onResult(list);
                        }

                        @Override
                        public void onError(int i, String s) {
                            callback.onError(i, s);
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(1, "尚未登陆");
            }
        }
    }

    public List<RosterEntity> getRosters() throws IOException, ServiceErrorException {
        if (userId != null) {
            List<RosterEntity> rosterEntities = RosterDBManager.getInstance(mContext).queryAllRoster(userId);
            // Any non-empty local result is returned without asking the server. A null or empty
            // result leads to the network call.
            if(rosterEntities != null && rosterEntities.size() > 0) return rosterEntities;
            rosterEntities = api.getRoster(mTag, userId);
            // A null server answer counts as failure; an empty list is saved, which clears the
            // account's local rows.
            if(rosterEntities == null){
                throw new ServiceErrorException("无法取得常用联系人列表");
            }
            saveRosters(rosterEntities);
            return rosterEntities;
        } else {
            throw new ServiceErrorException(1,"尚未登陆");
        }
    }

    public List<RosterEntity> searchRoster(String query)throws IOException, ServiceErrorException{
        if (userId != null) {
            // Searches only the local table; nothing is fetched when it holds no matches.
            return RosterDBManager.getInstance(mContext).searchRoster(userId,query);
        }else{
            throw new ServiceErrorException(1,"尚未登陆");
        }
    }

    /**
     * Replaces every stored row of the current account with the given list and mutates that list,
     * so lists later returned or posted by callers lack the self entry too. The loop removes at
     * most one entry whose account equals its username, and the break also stops the for-each
     * right after the list has changed.
     */
    final void saveRosters(List<RosterEntity> rosterEntities) {

        /* 避免把自己加在列表中 */
        for (RosterEntity entity : rosterEntities) {
            if (entity.getAccount().equals(entity.getUsername())) {
                rosterEntities.remove(entity);
                break;
            }
        }
        //清空之前的常用联系人后进行插入
        rosterDBManager.deleteAllRoster(userId);
        rosterDBManager.insertRosters(rosterEntities);
    }
}

/*
 * Serves user vCards from a local cache first: the user_info table is looked up by username. The
 * contact API is called only on a cache miss or when a refresh is requested, using the account
 * token and the logged-in user id. Server results get a default username, pinyin fields and a
 * fetch timestamp, and are then upserted so each user keeps one row. The asynchronous entry points
 * run on the module thread or on RxJava's io scheduler, and report through a callback or the
 * stream.
 */
package com.miveren.qixin.module.manager.contact;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.IContact;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.greendao.dao.UserInfoDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.utils.util.PinYinUtil;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

/**
 * 用户名片(vCard)管理：先读本地缓存(user_info 表)，没有时向服务器取，取到的名片写入缓存
 */
public class VCardManager extends RuixinBaseModuleManager {

    private static final String TAG = "VCardManager";

    private IContact api;

    public VCardManager(IContact api) {
        this.api = api;
    }

    /**
     * 在模块线程上取用户名片
     *
     * @param jid     用户id
     * @param refresh true 时不读缓存，直接向服务器取
     */
    public void getUserInfo(String jid, boolean refresh, IResultCallback<UserInfo> callback) {
        asyncOnModuleThread(() -> {
            try {
                // Service errors pass their own code to the callback, while IO errors are reported
                // with code -1.
                callback.onResult(refresh ? getUserInfoFromServer(jid) : getUserInfo(jid));
            } catch (ServiceErrorException e) {
                callback.onError(e.getErrorCode(), e.getMessage());
            } catch (IOException e) {
                callback.onError(-1, e.getMessage());
            }
        });
    }

    /**
     * 只读本地缓存，没有时结果为 null
     */
    public void getUserFromDB(String jid, IResultCallback<UserInfo> callback) {
        // This never reaches the server, so the callback receives null for users who are not
        // cached.
        asyncOnModuleThread(() -> callback.onResult(queryUserFromDB(jid)));
    }

    /**
     * 阻塞：缓存中有就返回缓存，否则向服务器取
     */
    public UserInfo getUserInfo(String jid) throws IOException, ServiceErrorException {
        UserInfo userInfo = queryUserFromDB(jid);
        return userInfo != null ? userInfo : getUserInfoFromServer(jid);
    }

    /**
     * 向服务器取名片并更新缓存
     */
    public Observable<UserInfo> getUserInfoServerRx(String jid) {
        // Observable.create turns any exception thrown by the fetch into onError for subscribers,
        // and the work starts on the io scheduler.
        return Observable.<UserInfo>create(emitter -> {
            emitter.onNext(getUserInfoFromServer(jid));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    private UserInfo getUserInfoFromServer(String jid) throws IOException, ServiceErrorException {
        // Without a logged-in user no request is made, and the error carries code 1.
        if (userId == null) {
            throw new ServiceErrorException(1, "尚未登陆");
        }
        UserInfo userInfo = api.getVCard(jid, RuixinInstance.getInstance().getRuixinAccount().token(), userId);
        if (userInfo == null) {
            throw new ServiceErrorException("无法取得用户信息");
        }
        // Defaulting the username to the requested jid keeps the row findable by queryUserFromDB,
        // which matches on username.
        if (userInfo.getUsername() == null) {
            userInfo.setUsername(jid);
        }
        // Pinyin, sort key and initial are all derived from the real name, so the cached row can
        // be searched and sorted alphabetically.
        userInfo.setPinyin(PinYinUtil.getPinYin(userInfo.getRealName()));
        userInfo.setSortKey(PinYinUtil.getSortKey(userInfo.getRealName()));
        userInfo.setAlpha(PinYinUtil.getAlpha(userInfo.getRealName()));
        userInfo.setLastUpdateTime(System.currentTimeMillis());
        saveUser(userInfo);
        LogUtils.d(TAG, "vcard from server", userInfo.getUsername());
        return userInfo;
    }

    private UserInfo queryUserFromDB(String jid) {
        List<UserInfo> list = userInfoDao().queryBuilder().where(UserInfoDao.Properties.Username.eq(jid)).list();
        // If several rows share a username, the first one the query returns is used.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 每个用户一行：已有的行被替换
     */
    private void saveUser(UserInfo userInfo) {
        UserInfo stored = queryUserFromDB(userInfo.getUsername());
        if (stored != null) {
            // Reusing the stored table id makes insertOrReplace overwrite the existing row instead
            // of adding a second row for the same user.
            userInfo.setTableId(stored.getTableId());
        }
        userInfoDao().insertOrReplace(userInfo);
    }

    private UserInfoDao userInfoDao() {
        return DaoManager.getInstance().getDaoSession().getUserInfoDao();
    }
}

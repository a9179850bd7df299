package com.miveren.qixin.service.im.engine.interfaces.account;

import androidx.annotation.WorkerThread;

import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.entity.UserInfo;

/**
 * This is a read-only view of the current user's session: tokens, identity and login state.
 * selfUserInfo is marked for worker threads only.
 */
public interface IRuixinAccount {
    /**
     * 获取普通token。
     * @return token
     */
    String token();
    /**
     * 获取hrToken。
     * @return hrToken
     */
    String hrToken();

    /**
     * 同{@link #token()}，可以多获取一次最新的token。
     * @param force 是否重新获取令牌
     * @return token
     */
    String token(boolean force);


    /**
     * 获取登录名。
     * @return loginName
     */
    String loginName();

    /**
     * 获取用户Id。
     * @return userId
     */
    String userId();


    /**
     * 获取当前用户信息
     * @return userInfo
     */
    @WorkerThread
    UserInfo selfUserInfo();

    /**
     * 获取当前用户的账号信息
     * @return account
     */
    RuixinAccount selfAccount();

    /**
     * 是否登录了。
     * @return isLogined
     */
    boolean isLogined();

    /**
     * 是否认证过了，即取得了token。
     * @return isAuthenticated
     */
    boolean isAuthenticated();

}

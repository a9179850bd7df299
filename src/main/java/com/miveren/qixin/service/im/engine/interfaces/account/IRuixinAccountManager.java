package com.miveren.qixin.service.im.engine.interfaces.account;

/**
 * Adds setters that update the state exposed by IRuixinAccount after login or authentication.
 */
public interface IRuixinAccountManager extends IRuixinAccount {
    /**
     * 设置当前用户loginName。
     * @param loginName 用户的登录名
     */
    void setLoginName(String loginName);

    /**
     * 设置当前用户userId。
     * @param userId 用户的identifier
     */
    void setUserId(String userId);

    /**
     * 设置当前用户认证结果。
     * @param authenticated 是否认证了 token
     */
    void setAuthenticateResult(boolean authenticated);
}

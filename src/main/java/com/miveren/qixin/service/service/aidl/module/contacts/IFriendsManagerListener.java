package com.miveren.qixin.service.service.aidl.module.contacts;

/**
 * 好友模块的监听：收到好友申请、收到申请的回复
 */
public interface IFriendsManagerListener {

    /**
     * 收到好友申请
     *
     * @param loginId      申请者id
     * @param desc         申请说明
     * @param sourceUserId 申请者的用户id
     */
    void onApplicationRequest(String loginId, String desc, String sourceUserId);

    /**
     * 收到好友申请的回复
     *
     * @param accept       是否同意
     * @param loginId      回复者id
     * @param desc         说明
     * @param sourceUserId 申请者的用户id
     */
    void onApplicationResponse(boolean accept, String loginId, String desc, String sourceUserId);
}

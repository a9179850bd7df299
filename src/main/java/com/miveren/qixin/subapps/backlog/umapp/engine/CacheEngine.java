package com.miveren.qixin.subapps.backlog.umapp.engine;

import com.miveren.qixin.subapps.backlog.umapp.vo.UserEntity;

/**
 * 待办的内存缓存：登录成功的用户
 */
public class CacheEngine {

    private static UserEntity userInstance;

    public static UserEntity getUserInstance() {
        return userInstance;
    }

    public static void setUserInstance(UserEntity userEntity) {
        userInstance = userEntity;
    }
}

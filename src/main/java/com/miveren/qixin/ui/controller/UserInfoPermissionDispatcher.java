/*
 * Starts PersonalInfoActivity for one user from any Context.
 */
package com.miveren.qixin.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miveren.qixin.ui.activity.PersonalInfoActivity;

/**
 * 打开用户信息页面
 */
public class UserInfoPermissionDispatcher {

    /**
     * @param loginId 要查看的用户
     * @param extras  另外带给页面的参数，可为 null
     */
    public static void startActivity(Context context, String loginId, Bundle extras) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // login_id is put after the extras, so it overrides any login_id key the extras carry.
        intent.putExtra("login_id", loginId);
        // Starting an activity from a non-Activity context, such as an application or service
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

/*
 * Opens MainEventActivity with the meeting id and user settings as string extras. The user id goes
 * in as djySap, which MainEventActivity reads back.
 */
package com.ellatro.in.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ellatro.in.MainEventActivity;

/**
 * 进入会议：按会议号打开会议页面，带上用户 id、昵称、视频与在线状态设置
 */
public class EventUtils {

    private final Context context;

    public EventUtils(Context context) {
        this.context = context;
    }

    public void eventDetail(String meetId, String sipId, String displayName, String videoType, String isOnline) {
        Intent intent = new Intent(context, MainEventActivity.class);
        intent.putExtra("meetId", meetId);
        intent.putExtra("djySap", sipId);
        intent.putExtra("display_name", displayName);
        intent.putExtra("videoType", videoType);
        intent.putExtra("isOnline", isOnline);
        // Android requires a new task when an activity is started from a non-Activity context such
        // as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

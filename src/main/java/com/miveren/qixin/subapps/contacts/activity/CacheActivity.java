package com.miveren.qixin.subapps.contacts.activity;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的页面，需要时一起关闭
 */
public class CacheActivity {

    public static List<Activity> activityList = new LinkedList<>();

    public static void addActivity(Activity activity) {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity cached = iterator.next();
            if (cached.isFinishing() || cached.isDestroyed()) {
                iterator.remove();
            }
        }
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public static void finishActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}

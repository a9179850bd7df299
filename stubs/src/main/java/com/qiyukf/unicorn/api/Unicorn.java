// Stand-in for the customer-service SDK's Unicorn entry (not served): keeps the set-up and the user's info, and opens a plain service screen; no service behind it.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Unicorn {

    private static YSFUserInfo userInfo;

    /**
     * In this stub init only logs the key and ignores the context, the options and the image
     * loader, whereas the real SDK sets itself up from them.
     */
    public static void init(Context context, String key, YSFOptions options, UnicornImageLoader imageLoader) {
        Log.i("Unicorn", "init " + key);
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void logout() {
        userInfo = null;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i("Unicorn", "openServiceActivity " + title + " " + (source == null ? null : source.uri));
        Intent intent = new Intent(context, UnicornServiceActivity.class);
        intent.putExtra("title", title);
        if (source != null) {
            intent.putExtra("source", source.custom);
        }
        if (userInfo != null) {
            intent.putExtra("userId", userInfo.userId);
            intent.putExtra("userData", userInfo.data);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

/*
 * Opens the in-app browser through ARouter, copying the caller's bundle into the route's extras.
 */
package com.miveren.qixin.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.utils.global.ARouterConfig;

/**
 * 打开应用内浏览器(路由 ARouterConfig.getBrowserActivityRouter)，bundle 中 path 为网址，subappTitle 为标题。
 */
public class BrowserActivityIntentUtils {

    public static void intent(Context context, Bundle bundle) {
        build(bundle).navigation(context, null);
    }

    /**
     * Starts the browser for a result, which returns to the activity's onActivityResult with
     * requestCode.
     */
    public static void intent(Activity activity, Bundle bundle, int requestCode) {
        build(bundle).navigation(activity, requestCode);
    }

    private static Postcard build(Bundle bundle) {
        Postcard postcard = ARouter.getInstance().build(ARouterConfig.getBrowserActivityRouter());
        if (bundle != null) {
            // A null bundle opens the browser with no extras, so with no path or title.
            postcard.getExtras().putAll(bundle);
        }
        return postcard;
    }
}

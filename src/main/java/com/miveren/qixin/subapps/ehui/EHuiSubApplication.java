/*
 * fillIntent passes the current user's login name ("djySap") and real name ("display_name") to
 * MainEventActivity. initEhuiSDK selects the XYLink config environment and, in the main process
 * only, starts NemoSDK with that config. It then stores an EventUtils in BrowserActivity's static
 * field, which EhuiPlugin reads.
 */
package com.miveren.qixin.subapps.ehui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.Settings;
import com.ellatro.in.MainEventActivity;
import com.ellatro.in.util.EventUtils;
import com.ellatro.in.xiaoyu.XYLinkDJYConfig;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.api.SubApplicationIntentAdapter;
import com.miveren.qixin.ui.activity.BrowserActivity;

public class EHuiSubApplication extends SubApplicationIntentAdapter {

    @Override
    protected void fillIntent(Intent intent, Context context) {
        intent.putExtra("djySap",
                RuixinInstance.getInstance().getRuixinAccount().selfAccount().getLoginName());
        intent.putExtra("display_name",
                RuixinInstance.getInstance().getRuixinAccount().selfUserInfo().getRealName());
        intent.setClass(context, MainEventActivity.class);
    }

    public static void initEhuiSDK(Application application,String processationName){
        XYLinkDJYConfig.XYLinkEnv env = XYLinkDJYConfig.XYLinkEnv.PRODUCTION;
        XYLinkDJYConfig.switchEnv(XYLinkDJYConfig.XYLinkEnv.PARTY_CLOUD_PROD);
        // The main process is recognized by its name being equal to the package name. Other
        // processes skip init, so EHUI_EVENT_UTILS stays null there. A null process name throws
        // here.
        if (processationName.equals(application.getPackageName())) {
            NemoSDK.getInstance().init(application, new Settings(XYLinkDJYConfig.getExtID(), XYLinkDJYConfig.getPrivateAddress()));
            BrowserActivity.EHUI_EVENT_UTILS = new EventUtils(application);
        }
    }
}

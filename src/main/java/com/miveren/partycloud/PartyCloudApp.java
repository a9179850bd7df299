/*
 * Application entry point that sets up analytics, the reader plugin, crash handling, the shared
 * RuixinApp library and routing at process start. attachBaseContext runs first: it installs
 * MultiDex on old devices, publishes the static app reference and prepares the reader plugin, and
 * onCreate does the rest. Memory and termination callbacks are forwarded to the same RuixinApp
 * instance.
 */
package com.miveren.partycloud;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mobstat.StatService;
import com.dalralia.plug.api.ZYReaderPluginApi;
import com.miveren.partycloud.handler.CrashHandler;
import com.miveren.qixin.RuixinApp;
import com.zhangyue.plugin.ZYReaderSdkHelper;

public class PartyCloudApp extends Application {

    RuixinApp ruixinApp;
    /**
     * Set in attachBaseContext, so it is non-null by the time onCreate runs.
     */
    public static PartyCloudApp app;

    @Override
    public void onCreate() {
        //百度统计
        StatService.setDebugOn(BuildConfig.DEBUG);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);
        // Created in every process, including the reader plugin process, so the lifecycle
        // forwarding below always has an instance.
        ruixinApp = new RuixinApp();

        //阅读器init
        ZYReaderPluginApi.initPlugWhenAPPOncreate(this);

        super.onCreate();

        //阅读器2
        ZYReaderSdkHelper.initSdk();
        CrashHandler crashHandler = new CrashHandler(this);
        crashHandler.init();
        String processName = RuixinApp.getCurProcessName(this);
        // The reader plugin's own process skips the library initialisation; only other processes
        // run it.
        if(!"com.zhangyue.plugin.process".equals(processName)){
            ruixinApp.initAsLibrary(this);
        }

        // 路由设置
        ARouter.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ruixinApp.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.ruixinApp.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        this.ruixinApp.onTrimMemory(level);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // API 19 and below lack native multidex support, so the secondary dex files are loaded
        // here before any code in them is needed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            MultiDex.install(this);
        }
        app = this;
        ZYReaderPluginApi.initPlugWhenAPPAttachBaseContext(this, base);
    }

}

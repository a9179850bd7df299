/*
 * The library's application-level object. Constructing it sets the static instance, and
 * initAsLibrary stores the application context and then starts logging utilities, error data,
 * image loading, the database, the account, sub-app registration and the two SDKs, in that order.
 * getContext stays null until initAsLibrary runs. The object also keeps per-login state, the
 * back-to-top flag and the add-friend message, which clear resets. Process-name and foreground
 * checks read the running-process list from ActivityManager.
 */
package com.miveren.qixin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.miveren.qixin.utils.RuixinException.RuixinExceptionManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.subapps.TODO.TODOSubApplication;
import com.miveren.qixin.subapps.JCXC.JCXCSubApplication;
import com.miveren.qixin.subapps.MMK.MMKSubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.ehui.EHuiSubApplication;
import com.miveren.qixin.subapps.qiyu.QiYuSubApplication;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.Utils;

import java.util.List;

/**
 * 融信库入口：宿主 Application 创建它，并在 onCreate 中调用 initAsLibrary 启动库的各部分。
 */
public class RuixinApp {

    private static final String TAG = "RuixinApp";

    private static RuixinApp instance;

    private Context context;
    private boolean isAppBack2Top;
    private String addFriendMsg;

    public RuixinApp() {
        // Every new object replaces the static instance, so getInstance returns the most recently
        // constructed one, or null if none has been constructed.
        instance = this;
    }

    public static RuixinApp getInstance() {
        return instance;
    }

    /**
     * 库初始化后的应用上下文；库未初始化（例如插件进程）时为 null。
     */
    public static Context getContext() {
        return instance == null ? null : instance.context;
    }

    /**
     * 库的应用上下文(同 getContext)。
     */
    public Context getApplicationContext() {
        return context;
    }

    /**
     * 当前进程名，取不到时返回 null。
     */
    public static String getCurProcessName(Context context) {
        // Finds this process by comparing each running process's pid with its own. It returns null
        // when ActivityManager is unavailable or no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 作为库初始化：各模块在此接入。
     */
    public void initAsLibrary(Application application) {
        // The context is set first so that getContext and getApplicationContext return a value to
        // everything initialised after this line.
        context = application.getApplicationContext();
        LogUtils.d(TAG, "initAsLibrary", application.getPackageName());
        // Utils and the error XML data are set up before the modules that follow.
        Utils.init(application);
        RuixinExceptionManager.getInstance().initXmlData(application);
        // 图片库(头像等)：图片内存放在Java堆中，不加载本地库
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build(), null, false);
        // 数据库会话
        DaoManager.getInstance().init(context);
        // 账号、IM引擎与各模块管理器
        RuixinInstance.getInstance().init(context);
        // 子应用启动器(服务页的分组为 "service")
        SubApplicationManager.getInstance().registerSubApplication("system:TODO", context.getString(R.string.subapp_todo), "service", new TODOSubApplication());
        // 由分享链接或按 id 进入的子应用(不在服务页分组中)
        SubApplicationManager.getInstance().registerSubApplication("system:JCXC", context.getString(R.string.subapp_jcxc), null, new JCXCSubApplication());
        // Each registration pairs an id, a display name read from resources and a sub-app
        // instance. The resource lookups need the context that was set above.
        SubApplicationManager.getInstance().registerSubApplication("system:MMK", context.getString(R.string.subapp_mmk), null, new MMKSubApplication());
        SubApplicationManager.getInstance().registerSubApplication("system:EHui", context.getString(R.string.subapp_ehui), null, new EHuiSubApplication());
        SubApplicationManager.getInstance().registerSubApplication("system:QiYu", context.getString(R.string.subapp_qiyu), null, new QiYuSubApplication());
        // 会议与客服SDK
        String processName = getCurProcessName(application);
        // Android names the default process after the package, so the package name stands in for
        // the process name when the lookup returns null.
        EHuiSubApplication.initEhuiSDK(application, processName == null ? application.getPackageName() : processName);
        QiYuSubApplication.initSDK(application);
    }

    public void onTerminate() {
        // These lifecycle hooks only log, and they run only if the host forwards its own callbacks
        // to them.
        LogUtils.d(TAG, "onTerminate");
    }

    public void onLowMemory() {
        LogUtils.d(TAG, "onLowMemory");
    }

    public void onTrimMemory(int level) {
        LogUtils.d(TAG, "onTrimMemory", level);
    }

    /**
     * 退出登录时清理当前账号的运行状态。
     */
    public void clear() {
        // Resets this object's per-login fields and then tells the sub-app registry that the user
        // logged out.
        addFriendMsg = null;
        isAppBack2Top = false;
        SubApplicationManager.getInstance().userLogout();
    }

    /**
     * 本应用的进程是否在前台
     */
    public boolean isAppOnForeground() {
        // Needs initAsLibrary to have run, because context is null before that. Only a process
        // whose name equals the package exactly counts. For example, with package "p", a process
        // named "p:remote" is never treated as foreground.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())
                        && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setIsAppBack2Top(boolean isAppBack2Top) {
        this.isAppBack2Top = isAppBack2Top;
    }

    public boolean isAppBack2Top() {
        return isAppBack2Top;
    }

    public void setAddFriendMsg(String addFriendMsg) {
        this.addFriendMsg = addFriendMsg;
    }

    /**
     * 当前登录账号名，未登录时为 null。
     */
    public String getAccountName() {
        return RuixinInstance.getInstance().getRuixinAccount().userId();
    }

    /**
     * 当前登录用户的姓名，未登录或名片未缓存时为 null。
     */
    public String getRealname() {
        // Reads the cached self record from the account and returns its real name.
        com.miveren.qixin.storage.db.entity.UserInfo self = RuixinInstance.getInstance().getRuixinAccount().selfUserInfo();
        return self == null ? null : self.getRealName();
    }
}

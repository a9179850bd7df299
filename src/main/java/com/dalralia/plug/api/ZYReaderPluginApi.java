/*
 * Static entry point through which the host app drives the reader plugin. The two init methods
 * belong in Application.attachBaseContext and onCreate; both record the host package name in every
 * process, but only the main process initialises the plugin framework. Every install and update
 * request ends in the four-argument installPluginAndCheckUpdate, which stores the listeners in
 * static fields and hands the work to a new VersionManager, while the static flags
 * mIsPluginProcessing and mIsPluginInstalling gate both installation and launch. Launch builds an
 * explicit Intent carrying the account fields plus any settings gathered in a shared Bundle, and
 * logout goes through an IPCManager service binding.
 */
package com.dalralia.plug.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalralia.plug.PlugConfig;
import com.dalralia.plug.book.IPCManager;
import com.dalralia.plug.tools.LOG;
import com.dalralia.plug.tools.SignUtils;
import com.dalralia.plug.tools.SpHelper;
import com.dalralia.plug.update.VersionManager;
import com.dalralia.plug.utils.Constants;
import com.dalralia.plug.utils.PermissionUtils;
import com.dalralia.plug.utils.PlugMsg;
import com.dalralia.plug.utils.SchemeUtil;
import com.dalralia.plug.utils.SdkUtils;

import plugin.PluginHandle;
import plugin.PluginInitializer;
import plugin.PluginRegistry;
import plugin.ProcessUtils;

import java.lang.ref.SoftReference;

/**
 * 阅读器插件接口，用户调用 SDK 接口的时候，必须调用此类
 */
public class ZYReaderPluginApi {

    public static OnPluginUpdateListener mPluginDownloadListener;//下载插件回调
    public static OnPluginInstallListener mPluginInstallProcessListener;//安装进度回调
    /**
     * Stays null until disableProfilePage or setUserNickAndPortrait creates it, then is merged
     * into every launch Intent for the rest of the process.
     */
    private static Bundle sBundleCustomSettings;//阅读器自定义设置信息
    /**
     * Defaults to true, and in this class only setEnableAutoUpdate changes it.
     */
    public static boolean mEnableAutoUpdate = true;//开启自动安装后台
    public static boolean mEnableUpdateInMobileNet = true;//是否允许移动网络下自动安装
    /**
     * Stored exactly as given by setPluginDownloadMaxTimes, with no range check, so zero or
     * negative values are kept.
     */
    public static int mPluginDownloadMaxTimes = 3;//插件下载失败最大重试次数
    /**
     * This flag and mIsPluginInstalling below are read by installPluginAndCheckUpdate,
     * installPluginPre and launchReader but never assigned in this class.
     */
    public static boolean mIsPluginProcessing = false;//插件是否正在处理各种事务
    public static boolean mIsPluginInstalling = false;//插件是否正在安装
    /**
     * Starts at 350. setHuiduNetwork sets it to 352 (grey network), and nothing in this class sets it back.
     */
    public static int mNetworkType = 350;

    /**
     * <p> 重要：请在 Application 的 attachBaseContext(Context base) 方法上调用此接口
     */
    public static void initPlugWhenAPPAttachBaseContext(Application application, Context base) {
        // The package name is recorded before the process check, so every process gets it; any
        // exception is printed and swallowed so attachBaseContext still returns normally.
        try {
            updatePluginNecessaryField(application);
            if (ProcessUtils.isMainProcess(application)) {
                LOG.d("plugin2", "initPlugWhenAPPAttachBaseContext start init");
                //保存宿主上下文信息
                Constants.HOST_RESOURCES = application.getResources();
                Constants.HOST_CLASSLOADER = application.getClassLoader();
                // Takes both the Application and the base Context, unlike the onCreate variant,
                // which passes only the Application.
                PluginInitializer.init(application, base);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要：请在 Application 的 onCreate() 方法上调用此接口
     */
    public static void initPlugWhenAPPOncreate(Application application) {
        // Same pattern as the attachBaseContext variant: package name in every process, framework
        // init only in the main process, exceptions swallowed.
        try {
            updatePluginNecessaryField(application);
            if (ProcessUtils.isMainProcess(application)) {
                LOG.d("plugin2", "initPlugWhenAPPOncreate start init");
                PluginInitializer.init(application);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新插件初始化的字段信息
    private static void updatePluginNecessaryField(Context context) {
        // installPluginAndCheckUpdate also writes HOST_PACKAGE_NAME but does not update
        // SCHEME_HOST; only this method keeps the two in step.
        Constants.HOST_PACKAGE_NAME = context.getPackageName();
        SchemeUtil.SCHEME_HOST = Constants.HOST_PACKAGE_NAME;
    }

    /************************** 插件安装与更新处理 start **********************************/

    /**
     * 检查更新、安装插件
     *
     * @param context             上下文环境（可传入application）
     * @param installStageListener 安装回调
     * @param downloadListener    下载更新回调
     * @param showInstallBar      进度框类型
     * @return VersionManager
     */
    public static VersionManager installPluginAndCheckUpdate(Context context, OnPluginInstallListener installStageListener,
                                                             OnPluginUpdateListener downloadListener, int showInstallBar) {
        // Returns null before touching any listener when the SDK minimum is not met; callers must
        // also expect null when other work is already in progress.
        if (!SdkUtils.isMinSdkSupported()) {
            LOG.e("plugin2", "the plugin minSdkVersion is 19");
            return null;
        }
        Constants.HOST_PACKAGE_NAME = context.getPackageName();
        // The listeners are replaced before the busy check, so a call that returns null because
        // processing is under way still overwrites both static listeners, possibly with null.
        mPluginDownloadListener = downloadListener;
        mPluginInstallProcessListener = installStageListener;

        if (mIsPluginProcessing) {
            Log.d("plugin2", "installPluginAndCheckUpdate processing, so return ---------------");
            return null;
        }
        // A fresh VersionManager is made for each call. The mode comes from showInstallBar:
        // TYPE_PLUGIN_INSTALL_ONLY from installPluginPre and installPlugin,
        // TYPE_PLUGIN_UPDATE_ONLY from updatePlugin, and TYPE_PLUGIN_INSTALL_AND_UPDATE from both
        // three-argument overloads.
        VersionManager versionManager = new VersionManager();
        versionManager.checkUpdate(context, showInstallBar);
        return versionManager;
    }

    /**
     * The Activity is widened to Context, and the call uses the combined install-and-update mode.
     */
    public static VersionManager installPluginAndCheckUpdate(Activity context, OnPluginInstallListener installStageListener,
                                                             OnPluginUpdateListener downloadListener) {
        return installPluginAndCheckUpdate(context, installStageListener, downloadListener, Constants.TYPE_PLUGIN_INSTALL_AND_UPDATE);
    }

    /**
     * 检查更新、安装插件
     *
     * @param context 上下文环境（可传入application）
     * @param downloadListener   下载更新回调
     * @return VersionManager
     */
    public static VersionManager installPluginAndCheckUpdate(Context context, OnPluginInstallListener installStageListener,
                                                             OnPluginUpdateListener downloadListener) {
        return installPluginAndCheckUpdate(context, installStageListener, downloadListener, Constants.TYPE_PLUGIN_INSTALL_AND_UPDATE);
    }

    /**
     * 插件安装
     *
     * @param context 上下文环境
     */
    public static VersionManager installPluginPre(Context context) {
        // Delegates with no Runnable, so no install listener is registered and the static install
        // listener is set to null.
        return installPluginPre(context, null);
    }

    /**
     * 插件安装，安装成功之后执行 runnable。
     *
     * @param context 上下文环境
     */
    public static VersionManager installPluginPre(Context context, Runnable runnable) {
        // Returns null when the plugin is already installed or an install is running, and in both
        // cases the runnable is not run; a caller that needs it to run must check
        // isPluginInstalled itself.
        if (isPluginInstalled() || mIsPluginInstalling) {
            return null;
        }

        InstallRunnableCallback installStageListener = null;
        // The SoftReference means the callback does not keep the Runnable alive; if it is
        // collected before the install finishes, it never runs.
        if (runnable != null) {
            installStageListener = new InstallRunnableCallback(new SoftReference(runnable));
        }
        return installPluginAndCheckUpdate(context, installStageListener, null, Constants.TYPE_PLUGIN_INSTALL_ONLY);
    }


    /**
     * 检查版本以及安装插件，该方法内部已经先判断插件版本以及是否需要更新插件
     *
     * @param context           上下文环境
     * @param installStageListener 安装回调
     * @return VersionManager
     */
    public static VersionManager installPlugin(Activity context, OnPluginInstallListener installStageListener) {
        // Install-only mode; a null download listener replaces any stored one.
        return installPluginAndCheckUpdate(context, installStageListener, null, Constants.TYPE_PLUGIN_INSTALL_ONLY);
    }

    /**
     * 检查版本以及更新插件，该方法内部已经先判断插件版本以及是否需要更新插件
     *
     * @param context        上下文环境
     * @param downloadListener 下载更新回调
     * @return VersionManager
     */
    public static VersionManager updatePlugin(Activity context, OnPluginUpdateListener downloadListener) {
        // Update-only mode; the static install listener is set to null.
        return installPluginAndCheckUpdate(context, null, downloadListener, Constants.TYPE_PLUGIN_UPDATE_ONLY);
    }

    /**
     * 查询阅读器插件是否已安装
     *
     * @return true 代表已安装，false 代表未安装
     */
    public static boolean isPluginInstalled() {
        // Looks the plugin up by its fixed registry id; a plugin that is not registered counts as
        // not installed.
        PluginHandle plugin = PluginRegistry.find("plugin_ireader");
        if (plugin == null) {
            return false;
        }
        return plugin.isInstalled(0.0, false);
    }

    /************************** 插件安装与更新处理 end **********************************/


    /**
     * 加速启动插件
     * 重要：在插件未安装页面调用此接口，这样先进入阅读器页面更快
     */
    public static void acceleratePlugin(Context context) {
        // Does nothing unless PlugConfig.ENABLED is set and the plugin is installed.
        if (!PlugConfig.ENABLED) {
            return;
        }

        if (!isPluginInstalled()) {
            LOG.d("time2 acceleratePlugin, not install, so return");
            return;
        }

        Intent intent = new Intent();
        // Explicit Intent for a service class inside the host's own package, carrying the
        // accelerate action; a startService failure is printed and ignored, so the caller never
        // sees it.
        intent.setClassName(context.getPackageName(), "com.zhangyue.iReader.out.PluginService");
        intent.putExtra(PlugMsg.KEY_ACTION, PlugMsg.ACTION_LAUNCH_PLUGIN_ACCELERATE);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LOG.d("time2 acceleratePlugin");
    }

    /**
     * 卸载插件
     */
    public static boolean uninstallPlugin() {
        // Returns false when the plugin is not registered; otherwise it returns the PluginHandle's
        // own uninstall result.
        PluginHandle plugin = PluginRegistry.find("plugin_ireader");
        if (plugin == null) {
            return false;
        }
        return plugin.uninstall();
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Hosts forward their Activity permission results here; only the request code and grant
        // results are passed on.
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * 安装插件，并启动阅读器
     *
     * @param context 上下文环境
     * @param uid            用户id
     * @param platform       设备标识串
     * @param token          密钥
     */
    public static void installAndlaunchReader(Activity context, String uid, String token, String platform) {
        // Passes an empty ext string rather than null.
        installAndlaunchReader(context, uid, token, platform, "");
    }

    /**
     * 安装插件，并启动阅读器
     *
     * @param context 上下文环境
     * @param uid            用户id
     * @param platform       设备标识串
     * @param token          密钥
     * @param ext            扩展信息
     */
    public static void installAndlaunchReader(Activity context, String uid, String token, String platform, String ext) {

        Intent intent = new Intent();
        // Performs no install itself: it only starts the activity named by getZYReaderActivityPath
        // with the install-bind-launch action and the account fields, and setPackage pins
        // resolution to the host app.
        intent.setClassName(context, getZYReaderActivityPath());

        intent.putExtra(PlugMsg.KEY_ACTION, PlugMsg.ACTION_INSTALL_BIND_LAUNCH);
        intent.putExtra("uid", uid);
        intent.putExtra("token", token);
        intent.putExtra("platform", platform);
        intent.putExtra("ext", ext);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
        // Zero ids for both animations suppress the transition for this activity switch.
        context.overridePendingTransition(0, 0);
    }

    /**************************** 以下是在 Activity 处理的接口方法 start *******************************/

    /**
     * 启动阅读器插件 - 默认打开阅读器首页
     * 重要：在 Activity 中调用
     *
     * @param activity 宿主 Activity
     * @param callback 回调
     * @param uid      用户id
     * @param platform 设备标识串
     * @param token    密钥
     * @param ext      扩展信息
     */
    public static void launchReader(Activity activity, OnLaunchPluginCallback callback,
                                    String uid, String token,
                                    String platform, String ext) {
        // Opens the URI from SchemeUtil.getHomePageUri.
        launchReader(activity, SchemeUtil.getHomePageUri(), callback, uid, token, platform, ext);

    }

    /**
     * 启动阅读器插件 - 打开指定页面
     * 重要：在 Activity 中调用
     *
     * @param activity 宿主 Activity
     * @param uri      要打开的页面
     * @param callback callback 回调
     * @param uid      用户id
     * @param platform 设备标识串
     * @param token    密钥
     * @param ext      扩展信息
     */
    public static void launchReader(Activity activity, Uri uri, OnLaunchPluginCallback callback,
                                    String uid, String token,
                                    String platform, String ext) {
        LOG.d("plugin2", "launchReader");

        if (activity == null) {
            return;
        }
        // When PlugConfig.DEFAULT_ENABLED is false, the checks below are skipped and the Intent
        // targets the package stored by the init methods, so those must have run first; otherwise
        // the plugin must be installed and the activity's own package is used.
        String packageName = Constants.HOST_PACKAGE_NAME;
        if (PlugConfig.DEFAULT_ENABLED) {
            // An install in progress wins over every other state: the callback hears
            // onPluginInstalling and nothing is launched.
            if (mIsPluginInstalling) {
                if (callback != null) {
                    callback.onPluginInstalling();
                }
                return;
            }

            if (!isPluginInstalled()) {
                if (callback != null) {
                    // A plugin that is not installed while processing is under way is still
                    // reported as installing; only when no processing is running does the callback
                    // get onPluginNotInstall.
                    if (mIsPluginProcessing) {
                        callback.onPluginInstalling();
                    } else {
                        callback.onPluginNotInstall();
                    }
                }
                return;
            }
            packageName = activity.getPackageName();
        }

        Intent intent = new Intent();
        // Explicit component in the chosen package; setPackage restricts resolution to that same
        // package.
        intent.setClassName(packageName, "com.chaozh.iReader.ui.activity.WelcomeActivity");
        intent.setPackage(packageName);

        intent.putExtra("uid", uid);
        intent.putExtra("platform", platform);
        intent.putExtra("token", token);
        intent.putExtra("ext", ext);
        // Custom settings are copied in after the account extras, so a settings key named uid,
        // platform, token or ext would overwrite the value set above.
        if (sBundleCustomSettings != null) {
            intent.putExtras(sBundleCustomSettings);
        }
        if (uri != null)
            intent.setData(uri);

        // The callback receives the finished Intent before startActivity, so extras or flags it
        // adds are part of the launch.
        if (callback != null) {
            callback.onLaunchPlugin(intent);
        }
        activity.startActivity(intent);
        if (callback != null) {
            int[] resId = callback.onGetLaunchAnimResIdArr();
            // Needs at least two ids, enter then exit; null or a single id falls back to no
            // animation, and with three ids the third is ignored.
            if (resId == null || resId.length < 2) {
                activity.overridePendingTransition(0, 0);
            } else {
                activity.overridePendingTransition(resId[0], resId[1]);
            }
            // Fires right after startActivity and the transition override return, not when the
            // reader screen appears.
            callback.onLaunchComplete();
        } else {
            activity.overridePendingTransition(0, 0);
        }
    }

    @Deprecated
    public static void launchReader(Activity activity, OnLaunchPluginCallback callback) {
    }

    /************************** PLUG 基础设置 start **********************************/

    /**
     * 开启自动安装后台。（默认开启）
     *
     * @param enable true 插件不存时，后台自动下载安装。false 不允许自动安装
     */
    public static void setEnableAutoUpdate(boolean enable) {
        // Stored directly in the public static field, which callers may also write without this
        // setter.
        mEnableAutoUpdate = enable;
    }

    /**
     * 设置插件下载失败最大次数
     *
     * @param pluginDownloadMaxTimes 默认3次
     */
    public static void setPluginDownloadMaxTimes(int pluginDownloadMaxTimes) {
        // No validation: the value replaces the default of 3 as given.
        mPluginDownloadMaxTimes = pluginDownloadMaxTimes;
    }

    /**
     * 是否允许移动网络下自动安装（默认允许）
     *
     * @param enable true 移动网络运行安装插件，false 不允许安装。
     */
    public static void setEnableUpdateInMobileNet(boolean enable) {
        mEnableUpdateInMobileNet = enable;
    }

    /**
     * 设置调试模式，release 版本请设置为 false
     */
    public static void setDebugMode(boolean enable) {
        // Writes the static LOG.DEBUG flag directly.
        LOG.DEBUG = enable;
    }

    /**
     * 切换到灰度网络环境
     */
    public static void setHuiduNetwork() {
        mNetworkType = 352;
    }


    /************************** PLUG 基础设置 end **********************************/


    /**************************** IPC相关 start *******************************/

    /**
     * 绑定远程服务
     */
    public static IPCManager bindPluginService(Context context) {
        return bindPluginService(context, null);
    }


    /**
     * 绑定远程服务
     */
    public static IPCManager bindPluginService(Context context, OnServiceBindListener listener) {
        // Each call creates a new IPCManager; the caller owns it and must pass this same instance
        // to unbindPluginService. The listener may be null.
        IPCManager ipcManager = new IPCManager();
        ipcManager.bindService(context, listener);
        return ipcManager;
    }

    /**
     * 解绑定远程服务
     */
    public static void unbindPluginService(Context context, IPCManager ipcManager) {
        // A null manager is a no-op, so unbinding after a bind that was never made does nothing.
        if (null != ipcManager) {
            ipcManager.unbindService(context);
        }
    }
    /**************************** IPC相关 end *******************************/


    /**
     * 绑定插件账号
     */
    public static void bindPluginAccount(Context context, String uid, String token, String platform, OnBindPhoneListener listener) {
        // Forwards with an empty ext string to the six-argument overload.
        bindPluginAccount(context, uid, token, platform, "", listener);
    }

    /**
     * 绑定插件账号
     */
    @Deprecated
    public static void bindPluginAccount(Context context, String uid, String token, String platform, String ext, OnBindPhoneListener listener) {
    }

    /**
     * 绑定插件账号
     */
    @Deprecated
    private static void bindPluginAccount(final Context context, final String uid, final String token, final String platform, String ext, final IPCManager ipcManager, final OnBindPhoneListener listener) {
    }

    /**
     * 绑定插件账号
     */
    @Deprecated
    public static void bindPluginAccountPre(Context context, final String uid, final String token, final String platform, final String ext) {

    }

    /**
     * 登出阅读器
     */
    public static void logout(Context context) {
        // Logs and returns when the plugin is not installed, so neither the stored data nor the
        // service is touched.
        if (!isPluginInstalled()) {
            Log.e("plugin2", "logout, not install, so return");
            return;
        }
        //清空阅读器数据
        SpHelper.getInstance().saveString(context, "user_data", "");
        // The stored user_data is cleared before the bind starts, so it is gone even if the
        // service never connects; the logout message itself is sent only from
        // LogoutServiceBindListener on a connected bind.
        bindPluginService(context, new LogoutServiceBindListener());
    }


    //判断账号是否变化
    @Deprecated
    public static boolean isAccountChanged(Context context, String uid, String token, String platform) {
        return false;
    }

    /**
     * 生成token
     */
    public static String getToken(String key, String platform, String uid) {
        // SignUtils.sign takes key, uid, platform.
        return SignUtils.sign(key, uid, platform);
    }


    /************************** 启动回调 start **********************************/

    public interface OnLaunchPluginCallback {
        //插件未安装
        void onPluginNotInstall();

        //阅读器插件处于安装状态
        void onPluginInstalling();

        void onError(int code, String msg);

        /**
         * 在调用 startActivity() 之前调用
         *
         * @param intent 启动阅读器的 Intent
         */
        void onLaunchPlugin(Intent intent);

        /**
         * Called only when a callback was passed, and only after startActivity and the transition
         * override.
         */
        void onLaunchComplete();

        /**
         * 启动动画
         *
         * @return int[] 型，其中第一个代表进入动画，第二个代表退出动画
         */
        int[] onGetLaunchAnimResIdArr();
    }
    /************************** 启动回调 end **********************************/


    /**************************** 以上是在 Activity 处理的接口方法 end *******************************/

    /**
     * 关闭个人信息界面
     */
    public static void disableProfilePage() {
        // Creates the shared settings Bundle on first use; once set, the flag stays true for every
        // later launch in the process.
        if (sBundleCustomSettings == null) {
            sBundleCustomSettings = new Bundle();
        }
        sBundleCustomSettings.putBoolean("disableProfilePage", true);
    }


    public static void setUserNickAndPortrait(String nick, String portrait) {
        // Both values are required; if either is null or empty, nothing is stored and any earlier
        // values stay.
        if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(portrait)) {
            return;
        }

        if (sBundleCustomSettings == null) {
            sBundleCustomSettings = new Bundle();
        }
        // Names longer than 16 chars are cut to their first 16, so a 20-char name keeps chars 0 to
        // 15; the portrait is stored as given.
        if (nick.length() > 16) {
            nick = nick.substring(0, 16);
        }
        sBundleCustomSettings.putString("userNickName", nick);
        sBundleCustomSettings.putString("userPortrait", portrait);
    }


    /****************** 安装相关回调 start ************************/

    public interface OnPluginInstallListener {
        /**
         * Passing true here is the only case in which InstallRunnableCallback runs its Runnable.
         */
        void onInstall(boolean isInstallSuccess);

        void onError(int code, String msg);

        void onHasUpdate();

        void onHasNoPluginFile();
    }

    /**
     * 下载更新回调
     */
    public interface OnPluginUpdateListener {

        void onCheckUpdateStart();

        void onHasUpdate(int bgCheckUpdate);

        void onNoUpdate();

        void onDownloadStart();

        void onProgressChange(long read, long count);

        void onDownloadSuccess();

        void onProgressFinish();

        void onError(int code, String msg);
    }

    /**************************  阅读器服务绑定相关 start  **************************/
    //绑定账号回调
    public interface OnBindAccountListener {

        /**
         * 插件更新用户数据成功
         */
        void onBindSuccess(String uid, String token);

        void onError(int code, String msg);
    }

    /**
     * Adds no methods to OnBindAccountListener.
     */
    public interface OnBindPhoneListener extends OnBindAccountListener {
    }

    /**
     * Adds no methods to OnBindAccountListener.
     */
    public interface OnBindPluginLocalAccountListener extends OnBindAccountListener {
    }

    public interface OnServiceBindListener {
        /**
         * LogoutServiceBindListener treats isConnect false and a null manager alike and sends
         * nothing.
         */
        void onServiceBind(IPCManager manager, boolean isConnect);
    }

    /**************************  阅读器服务绑定相关 end  **************************/


    //-------------------------------插件类路径
    private static String getZYReaderActivityPath() {
        // Fixed class name of the activity that installAndlaunchReader starts inside the host
        // package.
        return "com.zhangyue.plugin.ZYReaderActivity";
    }

}

/*
 * Base activity that a host app extends to open the reader plugin. How it was started decides the
 * path: a scheme URI, or an int action extra that selects install-and-launch, account
 * authorization, payment or shortcut creation. Install-and-launch requires uid and platform, then
 * asks ZYReaderPluginApi to install the plugin and check for updates. PluginInstallListener
 * launches the reader once installation succeeds, and PluginUpdateListener mirrors download
 * progress in a shared loading dialog. Both listeners reach the activity through weak references
 * and share the mIsPluginInstalled flag. Any dismissal of the loading dialog finishes the
 * activity.
 */
package com.dalralia.plug.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.dalralia.plug.api.ZYReaderPluginApi;
import com.dalralia.plug.tools.LOG;
import com.dalralia.plug.tools.Tools;
import com.dalralia.plug.utils.PlugMsg;
import com.dalralia.plug.utils.SchemeUtil;

import java.lang.ref.WeakReference;
import java.util.Set;

import widget.LoadingDialog;
import widget.NecessaryPermissionHelper;

/**
 * zy reader activity
 */

public abstract class AbsZYReaderActivity extends Activity implements DialogInterface.OnDismissListener {
    public static final String KEY_PHONE = "KEY_PHONE";
    private static final String KEY_LOGIN_PLATFORM = "KEY_LOGIN_PLATFORM";
    public static final String VALUE_CATEGORY_LAUNCH = Intent.CATEGORY_LAUNCHER;
    public static final String VALUE_FROM_LAUNCH = Intent.ACTION_VIEW;

    /**
     * Set only by PluginInstallListener after a successful install. While it is false, update
     * callbacks drive the loading dialog and error toasts; afterwards they leave the UI alone.
     */
    private boolean mIsPluginInstalled;

    /**
     * Created lazily by showLoading and reused for every later tip. dismissLoading clears it, so
     * the next showLoading builds a fresh dialog.
     */
    private LoadingDialog mLoadingDialog;
    private NecessaryPermissionHelper mNecessaryPermiHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added to the window, so this
        // runs ahead of super.onCreate.
        if (needFullScreen()) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        initAction();
    }

    private void initAction() {
        final Intent intent = getIntent();
        LOG.d("plugin2", "initAction intent null: " + (intent == null));
        if (intent == null) {
            finish();
        }
        // Scheme intents take precedence over the action extra and carry their parameters in the
        // URI query instead.
        if (SchemeUtil.isScheme(intent)) {
            handleScheme(intent);
            return;
        }
        // Any value not matched below finishes the activity without setting a result.
        int action = intent.getIntExtra(PlugMsg.KEY_ACTION, 0);
        LOG.d("pay2", "initAction action: " + action);
        switch (action) {
            case PlugMsg.ACTION_INSTALL_BIND_LAUNCH:
                String uid = intent.getStringExtra("uid");
                String token = intent.getStringExtra("token");
                String platform = intent.getStringExtra("platform");
                String accountExt = intent.getStringExtra("ext");
                // No URI is passed on this path, so the reader launch gets null data, unlike the
                // scheme path.
                launchReaderAndUpdate(uid, token, platform, accountExt, null);
                break;
            case PlugMsg.ACTION_ACCOUNT_AUTHORIZE:
                onAccountAuthorize();
                break;
            case PlugMsg.ACTION_BNS_PAY:
                String orderId = intent.getStringExtra("orderId");
                String orderAmount = intent.getStringExtra("amount");
                Bundle bundle = intent.getBundleExtra("ext");
                // Book fields default to empty strings when the ext bundle or its keys are
                // missing, so onPay never receives null for them.
                String bookId = "";
                String bookName = "";
                if (bundle != null ) {
                    bookId = bundle.getString("bookId","");
                    bookName = bundle.getString("bookName","");
                }
                onPay(orderId, orderAmount, bookId, bookName);
                break;
            case PlugMsg.ACTION_CREATE_SHORTCUT:
                createShortCut();
                // Creating a shortcut needs no UI, so the activity ends right after the broadcast
                // is sent.
                finish();
                break;
            default:
                finish();

        }
    }

    private void createShortCut() {
        // Without a callback from the subclass no shortcut is made; initAction still finishes the
        // activity.
        final OnShortCutCallback onShortCutCallback = getOnShortCutCallback();
        if (onShortCutCallback == null) {
            return;
        }
        String shortCutName = onShortCutCallback.getShortCutName();
        // The runtime class name belongs to the concrete subclass, so tapping the shortcut reopens
        // that same activity.
        String className = this.getClass().getName();
        int shortCutResId = onShortCutCallback.getShortCutResId();
        LOG.d("plugin2", "createShortCut shortCutName: " + shortCutName + " className: " + className);
        createShortcut(this, shortCutName, className, shortCutResId);
    }

    /**
     * 通知插件启动阅读器
     */
    private void launchReader(Uri data, String uid, String token, String platform, String accountExt) {
        // When no dialog is showing, dismissLoading finishes the activity; dismissing a showing
        // dialog finishes it through onDismiss. Either way this activity ends as the reader is
        // launched.
        dismissLoading();
        ZYReaderPluginApi.launchReader(this, data, new ReaderLaunchCallback(this), uid, token, platform, accountExt);
    }


    private boolean isFromLaunch(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        LOG.d("plugin2", "isFromLaunch action: " + action);
        // True only for intents whose action is ACTION_VIEW; a null intent or any other action
        // gives false.
        return TextUtils.equals(VALUE_FROM_LAUNCH, action);
    }




    /**
     * 需要子Activity实现该方法
     */
    protected String getToken() {
        // These empty defaults make handleScheme fall back to the matching query parameter of the
        // scheme URI. The action-extra path reads intent extras and does not call these getters.
        return "";
    }

    /**
     * 需要子Activity实现该方法
     */
    protected String getUid() {
        return "";
    }
    protected String getPlatform() {
        return "";
    }


    /**
     * 需要子Activity实现该方法
     */
    protected String getAccountExt() {
        // An empty value lets handleScheme build the extension string from the zyext_ query
        // parameters instead.
        return "";
    }

    protected OnShortCutCallback getOnShortCutCallback() {
        // Returning null, as here, makes createShortCut do nothing.
        return null;
    }


    public boolean isNeedBindAccount() {
        return true;
    }



    protected String getDownloadingTips() {
        return "正在下载";
    }

    protected String getInstallingTips() {
        return "安装中";
    }


    /**
     * Read in onCreate before the window is set up. Returning false skips the no-title and
     * fullscreen setup.
     */
    public boolean needFullScreen() {
        return true;
    }


    protected void onAccountAuthorize() {
        // 宿主app需实现该方法
    }

    /**
     * 启动完成后调用
     */
    protected void onLaunchComplete() {
        // 宿主app可选实现该方法
    }

    protected void onPostLaunchPlugin(Intent pluginIntent) {

    }



    /**
     * Returns uid and token to the starting activity with RESULT_OK, then closes.
     */
    protected void onAuthorizeSuccess(String uid, String token) {
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        intent.putExtra("token", token);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected void onAuthorizeFailed() {
        // No result is set here, so the caller gets RESULT_CANCELED unless a result was set
        // earlier.
        finish();
    }

    @Deprecated
    public void onPay(String orderId, String orderAmount) {
        // 宿主app需实现该方法
    }

    /**
     * Called from initAction for ACTION_BNS_PAY. The outcome can be reported back through
     * onPaySuccess or onPayFailed.
     */
    public void onPay(String orderId, String orderAmount, String bookId, String bookName) {
        // 宿主app需实现该方法
    }


    /**
     * 创建桌面快捷方式
     */
    protected void createShortcut(Context context, String shortCutName, String className, int iconResId) {
        // 创建快捷方式的Intent
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式的名称
        String appName = shortCutName;
        // 获取快捷键的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                context, iconResId);
        // 设置快捷方式的名称
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        // 设置快捷方式的图标
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        //点击快捷方式的操作
        final Intent intent2 = new Intent();
        // The shortcut's launch intent targets className inside the package of the given context.
        // Name and icon travel only as broadcast extras.
        intent2.setClassName(context, className);
        // 设置快捷方式对应的Intent
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);

        // 发送广播
        context.sendBroadcast(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results reach ZYReaderPluginApi; the permission names
        // are not passed on.
        ZYReaderPluginApi.onRequestPermissionsResult(requestCode, grantResults);
    }

    private void handleScheme(Intent intent) {
        LOG.d("plugin2", "handleScheme launchReaderAndUpdate");

        /**
         * 首先从子Activity中获取数据，如果没有数据则从intent中获取
         */

        Uri uri = intent.getData();
        // Subclass values win. Each empty one is replaced by the query parameter of the same name,
        // which may itself be null if the URI lacks it.
        String token = getToken();
        String uid = getUid();
        String platform = getPlatform();

        if (TextUtils.isEmpty(uid)) {
            uid = uri.getQueryParameter("uid");
        }
        if (TextUtils.isEmpty(token)) {
            token = uri.getQueryParameter("token");
        }
        if (TextUtils.isEmpty(platform)) {
            platform = uri.getQueryParameter("platform");
        }
        String accountExt = getAccountExt();
        if (TextUtils.isEmpty(accountExt)) {
            //宿主的扩展参数，可以被任意的key和value。
            //传入可以命名为zyext_开头的scheme，那么就可以支持扩展任意的参数。
            Set<String> names = uri.getQueryParameterNames();
            // Example: the query zyext_a=1&zyext_b=2&uid=7 yields accountExt "a=1&b=2". The prefix
            // is stripped, pairs are joined with & in the order getQueryParameterNames returns
            // them, and other parameters are ignored.
            for (String name : names) {
                if (name.startsWith("zyext_")) {
                    if (!TextUtils.isEmpty(accountExt)) {
                        accountExt += "&";
                    }
                    accountExt += name.substring("zyext_".length()) + "=" + uri.getQueryParameter(name);
                }
            }
        }

        // The URI is passed on so that the reader launch receives the scheme data.
        launchReaderAndUpdate(uid, token, platform, accountExt, uri);
    }

    /**
     * 安装插件并检查更新
     */
    private void launchReaderAndUpdate(final String uid, final String token, final String platform, final String accountExt, final Uri data) {

        LOG.d("plugin2", "launchReaderAndUpdate uid: " + uid + ", platform: " + platform + ", ext=" + accountExt);
        // uid and platform are mandatory. An empty token is allowed and passed through as it is.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(platform)) {
            Log.e("plugin2", "uid和platform不能为空");
            finish();
            return;
        }


        // The dialog is shown up front only when the plugin is not yet installed; update callbacks
        // may show it later.
        if (!ZYReaderPluginApi.isPluginInstalled()) {
            showLoading(getInstallingTips());
        }

        // The install listener carries the launch arguments until onInstall reports success.
        ZYReaderPluginApi.installPluginAndCheckUpdate(this, getPluginInstallListener(uid, token, platform, accountExt, data), getPluginUpdateListener());
    }


    /**
     * Overridable so a subclass can supply its own install listener. The default one launches the
     * reader once installation succeeds.
     */
    protected PluginInstallListener getPluginInstallListener(final String uid, final String token, String platform, final String accountExt, final Uri data) {
        return new PluginInstallListener(this, uid, token, platform, accountExt, data);
    }

    private PluginUpdateListener getPluginUpdateListener() {
        return new PluginUpdateListener(this);
    }

    private void handlePermissionDelay(String deniedPermissions) {
        // A non-empty list of denied permissions ends the flow with a toast. An empty list shows
        // the permission dialog instead, and dismissing that dialog also calls dismissLoading.
        if (!TextUtils.isEmpty(deniedPermissions)) {
            Tools.showToast(this, "没有读写sdcard权限");
            dismissLoading();
        } else {
            showNecessaryPermissonDialog();
        }
    }

    //显示进度框
    protected void showLoading(String tips) {
        // Skipped once the activity is finishing or destroyed, so no dialog window is attached to
        // an activity that is going away.
        if (!isActivityValid()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            // The activity itself is the dismiss listener, so any dismissal of this dialog
            // finishes the activity.
            mLoadingDialog.setOnDismissListener(this);
        }
        boolean isShow = mLoadingDialog.isShowing();
        if (!isShow) {
            mLoadingDialog.show();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.setTips(tips);
        }
    }

    /**
     * 显示权限申请提示对话框
     */
    protected void showNecessaryPermissonDialog() {
        if (mNecessaryPermiHelper == null) {
            mNecessaryPermiHelper = new NecessaryPermissionHelper();
        }
        mNecessaryPermiHelper.show(this, new LoadingDismissListener(this));
    }

    protected boolean isShowLoading() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    //关闭进度框
    protected void dismissLoading() {
        // Both branches end the activity: dismiss triggers onDismiss, which calls finish, and with
        // no visible dialog finish is called directly.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        } else {
            finish();
        }
        mLoadingDialog = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    //判断Activity对象是否有效
    private boolean isActivityValid() {
        boolean isValid = false;
        // isDestroyed exists only from API 17, so older versions check isFinishing alone.
        if (Build.VERSION.SDK_INT >= 17) {
            if (!isDestroyed() && !isFinishing()) {
                isValid = true;
            }
        } else {
            if (!isFinishing()) {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public void finish() {
        LOG.d("plugin2", "service2 activity finish");
        super.finish();
        // Called after super.finish so that the closing transition runs with no animation.
        overridePendingTransition(0, 0);
    }


    /**
     * The result code is RESULT_OK for success and failure alike. Callers tell the two apart by
     * the "code" extra, which is 0 here.
     */
    public void onPaySuccess() {
        Intent intent = new Intent();
        intent.putExtra("code", 0);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    public void onPayFailed(int code, String msg) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }



    public interface OnShortCutCallback {
        String getShortCutName();
        int getShortCutResId();

    }

    static class PluginUpdateListener implements ZYReaderPluginApi.OnPluginUpdateListener {


        /**
         * Weak, so that pending callbacks do not keep a finished activity reachable. Each callback
         * checks the reference before using it.
         */
        private WeakReference<AbsZYReaderActivity> activityRef;

        public PluginUpdateListener(AbsZYReaderActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCheckUpdateStart() {
            LOG.d("plugin2", "onCheckUpdateStart");
            // Progress UI appears only while mIsPluginInstalled is false, that is, before
            // onInstall has succeeded for this activity.
            if (isActivityAttached() && !activityRef.get().mIsPluginInstalled) {
                activityRef.get().showLoading("开始检查更新");
            }
        }

        @Override
        public void onHasUpdate(int newVersionCode) {
            LOG.d("plugin2", "onHasUpdate version: " + newVersionCode);
        }

        @Override
        public void onNoUpdate() {
            LOG.d("plugin2", "onNoUpdate");
        }

        @Override
        public void onDownloadStart() {
            LOG.d("plugin2", "onDownloadStart");
            if (isActivityAttached() && !activityRef.get().mIsPluginInstalled) {
                activityRef.get().showLoading("开始下载");
            }
        }

        @Override
        public void onProgressChange(long progress, long maxProgress) {
            if (isActivityAttached() && !activityRef.get().mIsPluginInstalled) {
                // The current progress is passed first, then the total.
                String rate = Tools.getRate(progress, maxProgress);
                String tips = activityRef.get().getDownloadingTips() + ": " + rate;
                activityRef.get().showLoading(tips);
            }
        }

        @Override
        public void onDownloadSuccess() {
            LOG.d("plugin2", "onDownloadSuccess");
            if (isActivityAttached() && !activityRef.get().mIsPluginInstalled) {
                activityRef.get().showLoading(activityRef.get().getInstallingTips());
            }
        }

        @Override
        public void onError(int code, String msg) {
            // Shows a toast only before installation; the error is logged in every case.
            if (isActivityAttached() && !activityRef.get().mIsPluginInstalled) {
                String tips = "code: " + code + " msg: " + msg;
                Tools.showToast(activityRef.get(), tips);
            }
            Log.e("plugin2", "plugin online update onError code: " + code + " msg: " + msg);
        }

        @Override
        public void onProgressFinish() {
            if (isActivityAttached() && !activityRef.get().mIsPluginInstalled) {
                // Ends the activity when update work finishes, but only if installation never
                // succeeded here.
                activityRef.get().dismissLoading();
                activityRef.get().finish();
            }
        }

        private boolean isActivityAttached() {
            return activityRef.get() != null;
        }
    }

    static class PluginInstallListener implements ZYReaderPluginApi.OnPluginInstallListener {

        /**
         * Keeps the launch arguments captured at install time until onInstall can use them.
         */
        public WeakReference<AbsZYReaderActivity> activityRef;
        private String uid;
        private String token;
        private String platform;
        private String accountExt;
        private Uri uri;

        public PluginInstallListener(AbsZYReaderActivity activity, String uid, String token, String platform, String accountExt, Uri uri) {
            this.activityRef = new WeakReference<>(activity);
            this.uid = uid;
            this.token = token;
            this.platform = platform;
            this.accountExt = accountExt;
            this.uri = uri;
        }

        @Override
        public void onInstall(boolean success) {
            LOG.d("plugin2", "ireader installPlugin onInstall isDone: " + success + " isAttached: " + isActivityAttached());
            // A false result takes no action in this listener.
            if (success && isActivityAttached()) {
                // Set before dismissLoading, so update callbacks that arrive afterwards no longer
                // touch the UI.
                activityRef.get().mIsPluginInstalled = true;
                activityRef.get().dismissLoading();
                activityRef.get().launchReader(uri, uid, token, platform, accountExt);
            }
        }

        @Override
        public void onHasUpdate() {
            if (isActivityAttached()) {
                // Switches the dialog to the installing tip. showLoading creates a new dialog if
                // the old one was cleared.
                activityRef.get().showLoading(activityRef.get().getInstallingTips());
            }
        }

        @Override
        public void onHasNoPluginFile() {
            Log.e("plugin2", "ireader installPlugin onHasNoPluginFile");
        }

        @Override
        public void onError(int code, String deniedPermissions) {
            Log.e("plugin2", "ireader installPlugin onError code: " + code + " msg: " + PlugMsg.getMsg(code));
            // Only the missing-permission status reaches the UI; every other code is just logged.
            if (code == PlugMsg.STATUS_PLUGIN_NO_NECESSARY_PERMISSION && isActivityAttached()) {
                activityRef.get().handlePermissionDelay(deniedPermissions);
            }
        }

        public boolean isActivityAttached() {
            return activityRef.get() != null;
        }

    }
}

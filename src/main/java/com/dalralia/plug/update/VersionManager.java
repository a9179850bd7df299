/*
 * Runs the plugin lifecycle. checkUpdate creates a Handler on the calling thread and starts a
 * worker that first installs or repairs the local plugin, then asks the server for an update.
 * Worker code does not call listeners itself; it posts small task objects to that Handler. Each
 * path ends in setPluginProcessFlagDone, which clears the static listeners and drops the Handler.
 * Downloads go through PluginDownloadManager, and on success a second worker decides whether to
 * install the file. State is shared through ZYReaderPluginApi flags, plus mPluginData and
 * mPluginName, which hold a deferred update for the user to approve.
 */
package com.dalralia.plug.update;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dalralia.plug.PlugConfig;
import com.dalralia.plug.api.ZYReaderPluginApi;
import com.dalralia.plug.tools.LOG;
import com.dalralia.plug.tools.NetUtils;
import com.dalralia.plug.tools.Tools;
import com.dalralia.plug.utils.Constants;
import com.dalralia.plug.utils.DownloadRecord;
import com.dalralia.plug.utils.PlugMsg;
import com.zhangyue.iReader.tools.PatchUtil;

import java.io.File;

import install.FileIOUtils;
import install.Plugin;
import install.PluginManager;
import install.ProcessUtils;
import install.StorageUtils2;
import net.AltHttpRequest;
import net.DefaultHttpRequest;
import net.RequestCallback;
import net.UrlBuilder;

public class VersionManager {

    public static final String THREAD_NAME_CHECK_UPDATE = "thread-plugin-check-update";
    public static final String THREAD_NAME_DIFF_INSTALL = "thread-plugin-diff-install";

    /**
     * Set only when an update waits for the user's consent on mobile data; read by
     * downloadPluginByUserAllowed.
     */
    UpdateInfo mPluginData;
    String mPluginName;
    /**
     * Selects which phases the worker runs: install, update, or both.
     */
    int mPluginInstallType = Constants.TYPE_PLUGIN_INSTALL_AND_UPDATE;
    /**
     * Bound to the thread that called checkUpdate. It is null again after the process finishes,
     * and from then on the notify methods post nothing.
     */
    private Handler mHandler;


    public void checkUpdate(Context context) {
        checkUpdate(context, Constants.TYPE_PLUGIN_INSTALL_AND_UPDATE);
    }

    public void checkUpdate(Context context, int pluginInstallType) {
        // Any value that matches none of the three known types becomes install-and-update.
        mPluginInstallType = ensureInstallTypeValid(pluginInstallType);
        // new Handler() binds to the calling thread's Looper, so checkUpdate must run on a Looper
        // thread, and every posted task runs there. A second call replaces the Handler of a check
        // that is still running.
        mHandler = new Handler();
        Thread thread = new CheckUpdateThread(context, THREAD_NAME_CHECK_UPDATE);
        thread.start();
    }

    /**
     * 插件删除
     */
    private void uninstall(Plugin plugin) {
        // Deletes the installed plugin file if it exists and resets the Plugin object. The status
        // then stays not OK, so installByDefault runs afterwards.
        String plugPath = StorageUtils2.getPluginPath(plugin.pluginName);
        if (FileIOUtils.isExist(plugPath)) {
            FileIOUtils.deleteFile(plugPath);
        }
        plugin.reset();
    }

    /**
     * Worker thread running the install phase, then the update phase. As an inner class it reads
     * mPluginInstallType and mHandler directly.
     */
    class CheckUpdateThread extends Thread {

        private Context context;

        public CheckUpdateThread(Context context, String threadName) {
            super(threadName);
            this.context = context;
        }

        @Override
        public void run() {
            Log.d("plugin2", "base info: channelid: 122038"
                    + " preset version: " + PlugConfig.VERSION_CODE_BOXED +
                    " tool version: " + PlugConfig.VERSION_CODE_REF +
                    " mEnableAutoUpdate: " + ZYReaderPluginApi.mEnableAutoUpdate);
            LOG.d("plugin2", "plug load start mPluginInstallType: " + mPluginInstallType);
            // The install phase runs for install-only and install-and-update.
            if (mPluginInstallType != Constants.TYPE_PLUGIN_UPDATE_ONLY) {
                // Both flags are raised before any work, so API callers see the process as busy.
                // setPluginProcessFlagDone and setPluginInstallDone clear them.
                ZYReaderPluginApi.mIsPluginProcessing = true;
                ZYReaderPluginApi.mIsPluginInstalling = true;
                long time = System.currentTimeMillis();
                LOG.d("plugin2", "plug load start");
                // Initialised with the application context before any storage path is looked up
                // below.
                StorageUtils2.init(context.getApplicationContext());
                int status = PlugMsg.STATUS_PLUGIN_ERROR_UNKNOWN;
                Plugin plugin = PluginManager.getPlugin("plugin_ireader");
                if (plugin == null) {
                    // Without a plugin object both phases end at once, the update phase included;
                    // true clears both listeners.
                    setPluginProcessFlagDone(true);
                    setPluginInstallDone(true);
                    return;
                }
                notifyInstallStart();
                boolean hasExisting = plugin.hasUpdate();
                LOG.d("plugin2", "hasupdate: " + hasExisting);
                // A pending update reported by the plugin is applied by installUpdate. Success is
                // persisted through onInstalled and saveInstallState.
                if (hasExisting) {
                    notifyLocalPluginHasUpdate();
                    status = plugin.installUpdate();
                    LOG.d("plugin2", "update plug, install result status: " + status);
                    if (isStatusOk(status)) {
                        plugin.onInstalled(context);
                        ProcessUtils.saveInstallState(context);
                    }
                } else {
                    // 判断是否需要删除已有插件
                    int versionInApk = PlugConfig.VERSION_CODE_BOXED;
                    if (plugin.isBroken()) {//判断插件是否被损坏
                        uninstall(plugin);//删除本地破损插件
                    } else if (versionInApk != 0 && plugin.hasNewerVersion(versionInApk)) {
                        notifyLocalPluginHasUpdate();
                        //校验预置插件包，比对版本号，决策是否使用预置包
                        LOG.d("plugin2", "preset has uodate presetVersion: " + versionInApk + ", so delete sdcard plug file");
                        uninstall(plugin);
                    } else if (plugin.isInstalled(0.0, false)) {
                        //校验通过
                        status = PlugMsg.STATUS_PLUGIN_OK;
                    }
                }
                // Every case that did not end with OK falls back to installByDefault. For example,
                // a broken plugin is uninstalled, the status stays STATUS_PLUGIN_ERROR_UNKNOWN,
                // and the default install runs.
                if (!isStatusOk(status)) {
                    status = plugin.installByDefault(context);
                    LOG.d("plugin2", "installByDefault, install result status: " + status);
                    if (isStatusOk(status)) {
                        plugin.onInstalled(context);
                        ProcessUtils.saveInstallState(context);
                    }
                }
                isStatusOk(status);
                // Reports the result and clears the installing flag, but does not end the process;
                // the update phase below may still run.
                notifyInstallDone(status);
                LOG.d("plugin2", "plug load done, status: " + status + " time: " + (System.currentTimeMillis() - time));
            }
            // The update phase runs for update-only and install-and-update. Every branch ends the
            // process here unless the request is sent.
            if (mPluginInstallType != Constants.TYPE_PLUGIN_INSTALL_ONLY) {
                boolean isNetworkOk = NetUtils.isNetworkAvailable(context);
                LOG.d("plugin2", "mEnableAutoUpdate: " + ZYReaderPluginApi.mEnableAutoUpdate + " isNetworkOk: " + isNetworkOk);
                if (ZYReaderPluginApi.mEnableAutoUpdate && isNetworkOk) {
                    // From here the process ends inside the request callbacks, not on this thread.
                    requestPlugUpdate(context, "plugin_ireader");
                } else {
                    setPluginProcessFlagDone(true);
                }
            } else {
                setPluginProcessFlagDone(true);
            }
        }
    }

    // 点击更新插件
    public void downloadPluginByUserAllowed(Context context) {
        LOG.d("plugin2", "downloadPluginByUserAllowed this: " + this.toString());
        // Proceeds only when an update was parked and the previous process has ended. No worker
        // sets the processing flag on this path, so it is raised here. The Handler was dropped
        // when that process ended, so notifications that need it are skipped later on.
        if (mPluginData == null || TextUtils.isEmpty(mPluginName) || ZYReaderPluginApi.mIsPluginProcessing) {
            LOG.d("plugin2", "downloadPluginByUserAllowed return-----, mPluginData: " + mPluginData + " mPluginName: " + mPluginName +
                    " processing: " + ZYReaderPluginApi.mIsPluginProcessing);
            return;
        } else {
            ZYReaderPluginApi.mIsPluginProcessing = true;
        }
        //强制全量下载
        if (!mPluginData.updateType) {
            mPluginData.diffDownloadUrl = null;
        }
        downloadPlugin(context, mPluginName, mPluginData.version, mPluginData.downloadUrl,
                mPluginData.diffDownloadUrl);
    }

    /****************************************************************************
     * 升级检测
     ****************************************************************************/

    private void requestPlugUpdate(Context context, final String pluginName) {
        notifyCheckUpdateStart();
        // currentVersion is passed as an empty string to the URL builder.
        requestPlugUpdate(pluginName, "", new UpdateResponseCallback(this, pluginName, context));
    }

    /**
     * Called from the network callback. The download starts on the Handler's thread through
     * PluginDownloadTask; without a Handler the process just ends.
     */
    final void downloadPluginInMainThread(Context context, String pluginName, UpdateInfo data) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(new PluginDownloadTask(this, data, context, pluginName));
        } else {
            setPluginProcessFlagDone(true);
        }
    }

    final void downloadPlugin(Context context, final String pluginName, final int newVersion, String url,
                        String diffUrl) {
        String plugSdcardFilePath = StorageUtils2.getSdcardPluginPath();
        boolean isDiff = false;
        // Diff is chosen only when a plugin file already exists on external storage to patch and a
        // diff URL was given. For example, with no file there, the full URL is used even if a diff
        // URL exists.
        if (FileIOUtils.isExist(plugSdcardFilePath) && !TextUtils.isEmpty(diffUrl)) {
            isDiff = true;
        }
        LOG.d("plugin2", "downloadPlugin sourcePath: " + plugSdcardFilePath);
        url = isDiff ? diffUrl : url;
        // With no usable URL the process ends and nothing is queued.
        if (TextUtils.isEmpty(url)) {
            setPluginProcessFlagDone(true);
            return;
        }
        LOG.d("plugin2", "downloadPlugin isDiff: " + isDiff + " url: " + url);
        final boolean finalIsDiff = isDiff;
        PluginDownloadManager.getInstance().addDownload(pluginName, url, finalIsDiff,
                new DownloadCallback(
                        this, context, pluginName, newVersion, finalIsDiff
                ));
    }

    /**
     * Runs on whichever thread the downloader reports success on, and hands the install check to
     * its own named thread.
     */
    final void handlePluginDownloadSuccess(Context context, String pluginName, int newVersion,
                                     boolean finalIsDiff) {
        Thread thread = new DiffInstallThread(this, THREAD_NAME_DIFF_INSTALL, context,
                pluginName, newVersion, finalIsDiff);
        thread.start();
    }

    /**
     * Applies the downloaded diff to the installed file, writing a third path; a result of 0
     * counts as success. On success the diff and the old file are deleted and the patched file is
     * renamed onto the old path. On failure only the diff is removed, and the old file stays.
     */
    private boolean pluginDiffPatch(String pluginName) {
        String oldPath = StorageUtils2.getPluginPath(pluginName);
        String diffPath = StorageUtils2.getDiffPath(pluginName);
        String newPath = StorageUtils2.getPatchedPath(pluginName);
        int result = PatchUtil.patch(oldPath, newPath, diffPath);
        boolean patchResult = result == 0;
        LOG.d("plugin2", "pluginDiffPatch pluginName: " + pluginName + " result: " + result);
        LOG.d("plugin2", "pluginDiffPatch resultPath: " + newPath + " oldPath: " + oldPath);
        if (patchResult) {
            FileIOUtils.delete(new File(diffPath));
            FileIOUtils.delete(new File(oldPath));
            boolean isRenameOk = FileIOUtils.rename(newPath, oldPath);
            LOG.d("plugin2", "pluginDiffPatch isRenameOk: " + isRenameOk);
        } else {
            FileIOUtils.delete(new File(diffPath));
        }
        return patchResult;
    }

    final void checkNeedInstallWhenDownloaded(Context context, String pluginName, int newVersion,
                                        boolean isDiff) {
        Plugin plugin = PluginManager.getPlugin(pluginName);
        if (plugin == null) {
            setPluginProcessFlagDone(true);
            return;
        }
        // If the plugin is not yet usable, the downloaded file is installed right away. Otherwise
        // the download is only recorded, with its version and diff flag, and the process ends.
        boolean isInstalled = plugin.isInstalled(0.0, false);
        LOG.d("plugin2", "checkNeedInstallWhenDownloaded isInstalled: " + isInstalled);
        if (!isInstalled) {
            notifyInstallStart();
            int installStatus = plugin.installUpdate();
            LOG.d("plugin2", "checkNeedInstallWhenDownloaded install result status: " + installStatus);
            if (isStatusOk(installStatus)) {
                plugin.onInstalled(context);
                ProcessUtils.saveInstallState(context);
                // 提速
                acceleratePlugin(context);
            }
            notifyInstallDone(installStatus);
            // false keeps the install-process listener; setPluginInstallDone clears it once the
            // plugin reports installed.
            setPluginProcessFlagDone(false);
        } else {
            DownloadRecord.save(pluginName, newVersion, isDiff);
            setPluginProcessFlagDone(true);
        }
    }

    private void acceleratePlugin(Context context) {
        // AccelerateTask runs on the Handler's thread and is skipped when no Handler exists.
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(new AccelerateTask(this, context));
        }
    }

    final void setPluginProcessFlagDone(boolean needResetListener) {
        // Off the main thread the finish is posted to the Handler. On the main thread, or when no
        // Handler exists, it runs on the current thread.
        if (!Tools.isMainThread()) {
            Handler handler = mHandler;
            if (handler != null) {
                handler.post(new FlagDoneTask(this, needResetListener));
                return;
            }
        }
        setPluginProcessFlagDoneInMain(needResetListener);
    }

    final void setPluginProcessFlagDoneInMain(boolean needResetListener) {
        // Cleared first so that downloadPluginByUserAllowed can start a new process. The download
        // listener gets onProgressFinish and is always dropped; the install listener is dropped
        // only when asked.
        ZYReaderPluginApi.mIsPluginProcessing = false;
        if (ZYReaderPluginApi.mPluginDownloadListener != null) {
            ZYReaderPluginApi.mPluginDownloadListener.onProgressFinish();
        }
        ZYReaderPluginApi.mPluginDownloadListener = null;
        if (needResetListener) {
            ZYReaderPluginApi.mPluginInstallProcessListener = null;
        }
        if (mHandler != null) {
            // Tasks already posted still run. Later notify calls find null and post nothing.
            mHandler = null;
        }
        LOG.d("plugin2", "setPluginProcessFlagDone process done, set mPluginDownloadListener null--------------------");
    }

    final void setPluginInstallDone(boolean needResetListener) {
        ZYReaderPluginApi.mIsPluginInstalling = false;
        LOG.d("plugin2", "setPluginInstallDone needResetListener: " + needResetListener);
        // An install-and-update run that fails keeps the install listener. One that succeeds, or
        // an install-only run, clears it.
        if (needResetListener || ZYReaderPluginApi.isPluginInstalled()) {
            LOG.d("plugin2", "setPluginInstallDone plugin installed, so set mPluginInstallProcessListener null--------------------");
            ZYReaderPluginApi.mPluginInstallProcessListener = null;
        }
    }

    private void notifyInstallStart() {
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(new InstallProgressNotifier(this));
        }
    }

    private void notifyLocalPluginHasUpdate() {
        LOG.d("plugin2", "notifyLocalPluginHasUpdate");
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(new HasUpdateTask(this));
        }
    }

    private void notifyInstallDone(final int status) {
        String msg = null;
        // Only failures carry a message, looked up in PlugMsg; an OK status sends null.
        if (!isStatusOk(status)) {
            msg = PlugMsg.getMsg(status);
            LOG.d("plugin2", "notifyInstallDone error status: " + status + " msg: " + msg + "---------");
        }
        final String finalMsg = msg;
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(new InstallDoneTask(this, status, finalMsg));
        } else {
            // Without a Handler the installing flag is cleared on this worker thread, and the
            // listener gets no result.
            setPluginInstallDone(mPluginInstallType == Constants.TYPE_PLUGIN_INSTALL_ONLY);
        }
    }

    private void notifyCheckUpdateStart() {
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(new CheckUpdateStartTask(this));
        }
    }

    final void notifyError(final int errorCode, final String errorMsg) {
        LOG.d("plugin2", "notifyError error msg: " + errorMsg);
        Handler handler = mHandler;
        // Like the other notify methods, this posts nothing when the Handler is gone.
        if (handler != null) {
            handler.post(new ErrorTask(this, errorCode, errorMsg));
        }
    }

    final void notifyHasUpdate(final int version) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(new HasUpdateNotifyTask(this, version));
        }
    }

    final void notifyHasNoUpdate() {
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(new NoUpdateTask(this));
        }
    }

    private void requestPlugUpdate(final String pluginName, final String currentVersion,
                                   final RequestCallback<UpdateInfo> callback) {
        String url = null;
        // Only this plugin name gets an update URL; any other name ends the process without a
        // request.
        if (TextUtils.equals(pluginName, "plugin_ireader")) {
            url = UrlBuilder.build(ProcessUtils.getUpdateUrl(pluginName), currentVersion);
        }
        // An empty URL also ends the process here, before any request is made.
        if (TextUtils.isEmpty(url)) {
            setPluginProcessFlagDone(true);
            return;
        }
        LOG.d("plugin2", "requestPlugUpdate url: " + url);
        (ZYReaderPluginApi.mNetworkType == 352 ? new AltHttpRequest() : new DefaultHttpRequest())
                .get(url, new UpdateRequestCallback(this, callback));
    }

    /**
     * For example, a value matching none of the three type constants returns
     * TYPE_PLUGIN_INSTALL_AND_UPDATE.
     */
    private int ensureInstallTypeValid(int manualInstallType) {
        int value = Constants.TYPE_PLUGIN_INSTALL_AND_UPDATE;
        switch (manualInstallType) {
            case Constants.TYPE_PLUGIN_INSTALL_ONLY:
            case Constants.TYPE_PLUGIN_INSTALL_AND_UPDATE:
            case Constants.TYPE_PLUGIN_UPDATE_ONLY:
                value = manualInstallType;
        }
        return value;
    }

    final boolean isStatusOk(int status) {
        // Only STATUS_PLUGIN_OK counts. Every other code, unknown ones included, is treated as a
        // failure.
        return status == PlugMsg.STATUS_PLUGIN_OK;
    }
}

/*
 * Checks the server for the latest app version. The async response becomes a VersionBean whose
 * update flag compares the server's version_code with the installed one, and the bean is handed to
 * the callback on the main thread. A second method stores the bean's fields in private
 * preferences.
 */
package com.miveren.qixin.subapps.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.model.VersionBean;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.utils.util.IVersionCallBack;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * 版本检查：向服务器取最新版本，与已安装的版本码比较，结果在主线程回调。
 */
public class VersionManager {

    private static final String TAG = "VersionManager";
    private static final String SP_NAME = "app_version";

    public static void checkVersion(final IVersionCallBack callBack) {
        RestfulApi.getInstance().getAuthApi().getAppVersion(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                JSONObject data = response.getResultData();
                // Without data the callback is never called, as on a request error, so the caller
                // gets no answer in either case.
                if (data == null) {
                    LogUtils.e(TAG, "no version data");
                    return;
                }
                final VersionBean bean = new VersionBean();
                bean.setPublic_version(data.getString("version_name"));
                bean.setCurrent_version(data.getString("version_code"));
                bean.setDownload_url(data.getString("download_url"));
                bean.setUpdate_desc(data.getString("notes"));
                bean.setForce(data.getBooleanValue("force"));
                // This is a numeric comparison: server code 120 against installed 118 sets update
                // to true, while an equal or lower code sets it to false. A missing version_code
                // reads as 0.
                bean.setUpdate(data.getLongValue("version_code") > installedVersionCode(RuixinApp.getContext()));
                // The response may arrive off the main thread, so the callback is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(() -> callBack.update(bean));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors are only logged, and callBack is not invoked.
                LogUtils.e(TAG, "checkVersion " + errCode + " " + errMsg);
            }
        });
    }

    /**
     * 保存最新版本信息
     */
    public static void saveSharePreference(VersionBean bean) {
        SharedPreferences.Editor editor = RuixinApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("public_version", bean.getPublic_version());
        editor.putString("current_version", bean.getCurrent_version());
        editor.putString("download_url", bean.downloadUrl());
        editor.putBoolean("force", bean.isForce());
        // apply writes to disk asynchronously, but a read made right afterwards already sees the
        // new values.
        editor.apply();
    }

    private static long installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            // Falling back to 0 makes any positive server version_code count as an update.
            return 0;
        }
    }
}

/*
 * Wraps Android runtime permission checks and requests for an Activity, plus a shortcut to the app
 * settings screen. requestPermissions narrows the list to denied entries with
 * getDeniedPermissions, stores the callback in pendingCallbacks under a fresh request code, and
 * asks the Activity. The host's onRequestPermissionsResult must forward to this class's
 * onRequestPermissionsResult, which removes that callback and calls it with allGranted's verdict.
 * Below API 23, or when nothing is pending, the callback runs at once with true.
 * requestStoragePermission applies this flow to the storage list through PermissionCallbackRunner.
 */
package com.dalralia.plug.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;

public class PermissionUtils {
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionUtils() {
    }

    /**
     * Next request code to hand out; it starts at 0 and increases by one per real request, so the
     * first three requests get codes 0, 1 and 2.
     */
    private static int requestCodeCounter = 0;
    /**
     * Maps each outstanding request code to its callback; an entry lives only from
     * requestPermissions until the matching onRequestPermissionsResult.
     */
    private static final SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();

    interface PermissionCallback {
        void onResult(boolean granted);
    }

    public static boolean checkPermission(Activity activity, String permission) {
        if (!isRuntimePermissionRequired()) {
            return true;
        }
        // A null or empty name counts as granted, so such entries never show up as denied.
        if (TextUtils.isEmpty(permission)) {
            return true;
        }
        return activity.checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取未授权的权限列表
     */
    public static String[] getDeniedPermissions(Activity activity, String[] permissions) {
        // Returns null, not an empty array, below API 23 or for an empty list; otherwise the
        // result can still be an empty array when everything is granted.
        if (!isRuntimePermissionRequired() || isEmptyPermissionList(permissions)) {
            return null;
        }
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (String p : permissions) {
            if (!checkPermission(activity, p)) {
                deniedPermissions.add(p);
            }
        }
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    /**
     * 请求权限。只需要调用一次，权限请求的结果由调用方实现{@link Activity#onRequestPermissionsResult(int, String[],
     * int[])}，并在回调中调用{@link #allGranted}确认请求结果。
     *
     * @return 是否发起了请求
     */
    public static boolean requestPermissionsIfNeeded(
            Activity activity, String[] permissions, int requestCode) {
        if (activity == null) {
            return false;
        }
        // Uses isEmptyPermissionList, so an array holding only null or empty names is not sent to
        // the Activity and false is returned.
        boolean needRequest = !isEmptyPermissionList(permissions);
        if (needRequest) {
            activity.requestPermissions(permissions, requestCode);

        }
        return needRequest;
    }

    /**
     * A null or empty array counts as not granted.
     */
    public static boolean allGranted(int[] grantResults) {
        // The platform reports an interrupted request with empty arrays, so this makes such a
        // request read as denied.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 请求权限，内部会对未授权的权限重新申请。只需要调用一次，权限请求的结果由调用方实现{@link
     * Activity#onRequestPermissionsResult(int, String[], int[])}，并在该回调中调用{@link #onRequestPermissionsResult(int,
     * int[])}以分发结果。
     *
     * @param activity 权限申请的activity
     * @param permissions 要申请的权限列表
     * @param callback 权限申请结果的回调
     */
    public static synchronized void requestPermissions(
            final Activity activity, final String[] permissions,
            final PermissionCallback callback) {
        // Nothing to ask: the callback gets true at once, on the calling thread.
        if (!isRuntimePermissionRequired() || isEmptyPermissionList(permissions)) {
            notifyCallback(callback, true);
            return;
        }
        String[] pendingPermissions = getDeniedPermissions(activity, permissions);
        if (isEmptyPermissionList(pendingPermissions)) {
            notifyCallback(callback, true);
        } else {
            // Post-increment claims the current value and moves the counter on, so two requests
            // never share a code while the counter has not wrapped.
            int occupyRequestCodeCounter = requestCodeCounter++;
            pendingCallbacks.put(occupyRequestCodeCounter, callback);
            requestPermissionsIfNeeded(
                    activity, pendingPermissions, occupyRequestCodeCounter);
        }
    }

    /**
     * Works for any code: an unknown or already handled code finds no callback, and notifyCallback
     * then does nothing. The callback runs while this class's lock is held.
     */
    public static synchronized void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        boolean granted = allGranted(grantResults);
        PermissionCallback cb = pendingCallbacks.get(requestCode);
        // Removing before notifying means a repeated result for the same code reaches nobody.
        pendingCallbacks.remove(requestCode);
        notifyCallback(cb, granted);
    }

    private static void notifyCallback(PermissionCallback cb, boolean result) {
        if (cb != null) {
            cb.onResult(result);
        }
    }

    public static boolean isRuntimePermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True when every entry is null or empty: {null, ""} gives true, while {"", "a"} gives false
     * at "a".
     */
    public static boolean isEmptyPermissionList(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String s : permissions) {
            if (s != null && !"".equals(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请必须的存储卡写权限. 必须在 Activity 中调用, 并且要重写回调函数
     * <pre>{@code
     * public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
     *   PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
     * }
     * }</pre>
     *
     * @param activity 申请权限的 activity
     * @param granted 权限全部被授予后执行
     * @param denied 权限被拒绝后执行
     * @return 需要申请权限时返回 false, 不需要申请时直接执行 granted 并返回true
     */
    public static boolean requestStoragePermission(final Activity activity,
                                                   final Runnable granted,
                                                   final Runnable denied) {
        // Null below API 23, so that path falls through to running granted at once.
        String[] pendingPermissions = getDeniedPermissions(activity, STORAGE_PERMISSIONS);
        if (!isEmptyPermissionList(pendingPermissions)) {
            PermissionUtils.requestPermissions(
                    activity, pendingPermissions, new PermissionCallbackRunner(granted, denied));
            // false tells the caller that the outcome will arrive later through the callback
            // rather than right away.
            return false;
        } else {
            if (granted != null) {
                granted.run();
            }
            return true;
        }
    }

    /** 打开App设置界面 */
    public static void openAppSettings(Context context, String packageName) {
        Intent intent = new Intent();
        // Since the second test covers every level below 9, exactly one branch always builds the
        // intent.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(
                    "com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            // On API 8 the settings screen reads the package from the "pkg" extra; below that it
            // uses the longer key.
            String appPkgName = Build.VERSION.SDK_INT == 8 ? "pkg" : "com.android.settings.ApplicationPkgName";
            intent.putExtra(appPkgName, packageName);
        }
        context.startActivity(intent);
    }

}

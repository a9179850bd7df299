/*
 * Handles a device-management clean: cleanDevice shows a notification through MdmOpt, stops
 * background services, then deletes data. It removes a miveren folder on external storage only
 * when write-storage permission is granted, and always removes the app's data directory. Both
 * deletions use a depth-first walk that removes children before their parent.
 */
package com.miveren.qixin.plugin.mdm;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;

import com.miveren.qixin.R;
import com.miveren.qixin.plugin.env.permission.RuiXinPermissionCheck;
import com.miveren.qixin.plugin.security.mdm.CleanDevice;

import java.io.File;

public class CleanApp implements CleanDevice {
    private static final String TAG = "MDM";
    private MdmOpt mMdmOpt;
    private Context mContext;

    /**
     * Builds its own MdmOpt, while the two-argument form lets a caller share one MdmOpt instance,
     * as LogoutAndClean does.
     */
    public CleanApp(Context context) {
        mContext = context;
        mMdmOpt = new MdmOpt(context);
    }

    public CleanApp(Context context, MdmOpt mdmOpt) {
        mContext = context;
        mMdmOpt = mdmOpt;
    }

    @Override
    public void cleanDevice() {
        Resources resources = mContext.getResources();
        mMdmOpt.showNotification(resources.getString(R.string.mdm_clean_title), resources.getString(R.string.mdm_clean_content));
        mMdmOpt.closeServices();
        _clean();
    }


    private void _clean() {
        // 目前只清空两个目录的数据
        // 1:sdcard/miveren
        // 2 应用的应用数据目录

        RuiXinPermissionCheck mPermissionCheck = new RuiXinPermissionCheck(mContext);
        // Without the permission, the external folder is skipped but the app data directory below
        // is still cleared.
        if (mPermissionCheck.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Log.v(TAG, "has WRITE_EXTERNAL_STORAGE permission");
            File root = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "miveren");
            Log.v(TAG, "delete " + root.getAbsolutePath());
            if (root.exists()) {
                deleteFilesByDirectory(root);
            }
        }
        File root = new File(mContext.getApplicationInfo().dataDir);
        if (root.exists()) {
            deleteFilesByDirectory(root);
        }
    }


    /**
     * 递归删除
     */
    protected void deleteFilesByDirectory(File directory) {
        if (directory.isFile()) {
            directory.delete();
        } else if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            // listFiles returns null for an unreadable directory or an I/O error; in that case, or
            // when the directory is empty, the directory itself is deleted and recursion stops.
            if (files == null || files.length == 0) {
                Log.v(TAG, "delete " + directory.getAbsolutePath());
                directory.delete();
                return;
            }
            for (File file : files) {
                deleteFilesByDirectory(file);
            }
            directory.delete();
        }
    }
}

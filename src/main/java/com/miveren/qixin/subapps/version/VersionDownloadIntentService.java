package com.miveren.qixin.subapps.version;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.miveren.qixin.R;
import com.miveren.rfutils.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：前台通知显示进度，下载完成后打开安装界面。
 * extras：downloadUrl 下载地址，currentVersion 版本码，title 通知标题。
 */
public class VersionDownloadIntentService extends IntentService {

    private static final String TAG = "VersionDownload";
    private static final String CHANNEL_ID = "version_download";
    private static final int NOTIFICATION_ID = 0x0F01;

    public VersionDownloadIntentService() {
        super("VersionDownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String downloadUrl = intent.getStringExtra("downloadUrl");
        String currentVersion = intent.getStringExtra("currentVersion");
        String title = intent.getStringExtra("title");
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.version_downloading), NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(NOTIFICATION_ID, buildNotification(title, 0));
        File apk = new File(getExternalFilesDir(null), "app_" + currentVersion + ".apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            long total = conn.getContentLengthLong();
            long done = 0;
            int lastPercent = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        nm.notify(NOTIFICATION_ID, buildNotification(title, percent));
                    }
                }
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        } catch (Exception e) {
            LogUtils.e(TAG, "download " + downloadUrl, e);
        } finally {
            stopForeground(true);
        }
    }

    private Notification buildNotification(String title, int percent) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
        return builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(getString(R.string.version_downloading) + " " + percent + "%")
                .setProgress(100, percent, false)
                .build();
    }
}

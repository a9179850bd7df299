/*
 * Helpers for files and Uris: recreating an empty file, turning paths and resource ids into Uris,
 * and choosing an icon drawable from a file extension. On null input they return false, null or
 * the unknown icon instead of throwing.
 */
package com.miveren.qixin.utils;

import android.content.ContentResolver;
import android.net.Uri;

import com.miveren.qixin.R;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 文件与资源 Uri 工具。
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * 删除旧文件并新建空文件(父目录不存在时创建)。
     */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        // A file that exists but cannot be deleted ends the call with false.
        if (file.exists() && !file.delete()) {
            return false;
        }
        File parent = file.getParentFile();
        // Missing parent folders are created first; without them createNewFile would throw
        // IOException.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return false;
        }
    }

    /**
     * 本地路径转 Uri；已带 scheme(如 file://)的按原样解析。
     */
    public static Uri filePath2Uri(String path) {
        if (path == null) {
            return null;
        }
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        return scheme != null && scheme.matches("[a-zA-Z][a-zA-Z0-9+.-]*")
                ? uri : Uri.fromFile(new File(path));
    }

    /**
     * android.resource://包名/资源id，ImageView 与 Fresco 都能加载。
     */
    public static Uri getResourceUri(int resId, String packageName) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(packageName).path(String.valueOf(resId)).build();
    }

    public static Uri getResourceUri(int resId) {
        // Uses the app's own package name.
        return getResourceUri(resId, AppUtils.getAppPackageName());
    }

    /**
     * 按扩展名取文件图标。
     */
    public static int getFileAvatar(String fileName) {
        // Lowercasing with Locale.ROOT makes REPORT.PDF match pdf whatever the device language.
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.ROOT);
        // With no dot, lastIndexOf gives -1 and the whole name is the extension; e.g. readme gives
        // readme and a.tar.gz gives gz, both the unknown icon.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "doc":
            case "docx":
            case "wps":
                return R.drawable.common_file_word;
            case "xls":
            case "xlsx":
                return R.drawable.common_file_excel;
            case "ppt":
            case "pptx":
                return R.drawable.common_file_ppt;
            case "pdf":
                return R.drawable.common_file_pdf;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                return R.drawable.common_file_image;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.common_file_zip;
            case "txt":
                return R.drawable.common_file_txt;
            default:
                return R.drawable.common_file_unknown;
        }
    }
}

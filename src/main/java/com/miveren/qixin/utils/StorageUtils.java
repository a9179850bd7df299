/*
 * Builds absolute directory paths under the app's files or cache directory from a type index and a
 * bit mask of flags, and can create the directory.
 */
package com.miveren.qixin.utils;

import android.content.Context;

import com.miveren.rfutils.utils.MD5Utils;
import com.miveren.rfutils.utils.Utils;

import java.io.File;

/**
 * 本地存储目录。type 为目录类型(见 TYPE_NAMES)，flags 为以下标志的组合：
 * FLAG_CACHE 放在缓存目录(可被清理)，否则放在文件目录；FLAG_CREATE 不存在时创建；
 * FLAG_USER 按用户分目录。返回的路径以 "/" 结尾。
 */
public class StorageUtils {

    public static final int FLAG_CACHE = 0x100;
    public static final int FLAG_CREATE = 0x400;
    public static final int FLAG_USER = 0x1000;

    private static final String[] TYPE_NAMES = {"file", "image", "voice", "cover", "avatar", "pubsub"};

    public static String getStorageDir(String owner, int type, int flags) {
        Context app = Utils.getApp();
        File dir = (flags & FLAG_CACHE) != 0 ? app.getCacheDir() : app.getFilesDir();
        // A null owner skips the per-user level even when FLAG_USER is set.
        if ((flags & FLAG_USER) != 0 && owner != null) {
            dir = new File(dir, MD5Utils.digest(owner));
        }
        // Known indexes map to names. For example, type 1 with FLAG_CACHE | FLAG_USER and owner u1
        // gives <cacheDir>/<MD5 of u1>/image/. An out-of-range index such as 9 or -1 gives type9
        // or type-1.
        dir = new File(dir, type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "type" + type);
        if ((flags & FLAG_CREATE) != 0 && !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}

/*
 * Provides named disk caches under the app cache directory, with one shared instance per directory
 * path. Each key maps to a file named by its MD5 digest; strings are read back as UTF-8 and
 * bitmaps are written as PNG. The directory is created lazily on the first put, and reading a
 * missing file returns null or the given default.
 */
package com.miveren.rfutils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 按名称分目录的磁盘缓存，位于应用缓存目录下，文件名为 key 的 MD5。
 */
public final class CacheUtils {

    private static final Map<String, CacheUtils> CACHE_MAP = new HashMap<>();

    private final File cacheDir;

    private CacheUtils(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized CacheUtils getInstance(String cacheName) {
        File dir = new File(Utils.getApp().getCacheDir(), cacheName);
        String path = dir.getAbsolutePath();
        // Keyed by absolute path, so the same cacheName always returns the same instance and
        // directory.
        CacheUtils cache = CACHE_MAP.get(path);
        if (cache == null) {
            cache = new CacheUtils(dir);
            CACHE_MAP.put(path, cache);
        }
        return cache;
    }

    private File fileOf(String key) {
        return new File(cacheDir, MD5Utils.digest(key));
    }

    private byte[] readBytes(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            // Loops because a single read may return fewer bytes than requested; it stops when the
            // buffer is full or the stream ends.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            LogUtils.e("CacheUtils", e);
            return null;
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        byte[] data = readBytes(key);
        return data == null ? defaultValue : new String(data, StandardCharsets.UTF_8);
    }

    public Bitmap getBitmap(String key) {
        byte[] data = readBytes(key);
        // decodeByteArray also returns null for bytes that do not form a decodable image.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public void put(String key, Bitmap value) {
        if (value == null) {
            return;
        }
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            LogUtils.e("CacheUtils", "mkdirs failed " + cacheDir);
            return;
        }
        try (OutputStream out = new FileOutputStream(fileOf(key))) {
            // PNG is lossless, so the quality value 100 does not change the output.
            value.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.e("CacheUtils", e);
        }
    }

    public boolean clear() {
        File[] files = cacheDir.listFiles();
        boolean ok = true;
        if (files != null) {
            for (File f : files) {
                // Only direct children are removed. A subdirectory that still has contents fails
                // to delete, and that makes the result false, as does any other failed delete.
                ok &= f.delete();
            }
        }
        return ok;
    }
}

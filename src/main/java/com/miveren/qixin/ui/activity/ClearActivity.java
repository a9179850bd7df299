/*
 * Cache screen that shows the size of the app cache directory and, on a button press, deletes its
 * contents and shows the size again.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

import java.io.File;

/**
 * 清除缓存：删除应用缓存目录下的文件
 */
public class ClearActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("清除缓存");
        showSize();
        addButton("清除缓存", v -> {
            delete(getCacheDir());
            showSize();
        });
    }

    private void showSize() {
        // Integer division truncates: 1,500 bytes shows as 1KB, and anything under 1,024 bytes
        // shows 0KB.
        setContentText("缓存大小：" + size(getCacheDir()) / 1024 + "KB");
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] files = file.listFiles();
        // listFiles returns null for an unreadable directory or on an I/O error, and such a
        // directory counts as zero bytes.
        for (int i = 0; files != null && i < files.length; i++) {
            total += size(files[i]);
        }
        return total;
    }

    private static void delete(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                delete(files[i]);
            }
            // Children are removed before their directory, since File.delete fails on a non-empty
            // directory; the cache directory itself is kept.
            files[i].delete();
        }
    }
}

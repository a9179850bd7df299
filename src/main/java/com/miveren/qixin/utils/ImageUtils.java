/*
 * Bitmap helpers: loading a drawable resource as a Bitmap and writing a Bitmap to a file.
 */
package com.miveren.qixin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具。
 */
public class ImageUtils {

    /**
     * 资源图转 Bitmap(位图资源直接解码，其余 Drawable 按固有尺寸绘制)。
     */
    public static Bitmap getBitmap(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(Utils.getApp().getResources(), resId);
        // decodeResource returns null for resources that are not bitmaps, such as vector or shape
        // XML, and these fall through to the Drawable path.
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = Utils.getApp().getResources().getDrawable(resId, null);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic size is -1 for drawables without one, such as plain colors; the floor of 1
        // keeps createBitmap from throwing.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到文件；recycle 为 true 时保存后回收。
     */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
        if (src == null || src.isRecycled() || file == null) {
            return false;
        }
        boolean ret = false;
        try (OutputStream os = new FileOutputStream(file)) {
            // Quality 100 is the highest setting for lossy formats; PNG ignores it.
            ret = src.compress(format, 100, os);
        } catch (IOException e) {
            LogUtils.e("ImageUtils", e);
        }
        // Recycling happens after the stream is closed, whether or not compression succeeded.
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return ret;
    }
}

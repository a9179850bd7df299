/*
 * Shows a placeholder at once and then swaps in a downloaded image that may have rounded corners.
 * setRoundImageWithURL tags the view with the URL and decodes the stream on a new background
 * thread. It posts the result back to the UI thread, and that step applies the bitmap only if the
 * tag still holds the same URL. Recycled rows therefore keep their newest request.
 */
package com.ellatro.in.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.miveren.rfutils.utils.LogUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * 显示网络图片的 ImageView：先显示默认图，图片下载完成后换上圆角图片
 */
public class WebImageView extends ImageView {

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param radius 圆角半径(dp)
     * @param round  false 时不做圆角
     */
    public void setRoundImageWithURL(final Context context, final String url, int defaultRes, final int radius, final boolean round) {
        // The placeholder and tag are set before the empty-URL check, so an empty URL still clears
        // the old tag. Any download still running for this view then fails the tag comparison.
        setImageResource(defaultRes);
        setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Streams that BitmapFactory cannot decode leave the placeholder in place, and
                // nothing is logged.
                if (bitmap == null) {
                    return;
                }
                // View.post runs the block on the UI thread, which is required for
                // setImageDrawable.
                post(() -> {
                    // 行被复用后不再显示旧地址的图片
                    if (!url.equals(getTag())) {
                        return;
                    }
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                    if (round) {
                        // The radius is in dp and is scaled by the display density. For example, 8
                        // dp at a density of 2.0 gives a 16 px corner radius.
                        drawable.setCornerRadius(radius * context.getResources().getDisplayMetrics().density);
                    }
                    setImageDrawable(drawable);
                });
            } catch (Exception e) {
                LogUtils.e("WebImageView", url, e);
            }
        }).start();
    }
}

/*
 * Supplies the customer-service SDK's image loader with bitmaps decoded through Fresco's image
 * pipeline. loadImageSync answers only from the bitmap memory cache and returns null on a miss, so
 * it starts no fetch. loadImage issues a full decode request and reports to the listener on the UI
 * thread. Both hand back an RGB_565 copy of the pipeline's bitmap, so the caller keeps a bitmap
 * after the pipeline's closeable reference is released. Fresco must already be initialized, since
 * both methods call Fresco.getImagePipeline().
 */
package com.miveren.qixin.subapps.qiyu;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class FrescoImageLoader implements UnicornImageLoader {

    /**
     * The constructor stores the application context rather than the one passed in, so an Activity
     * given here is not retained; it is only used as the caller context for pipeline requests.
     */
    private Context context;

    public FrescoImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // This cache check decides the whole result: on a miss the method falls through to return
        // null without requesting the image.
        final boolean isInMemoryCache = imagePipeline.isInBitmapMemoryCache(Uri.parse(uri));
        if (isInMemoryCache) {
            //获取图片
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
            // Resizing applies only when both sizes are positive; for example width 200 and height
            // 0 fetches at the decoded size with no ResizeOptions.
            if (width > 0 && height > 0) {
                builder.setResizeOptions(new ResizeOptions(width, height));
            }
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchImageFromBitmapCache(builder.build(), context);
            Bitmap bitmap = null;
            CloseableReference<CloseableImage> imageReference = null;
            try {
                // fetchImageFromBitmapCache reads only the memory cache, so the result is ready at
                // once; it can still be null if the entry was evicted after the check above.
                imageReference = dataSource.getResult();
                if (imageReference != null) {
                    CloseableImage image = imageReference.get();
                    if (image != null && image instanceof CloseableBitmap) {
                        Bitmap temp = ((CloseableBitmap) image).getUnderlyingBitmap();
                        if (temp != null && !temp.isRecycled()) {
                            // The copy is needed because the underlying bitmap belongs to the
                            // reference closed in the finally block. RGB_565 drops alpha and uses
                            // 2 bytes per pixel.
                            bitmap = temp.copy(Bitmap.Config.RGB_565, false);
                        }
                    }
                }
            } finally {
                // Closing both the data source and the reference releases the pipeline's hold;
                // closeSafely also accepts the null left when getResult returned nothing.
                dataSource.close();
                CloseableReference.closeSafely(imageReference);
            }
            return bitmap;
        }
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();

        // Unlike the sync path, fetchDecodedImage may fall back from memory to disk and network
        // before a result arrives.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);
        // The subscriber unwraps the bitmap, which is only valid during onNewResultImpl, so the
        // copy is made in the execute argument before the callback returns.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                if (listener != null) {
                    // doInBackground only rechecks the copy, and onPostExecute delivers on the
                    // main thread; a null copy (no bitmap or a recycled one) ends in
                    // onLoadFailed(null).
                    new AsyncTask<Bitmap, Void, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(Bitmap... params) {
                            Bitmap tmp = params[0];
                            if (tmp != null && !tmp.isRecycled()) {
                                return tmp;
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Bitmap res) {
                            if (res != null) {
                                listener.onLoadComplete(res);
                            } else {
                                listener.onLoadFailed(null);
                            }
                        }
                    }.execute(bitmap != null && !bitmap.isRecycled() ? bitmap.copy(Bitmap.Config.RGB_565, false) : null);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (listener != null) {
                    // Passes the Throwable recorded by the data source, so the listener sees why
                    // the fetch failed.
                    listener.onLoadFailed(dataSource.getFailureCause());
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}

/*
 * Binds an outgoing image message. It picks a local path, thumbnail first, and asks Fresco to
 * decode that file downsized and auto-rotated into the drawee view. When the final image arrives,
 * or the load fails, a controller listener resizes the view and reports the new width and height
 * through the AsyncCallBack passed to setData. calculateImageInfo scales the image so its longer
 * side is 150dp while keeping the aspect ratio. A missing path or file shows a failure placeholder
 * instead and leaves the view's size alone.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.util.ConvertUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class ChatSendImageViewHolder extends RuixinChatSendViewHolder {

    public LinearLayout chatMsgContentContainer;        // 对应的带有选择按钮的父布局
    public LinearLayout chatMsgContentView;             // 对应的发送或者接收的父布局
    public ImageView chatMsgSendFail;                   // 对应的发送失败选项
    public ProgressBar chatMsgProgressbar;              // 对应的发送进度条,用来显示发送的进度
    public RelativeLayout chatMsgContentLayout;         // 对应的消息主体的父布局
    public SimpleDraweeView chatMsgContentImage;        // 对应显示的图片

    /**
     * Looks up every view once, so setData only rebinds values.
     */
    public ChatSendImageViewHolder(int layoutId, ViewGroup viewgroup, List<Map<String, SoftReference<String>>> nameMap, OnRecycleItemClickListener itemClickListener, OnIMImgClickListener imgClickListener
    ) {
        super(layoutId, viewgroup, nameMap, itemClickListener, imgClickListener);
        chatMsgContentContainer = (LinearLayout) getView(R.id.chat_msg_content_container);
        chatMsgContentView = (LinearLayout) getView(R.id.chat_msg_content_view);
        chatMsgSendFail = (ImageView) getView(R.id.chat_msg_sendFail);
        chatMsgProgressbar = (ProgressBar) getView(R.id.chat_msg_progressbar);
        chatMsgContentLayout = (RelativeLayout) getView(R.id.chat_msg_content_layout);
        chatMsgContentImage = (SimpleDraweeView) getView(R.id.chat_msg_content_image);
    }

    @Override
    public void setData(BaseChatMessage baseChatMessage, int position, AsyncCallBack callBack) {
        super.setData(baseChatMessage, position, callBack);

        FileContent fileMsgContent = baseChatMessage.getFileMsgContent();
        // The thumbnail wins over the full file path. If both are empty, the path stays empty and
        // the placeholder is shown.
        String imagePath = "";
        if (!TextUtils.isEmpty(fileMsgContent.getFileThumbnails())) {
            imagePath = fileMsgContent.getFileThumbnails();
        } else if (!TextUtils.isEmpty(fileMsgContent.getFilePath())) {
            imagePath = fileMsgContent.getFilePath();
        }
        if (!TextUtils.isEmpty(imagePath)) {
            File f = new File(imagePath);
            // Both checks must pass, so a directory or a deleted file also gets the placeholder.
            if (f.exists() && f.isFile()) {
                // The resize options ask the decoder for about 80dp by 80dp, which keeps decoded
                // bitmaps small. The on-screen size is set later by the listener.
                ResizeOptions resizeOptions = new ResizeOptions(ConvertUtils.dp2px(80), ConvertUtils.dp2px( 80));
                // autoRotate turns the image by its EXIF orientation, and local thumbnail previews
                // let Fresco show an embedded thumbnail before the full decode.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.fromFile(f))
                        .setRotationOptions(RotationOptions.autoRotate())
                        .setLocalThumbnailPreviewsEnabled(true)
                        .setResizeOptions(resizeOptions)
                        .build();

                // Both the success and failure paths change this one captured LayoutParams object.
                // They then reapply it with setLayoutParams, so the view is measured again.
                final ViewGroup.LayoutParams layoutParams = chatMsgContentImage.getLayoutParams();
                BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        super.onSubmit(id, callerContext);
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // With a null imageInfo the view keeps its current size and the callback
                        // is not called.
                        if (imageInfo != null) {
                            // wh holds height at index 0 and width at index 1, while onImageFinish
                            // takes width first; hence the call passes wh[1] and then wh[0].
                            int[] wh = calculateImageInfo(imageInfo);
                            layoutParams.height = wh[0];
                            LogUtils.d("viewholder","------------viewholder image height:" + layoutParams.height + "----------------");
                            if (callBack != null) {
                                callBack.onImageFinish(wh[1], wh[0]);
                            }
                            layoutParams.width = wh[1];
                            chatMsgContentImage.setLayoutParams(layoutParams);
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                        super.onIntermediateImageSet(id, imageInfo);
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // inJustDecodeBounds makes decodeResource fill only outWidth and outHeight
                        // without allocating a bitmap. The view then takes the failure drawable's
                        // decoded size, and the callback gets that same width and height.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeResource(getContext().getResources(), R.drawable.common_image_failed, options);
                        int oldHeight = options.outHeight;
                        int oldWidth = options.outWidth;
                        layoutParams.height = oldHeight;
                        if (callBack != null) {
                            callBack.onImageFinish(oldWidth, oldHeight);
                        }
                        layoutParams.width = oldWidth;
                        chatMsgContentImage.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onRelease(String id) {
                        super.onRelease(id);
                    }
                };

                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                // Passing the view's current controller lets Fresco reuse it instead of allocating
                // a new one on each bind of a recycled row.
                PipelineDraweeControllerBuilder controllerBuilder = builder.setOldController(chatMsgContentImage.getController());
                PipelineDraweeControllerBuilder newControllerBuilder = controllerBuilder.setControllerListener(listener);
                PipelineDraweeControllerBuilder newController = newControllerBuilder.setImageRequest(request);
                AbstractDraweeController build = newController.build();
                chatMsgContentImage.setController(build);
            } else {
                // The placeholder is set directly by resource URI with no listener, so the view's
                // size stays as it was and the callback is not called.
                chatMsgContentImage.setImageURI(FileUtils.getResourceUri(R.drawable.common_image_failed));
            }
        } else {
            chatMsgContentImage.setImageURI(FileUtils.getResourceUri(R.drawable.common_image_failed));
        }
        // The handlers are bound on every path, including the placeholder ones.
        chatMsgContentImage.setOnClickListener(obtainClickListener(position));
        chatMsgContentImage.setOnLongClickListener(obtainLongClickListener(position));
    }

    /**
     * Returns {height, width} in pixels, with the longer side fixed at 150dp and the other side
     * scaled by the aspect ratio. An image 600 high by 300 wide gives height maxH and width
     * 300*maxH/600 = maxH/2. An image 800 wide by 400 high gives width maxH and height maxH/2.
     * Square images take the first branch, so both sides equal maxH. Images smaller than 150dp are
     * enlarged too. The float result is truncated by the cast, so 149.85 becomes 149.
     */
    private int[] calculateImageInfo(ImageInfo imageInfo) {
        int[] result = new int[2];
        int origHeight = imageInfo.getHeight();
        int origWidth = imageInfo.getWidth();

        ConvertUtils.dp2px(40);
        int maxH = ConvertUtils.dp2px( 150);
        int h;
        int w;
        if ((origHeight - origWidth) >= 0) { // 高大于宽
            h = maxH;
            w = (int) (origWidth * maxH / (float) origHeight);
        } else {
            h = (int) (origHeight * maxH / (float) origWidth);
            w = maxH;
        }
        result[0] = h;
        result[1] = w;
        return result;
    }

}

/*
 * Binds a received image message into a chat row. Messages still arriving or failed show
 * placeholder drawables. Received messages load a local file, thumbnail first, through a Fresco
 * request downsized to 80dp. When the final image is set, the view's layout params are resized so
 * the long side is 150dp with the aspect ratio kept, and the new size is passed to the
 * AsyncCallBack when one is given. A path that is empty or not an existing regular file falls back
 * to the failed drawable.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.miveren.qixin.R;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.ui.widget.avatar.PersonAvatarView;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.util.ConvertUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 图片item 接收方
 */
public class ChatReceiveImageViewHolder extends RuixinChatReceivedViewHolder {

    public LinearLayout chatMsgContentContainer;
    public RelativeLayout chatMsgContentLayout;
    public PersonAvatarView chatMsgImgContentLayout;
    public SimpleDraweeView chatMsgContentImage; //图片


    public ChatReceiveImageViewHolder(@LayoutRes int layoutRes, ViewGroup parent, List<Map<String, SoftReference<String>>> avatarBeanList, OnRecycleItemClickListener onItemClickLisntenr, OnIMImgClickListener imgClickListener) {
        super(layoutRes, parent, avatarBeanList, onItemClickLisntenr, imgClickListener);
        chatMsgContentContainer = (LinearLayout) getView(R.id.chat_msg_content_container);
        chatMsgContentLayout = (RelativeLayout) getView(R.id.chat_msg_content_layout);
        chatMsgContentImage = (SimpleDraweeView) getView(R.id.chat_msg_content_image);
        chatMsgImgContentLayout = (PersonAvatarView) getView(R.id.chat_msg_userhead_img);
    }

    @Override
    public void setData(BaseChatMessage message, final int p, AsyncCallBack callBack) {
        super.setData(message, p, callBack);
        // Only the received branch reads this content, and it reads the paths unconditionally
        // there, so the message must carry file content for those statuses.
        final FileContent photoContent = message.getFileMsgContent();
        //根据消息的状态设置默认占位图
        if (message.getMsgStatus() == RuixinMessage.MsgStatus.RECEIVING) {
            chatMsgContentImage.setImageURI(FileUtils.getResourceUri(R.drawable.common_image_default));
        } else if (message.getMsgStatus() == RuixinMessage.MsgStatus.RECEIVEFAILED) {
            chatMsgContentImage.setImageURI(FileUtils.getResourceUri(R.drawable.common_image_failed));
        } else if (message.getMsgStatus() == RuixinMessage.MsgStatus.RECEIVESUCCESS || message.getMsgStatus() == RuixinMessage.MsgStatus.RECEIVED) {
            // Stays empty when both the thumbnail and the original path are empty, which leads to
            // the failed drawable below.
            String photoPath = "";
            //更新图片：优先使用缩略图，其次原图
            if (!TextUtils.isEmpty(photoContent.getFileThumbnails())) {
                photoPath = photoContent.getFileThumbnails();
            } else if (!TextUtils.isEmpty(photoContent.getFilePath())) {
                photoPath = photoContent.getFilePath();
            }
            boolean isFileExists = false;
            if(!TextUtils.isEmpty(photoPath)) {
                File tmp = new File(photoPath);
                // Only an existing regular file is loaded; a directory or a deleted file leaves
                // isFileExists false.
                if (tmp.exists() && tmp.isFile()) {
                    isFileExists = true;
                    // 80dp is only the decode size hint; the displayed size is set later from the
                    // decoded image's own dimensions.
                    int width = ConvertUtils.dp2px(80);
                    int height = ConvertUtils.dp2px(80);
                    ResizeOptions resizeOptions = new ResizeOptions(width, height);
                    // autoRotate applies the file's EXIF rotation before sizing. Local thumbnail
                    // previews may show an embedded preview while the full decode runs.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(tmp))
                            .setRotationOptions(RotationOptions.autoRotate())
                            .setLocalThumbnailPreviewsEnabled(true)
                            .setResizeOptions(resizeOptions)
                            .build();
                    // Captured once here and changed inside the listener; setLayoutParams must be
                    // called again after changing it so the view requests a new layout.
                    final ViewGroup.LayoutParams layoutParams = chatMsgContentImage.getLayoutParams();
                    BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onSubmit(String id, Object callerContext) {
                            super.onSubmit(id, callerContext);
                        }

                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                            // No info means there is nothing to size against, so the layout params
                            // keep their previous values.
                            if (imageInfo == null) {
                                return;
                            }
                            // bounds holds {height, width} from calculateImageInfo, fitted so the
                            // longer side is 150dp.
                            int[] bounds = calculateImageInfo(imageInfo);
                            layoutParams.height = bounds[0];
                            // Arguments are width then height, the reverse of the bounds array
                            // order.
                            if(callBack != null) callBack.onImageFinish(bounds[1], bounds[0]);
                            layoutParams.width = bounds[1];
                            chatMsgContentImage.setLayoutParams(layoutParams);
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
                            // inJustDecodeBounds reads only the failed drawable's pixel size
                            // without allocating a bitmap, and the view then takes that drawable's
                            // size.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeResource(getContext().getResources(), R.drawable.common_image_failed, options);
                            int imageHeight = options.outHeight;
                            int imageWidth = options.outWidth;
                            layoutParams.height = imageHeight;
                            if(callBack != null) callBack.onImageFinish(imageWidth, imageHeight);
                            layoutParams.width = imageWidth;
                            chatMsgContentImage.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onRelease(String id) {
                            super.onRelease(id);
                        }
                    };
                    // Passing the old controller lets Fresco reuse it when the holder is rebound,
                    // instead of building a fresh one each time.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setOldController(chatMsgContentImage.getController())
                            .setControllerListener(controllerListener)
                            .setImageRequest(request)
                            .build();
                    // Setting the controller starts the request; the listener callbacks arrive
                    // later, after setData has returned.
                    chatMsgContentImage.setController(controller);
                }
            }
            if(!isFileExists) {
                chatMsgContentImage.setImageURI(FileUtils.getResourceUri(R.drawable.common_image_failed));
            }
        } else {
            chatMsgContentImage.setImageURI(FileUtils.getResourceUri(R.drawable.common_image_default));
        }

        // Listeners are set for every status, including the placeholder cases.
        chatMsgContentImage.setOnClickListener(obtainClickListener(p));
        chatMsgContentImage.setOnLongClickListener(obtainLongClickListener(p));
        chatMsgImgContentLayout.setOnLongClickListener(setIMImgLongClickListener(p));
        chatMsgImgContentLayout.setOnClickListener(setIMImgClickListener(p));
    }

    /**
     * 按长边缩放到固定尺寸，返回 {高, 宽}
     */
    private int[] calculateImageInfo(ImageInfo imageInfo) {
        int[] bounds = new int[2];
        int imageHeight = imageInfo.getHeight();
        int imageWidth = imageInfo.getWidth();
        ConvertUtils.dp2px(40);
        int details = ConvertUtils.dp2px(150);
        int rightWidth;
        int rightHeight;
        // Ties go to the height branch. Example with 150dp = 450px: a 1200-wide by 900-tall image
        // takes the else branch, giving width 450 and height 900*450/1200 = 337. A 600 by 600
        // image becomes 450 by 450.
        if((imageHeight - imageWidth) >= 0) {
            rightHeight = details;
            // The product is cast to float so the division keeps its fraction until the final int
            // cast truncates it.
            rightWidth = (int) (((float) (imageWidth * details) / imageHeight));
        } else {
            rightWidth = details;
            rightHeight = (int) (((float) (imageHeight * details) / imageWidth));
        }
        bounds[0] = rightHeight;
        bounds[1] = rightWidth;
        return bounds;
    }
}

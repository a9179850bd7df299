/*
 * An ImageView that shows a person's avatar from a URI string or a bitmap, drawn at half opacity
 * when the person's state is UNUSED.
 */
package com.miveren.qixin.ui.widget.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 人员头像：显示头像图片，停用人员的头像半透明
 */
public class PersonAvatarView extends ImageView {

    /**
     * 人员状态：USED 使用中，UNUSED 已停用
     */
    public enum AvatarState {
        USED, UNUSED
    }

    public PersonAvatarView(Context context) {
        super(context);
    }

    public PersonAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAvatar(String avatarUri, AvatarState state) {
        // A null or empty string clears the image instead of being parsed.
        setImageURI(avatarUri == null || avatarUri.isEmpty() ? null : Uri.parse(avatarUri));
        // Alpha is set on every call, so a reused view returns to full opacity for USED or a null
        // state.
        setAlpha(state == AvatarState.UNUSED ? 0.5f : 1f);
    }

    public void showAvatarBitmap(Bitmap avatar, AvatarState state) {
        setImageBitmap(avatar);
        setAlpha(state == AvatarState.UNUSED ? 0.5f : 1f);
    }
}

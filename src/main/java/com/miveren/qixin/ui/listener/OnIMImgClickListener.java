/*
 * Tap and long-press callbacks for a chat avatar, with its row position.
 */
package com.miveren.qixin.ui.listener;

import android.view.View;

/**
 * 聊天列表中头像的点击与长按
 */
public interface OnIMImgClickListener {

    void onIMImgClick(View v, int position);

    void onIMImgLongClick(View v, int position);
}

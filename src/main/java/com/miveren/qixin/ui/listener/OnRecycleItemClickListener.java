/*
 * Tap and long-press callbacks for a chat row, with its row position.
 */
package com.miveren.qixin.ui.listener;

import android.view.View;

/**
 * 聊天列表条目的点击与长按
 */
public interface OnRecycleItemClickListener {

    void onClick(View v, int position);

    void onLongClick(View v, int position);
}

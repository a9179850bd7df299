/*
 * Holds the views of one group-file list row. They are looked up by id once, when the holder is
 * created, so an adapter can fill the public fields directly on each bind without searching the
 * view tree again. It has no binding logic of its own.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;

public class GroupFileViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout groupFileItemLayout;
    public SimpleDraweeView groupFileItemIv;
    public ImageView groupFileItemMore;
    public TextView groupFileItemName;
    public LinearLayout groupFileItemInfo;
    public TextView groupFileItemSize;
    public TextView groupFileItemAuthor;
    public TextView groupFileItemDownloadTimes;
    public TextView groupFileItemValidate;
    public ImageView groupFileItemDownloadIv;



    /**
     * itemView must come from a layout containing every id below. A missing id leaves its field
     * null, and for the download-times view the visibility call would then throw.
     */
    public GroupFileViewHolder(View itemView) {
        super(itemView);
        groupFileItemLayout = (RelativeLayout) itemView.findViewById(R.id.group_file_item_layout);
        groupFileItemIv = (SimpleDraweeView) itemView.findViewById(R.id.group_file_item_iv);
        groupFileItemMore = (ImageView) itemView.findViewById(R.id.group_file_item_more);
        groupFileItemName = (TextView) itemView.findViewById(R.id.group_file_item_name);
        groupFileItemInfo = (LinearLayout) itemView.findViewById(R.id.group_file_item_info);
        groupFileItemSize = (TextView) itemView.findViewById(R.id.group_file_item_size);
        groupFileItemAuthor = (TextView) itemView.findViewById(R.id.group_file_item_author);
        groupFileItemDownloadTimes = (TextView) itemView.findViewById(R.id.group_file_item_download_times);
        groupFileItemValidate = (TextView) itemView.findViewById(R.id.group_file_item_validate);
        groupFileItemDownloadIv = (ImageView) itemView.findViewById(R.id.group_file_item_download_iv);
        // The download count starts INVISIBLE, which keeps its space; nothing in this holder makes
        // it visible again.
        groupFileItemDownloadTimes.setVisibility(View.INVISIBLE);
    }
}

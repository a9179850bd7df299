/*
 * Lists subscribed public accounts in a ListView, one row per PubSubEntity, showing name, avatar,
 * closed marker, description, a subscriber count and, where a new initial group starts, a letter
 * header. getView reuses rows through a ViewHolder kept in each row's tag, so it sets the
 * visibility of every optional view on each bind because recycled rows still carry the previous
 * entity's state. The letter header comes from comparing the parsed initial of the current name
 * with that of the previous row, so headers only group correctly when the list is already ordered
 * by name. setContactList swaps the backing list and refreshes; getContactList returns the same
 * list object the adapter reads.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.utils.util.PinYinUtil;

import java.util.List;

public class PubSubListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PubSubEntity> mPubsubList;
    /**
     * Gates the letter headers; when false every header is hidden.
     */
    private boolean showAlpha = true;

    public PubSubListAdapter(Context cxt, List<PubSubEntity> pubsubList) {
        mContext = cxt;
        mPubsubList = pubsubList;
    }

    @Override
    public int getCount() {
        return mPubsubList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPubsubList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View v = null;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in a ViewHolder stored in the tag, letting later binds skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(mContext)
                    .inflate(R.layout.pubsub_attention_item, null);
            holder.userhead = (SimpleDraweeView) v
                    .findViewById(R.id.pubsub_userhead);
            holder.username = (TextView) v.findViewById(R.id.pubsub_name);
            holder.closed = (ImageView) v.findViewById(R.id.pubsub_info_img_closed);
            holder.description = (TextView) v.findViewById(R.id.pubsub_description);
            holder.num = (TextView) v.findViewById(R.id.pubsub_pnum);
            holder.alpha = (TextView) v.findViewById(R.id.alpha_text);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        PubSubEntity entity = mPubsubList.get(position);
        if (entity != null) {
            holder.username.setText(entity.getNodeName());
            //图片的加载在这里实现。
            if (!TextUtils.isEmpty(entity.getAvatar())) {
                holder.userhead.setImageURI(entity.getAvatar());
            } else {
                // A null URI is set explicitly so a recycled row does not keep showing the
                // previous entity's avatar.
                holder.userhead.setImageURI((String) null);
            }
            // Only node type 2 shows the closed marker; a null or any other type hides it, and
            // INVISIBLE keeps the icon's space in the layout.
            if (entity.getNodeType() != null) {
                if (entity.getNodeType() == 2) {
                    holder.closed.setVisibility(View.VISIBLE);
                } else {
                    holder.closed.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.closed.setVisibility(View.INVISIBLE);
            }
            if (showAlpha && !TextUtils.isEmpty(entity.getNodeName())) {
                // Row 0 has no previous row, so "!" serves as the previous value and the header
                // shows unless curAlpha equals it.
                String lastAlpha = "!";
                if (position > 0) {
                    lastAlpha = PinYinUtil.parseZhongWen2Alpha(mPubsubList.get(position - 1).getNodeName());
                }
                String curAlpha = PinYinUtil.parseZhongWen2Alpha(entity.getNodeName());
                // A header appears only where the parsed initial changes: if rows 3 and 4 parse to
                // the same value, row 4 hides its header; a null result for the previous name also
                // hides it.
                if (lastAlpha == null || lastAlpha.equals(curAlpha)) {
                    holder.alpha.setVisibility(View.GONE);
                } else {
                    holder.alpha.setVisibility(View.VISIBLE);
                    holder.alpha.setText(curAlpha);
                }
            } else {
                holder.alpha.setVisibility(View.GONE);
            }

            // A null or zero count shows the fixed no-subscriber text in grey instead of the
            // styled count.
            if (entity.getSubCount() != null && entity.getSubCount() != 0) {
                SpannableString styledText = new SpannableString(entity.getSubCount() + " " + mContext.getResources().getString(R.string.renyiguanzhu));
                // The count digits get the blue span; for a count of 128 the span covers
                // characters 0 up to 3.
                styledText.setSpan(new ForegroundColorSpan(Color.rgb(84, 136, 200)), 0, entity.getSubCount()
                        .toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The grey span starts where the digits end and runs four characters, covering the
                // separating space and the next three characters; for 128 that is indices 3 up to
                // 7, end exclusive.
                styledText.setSpan(
                        new ForegroundColorSpan(Color.rgb(145, 145, 145)),
                        entity.getSubCount().toString().length(), entity
                                .getSubCount().toString().length() + 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.num.setText(styledText);
            } else {
                holder.num.setText(mContext.getResources().getString(R.string.zanwurenguanzhu));
                holder.num.setTextColor(Color.rgb(145, 145, 145));
            }
            holder.description.setText(entity.getDescription());
        }
        return v;
    }

    /**
     * Holds the looked-up child views of one inflated row so they are found only once per row.
     */
    private class ViewHolder {

        SimpleDraweeView userhead;
        TextView username;
        ImageView closed;
        TextView description;
        TextView num;
        public TextView alpha;
    }

    public List<PubSubEntity> getContactList() {
        return mPubsubList;
    }

    /**
     * Replaces the list reference itself, not a copy, and triggers a full rebind of the visible
     * rows.
     */
    public void setContactList(List<PubSubEntity> mPubsubList) {
        this.mPubsubList = mPubsubList;
        notifyDataSetChanged();
    }
}

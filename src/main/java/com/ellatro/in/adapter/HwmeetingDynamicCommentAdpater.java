/*
 * Lists comment entries, each row showing the commenter's head image, name, content and time. Rows
 * are reused through the ViewHolder tag. The head image is loaded from its URL as a rounded image,
 * or reset to the default head when the URL is empty.
 */
package com.ellatro.in.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellatro.in.R;
import com.ellatro.in.bean.HwmeetingCommentPraiseBean;
import com.ellatro.in.util.Utils;
import com.ellatro.in.view.WebImageView;

import java.util.ArrayList;

public class HwmeetingDynamicCommentAdpater extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private ArrayList<HwmeetingCommentPraiseBean> list = null;
	private Context context;

	public HwmeetingDynamicCommentAdpater(ArrayList<HwmeetingCommentPraiseBean> list,
			Context context) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.ehuilib_hwmeeting_comment_list_item, null);
			holder = new ViewHolder();
			// Setting the tag before the lookups works because the tag holds the same holder
			// object that is filled in just below.
			convertView.setTag(holder);
			holder.headimage = (WebImageView) convertView
					.findViewById(R.id.comment_headimage);
			holder.username = (TextView) convertView
					.findViewById(R.id.comment_user_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Looked up on each call instead of being kept in the ViewHolder. Only the first row shows
		// this icon; the others use INVISIBLE so they keep its space and stay aligned.
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon_comment);
		if(position==0){
			icon.setVisibility(View.VISIBLE);
		}else{
			icon.setVisibility(View.INVISIBLE);
		}
		holder.username.setText(list.get(position).getUserName());
		// The content passes through Utils.formatImage with the context before display, rather
		// than being set as plain text.
		holder.content.setText(Utils.formatImage(list.get(position).getContent(),
				context));
		holder.time.setText(list.get(position).getTime());

		// An empty head URL shows the default head image, so a recycled row never keeps the previous user's one.
		if (!TextUtils.isEmpty(list.get(position).getUserHead())) {
			holder.headimage.setRoundImageWithURL(context, list.get(position)
					.getUserHead(), R.drawable.ehuilib_default_contacts_head, 1, true);
		} else {
			holder.headimage.setTag(null);
			holder.headimage.setImageResource(R.drawable.ehuilib_default_contacts_head);
		}

		return convertView;
	}

	private final class ViewHolder {

		WebImageView headimage;
		public TextView username, content, time;
	}

}

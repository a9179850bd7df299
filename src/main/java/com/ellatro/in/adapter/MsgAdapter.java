/*
 * Binds MsgBean entries to rows showing a title, content, time and a type marker. Content is
 * parsed as HTML, with one ImageGetter created per adapter supplying images for the content view.
 * Rows are reused through the MyHolder tag.
 */
package com.ellatro.in.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellatro.in.R;
import com.ellatro.in.bean.MsgBean;

import java.util.List;

import sk.virtualvoid.html.ImageGetter;

public class MsgAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private MyHolder myHolder;
	private List<MsgBean> mList;
	/**
	 * Shared by all rows. getView asks it for a per-row Html.ImageGetter bound to that row's
	 * content view and text.
	 */
	private ImageGetter imageGetter;

	public MsgAdapter(Context mContext, List<MsgBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
		imageGetter = new ImageGetter(this.mContext);
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int pos) {
		return mList.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(final int index, View v, ViewGroup p) {
		if (v == null) {
			myHolder = new MyHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.ehuilib_msg_item, null);
			myHolder.title = (TextView) v.findViewById(R.id.text_msg_title);
			myHolder.content = (TextView) v.findViewById(R.id.text_msg_content);
			myHolder.time = (TextView) v.findViewById(R.id.text_msg_time);
			myHolder.type = (TextView) v.findViewById(R.id.text_msg_type);
			v.setTag(myHolder);
		} else {
			myHolder = (MyHolder) v.getTag();
		}

		myHolder.title.setText(mList.get(index).getTitle());

		String cnt = mList.get(index).getContent();
		// Content is rendered as HTML, with the getter handling its img tags. Empty or null
		// content clears the view, so a recycled row shows no earlier message's text.
		if (!TextUtils.isEmpty(cnt)) {
			Html.ImageGetter img = imageGetter.create(0, cnt, myHolder.content);
			myHolder.content.setText(Html.fromHtml(cnt, img, null));
		} else {
			myHolder.content.setText("");
		}
		myHolder.time.setText(mList.get(index).getTime());
		// Only the type string "1" selects the ehuilib_msg_s background. Any other value,
		// including null, selects the tip background.
		if ("1".equals(mList.get(index).getType())) {
			myHolder.type.setBackgroundResource(R.drawable.ehuilib_msg_s);
		} else {
			myHolder.type.setBackgroundResource(R.drawable.ehuilib_msg_tip);
		}
		return v;
	}

	class MyHolder {
		TextView title, content;
		TextView type;
		TextView time;
	}
}

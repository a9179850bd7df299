/*
 * Fills a grid with EventBean entries, each cell showing the bean's title with its background
 * resource drawn above the text. Cell height is fixed at inflation from the grid height passed in,
 * and recycled cells are reused through the MyHolder tag.
 */
package com.ellatro.in.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellatro.in.R;
import com.ellatro.in.bean.EventBean;

import java.util.List;

public class ModelAdapter extends BaseAdapter {
	private Context mContext;
	private MyHolder myHolder;
	private List<EventBean> mList;

	private int gridviewHeight;//传递过来的gridview的高度

	public ModelAdapter(Context mContext, List<EventBean> mList,
			int gridviewHeight) {
		this.mContext = mContext;
		this.mList = mList;
		this.gridviewHeight = gridviewHeight;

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

	@SuppressLint("InflateParams")
	public View getView(final int index, View v, ViewGroup p) {
		if (v == null) {
			myHolder = new MyHolder();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.ehuilib_event_detail_item, null);
			/* 每项高度为gridview高度的三分之一 */
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, gridviewHeight / 3);
			// For example, a grid 600 px high gives cells 200 px high. Integer division drops any
			// remainder, and recycled cells keep the height set here.
			v.setLayoutParams(param);
			myHolder.title = (TextView) v
					.findViewById(R.id.text_event_model_name);
			v.setTag(myHolder);
		} else {
			myHolder = (MyHolder) v.getTag();
		}
		// getBackground must return a valid drawable resource id, since it is passed straight to
		// getDrawable.
		int img_id = mList.get(index).getBackground();
		Drawable drawable = mContext.getResources().getDrawable(img_id);
		myHolder.title.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
				null, null);
		myHolder.title.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
				null, null);
		myHolder.title.setText(mList.get(index).getTitle());
		return v;
	}

	class MyHolder {
		TextView title;
	}
}

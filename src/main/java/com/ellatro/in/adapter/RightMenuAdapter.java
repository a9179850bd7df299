/*
 * Binds ItemBean entries to menu rows, each showing the bean's icon resource and title, and reuses
 * recycled rows through the ViewHolder tag.
 */
package com.ellatro.in.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellatro.in.R;
import com.ellatro.in.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class RightMenuAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this empty list with the one passed in, which the adapter then
	 * reads directly.
	 */
	private List<ItemBean> mList = new ArrayList<ItemBean>();
	private LayoutInflater mInflater;
	
	public RightMenuAdapter(Context context, List<ItemBean> list) {
		mList  = list;
		mInflater = LayoutInflater.from(context) ;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ItemBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(null == convertView) {
			convertView = mInflater.inflate(R.layout.ehuilib_right_menu_item, null);
			holder = new ViewHolder();
			holder.iconImageView = (ImageView) convertView.findViewById(R.id.pop_icon_ImageView);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.pop_name_TextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ItemBean bean = mList.get(position);
		// bean.icon must be a valid drawable resource id.
		holder.iconImageView.setImageResource(bean.icon);
		holder.nameTextView.setText(bean.title);		
		return convertView;
	}

	private class ViewHolder {
		ImageView iconImageView;
		TextView nameTextView;
	}
}

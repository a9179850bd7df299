/*
 * Shows a list of FileBean entries, one row per bean showing only its file name, and reuses
 * recycled rows through the MyHolder tag.
 */
package com.ellatro.in.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellatro.in.R;
import com.ellatro.in.bean.FileBean;

import java.util.List;

public class GroupAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private MyHolder myHolder;
	private List<FileBean> mList;

	public GroupAdapter(Context mContext, List<FileBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int pos) {
		return mList.get(pos);
	}

	public long getItemId(int pos) {
		// The id is just the position, so it changes when the list is reordered.
		return pos;
	}

	public View getView(final int index, View v, ViewGroup p) {
		if(v==null){
			myHolder = new MyHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.file_group_item, null);
			myHolder.name = (TextView) v.findViewById(R.id.text_file_groupname);		
			v.setTag(myHolder);
		}else {
			myHolder = (MyHolder)v.getTag();
		}	
		String name = mList.get(index).getFilename();
		myHolder.name.setText(name);	
		return v;
	}

	
	class MyHolder{
		TextView name;
	}
}

/*
 * Binds a list of EventBean entries to list rows, each showing a title, a time range, a location
 * and a status icon. getView reuses a recycled row through its MyHolder tag, or inflates a new one
 * and caps the title width against the screen width at that point. It then fills every field
 * except the title inside one try block. Any failure while building the time, address or status
 * leaves the row with empty time, a hidden address and no status icon.
 */
package com.ellatro.in.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellatro.in.R;
import com.ellatro.in.bean.EventBean;

import java.util.List;

public class EventAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it is only
	 * meaningful within a single call.
	 */
	private MyHolder myHolder;
	private List<EventBean> mList;
	/**
	 * Scratch field holding the time range text built for the current row.
	 */
	String time;

	public EventAdapter(Context mContext, List<EventBean> mList) {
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
		return pos;
	}

	public View getView(final int index, View v, ViewGroup p) {
		if (v == null) {
			myHolder = new MyHolder();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.ehuilib_event_item, null);
			myHolder.title = (TextView) v.findViewById(R.id.text_event_title);
			myHolder.address = (TextView) v.findViewById(R.id.text_event_address);
			myHolder.time = (TextView) v.findViewById(R.id.text_event_time);
			myHolder.statu = (TextView) v.findViewById(R.id.text_event_statu);
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			// Computed only when a row is inflated, so recycled rows keep the width set then. For
			// example, a 1080 px screen and a 300 px dimension cap the title at 780 px.
			int screenWidth = wm.getDefaultDisplay().getWidth();
			myHolder.title.setMaxWidth((int) (screenWidth -mContext
					.getResources().getDimension(R.dimen.event_maxwidth)));
			v.setTag(myHolder);
		} else {
			myHolder = (MyHolder) v.getTag();
		}
		myHolder.title.setText(mList.get(index).getTitle());
		try {
			// The indexes assume start and end strings shaped like yyyy-MM-dd HH:mm: chars 5–9 are
			// MM-dd and chars from 11 on are HH:mm. The same day gives "start ～ HH:mm", otherwise
			// "start ～ MM-dd HH:mm". A shorter string throws, and the catch below clears the row.
			if (mList.get(index).getTime().substring(5, 10).equals(mList.get(index).getEndtime().substring(5, 10))) {
				time = mList.get(index).getTime()
						+ " ～ "
						+ mList.get(index).getEndtime().substring(11, mList.get(index).getEndtime().length());
			} else {
				time = mList.get(index).getTime()
						+ " ～ "
						+ mList.get(index).getEndtime().substring(5, mList.get(index).getEndtime().length());
			}
			myHolder.time.setText(time);

			// A part counts as missing only when it equals the literal string "null". A real null
			// reference counts as present.
			String country = mList.get(index).getCountry();
			String city = mList.get(index).getCity();
			String distr = mList.get(index).getAddress();

			myHolder.address.setVisibility(View.VISIBLE);
			if (!"null".equals(country) && !"null".equals(city)
					&& !"null".equals(distr)) {
				// The parts are joined without separators. When any part is missing, only the
				// address part is shown, and the field is hidden when that is missing too.
				myHolder.address.setText(country + city + distr);
			} else {
				if (!"null".equals(distr)) {
					myHolder.address.setText(distr);
				} else {
					myHolder.address.setVisibility(View.GONE);
				}
			}

			int statu = mList.get(index).getStatu();
			Drawable statu_pic = null;
			// Statuses 1, 2 and 3 each pick a drawable sized to its minimum width and height and
			// place it at the right of the status text. Any other value leaves whatever drawable
			// the view already had.
			switch (statu) {
			case 1://未开始
				statu_pic = mContext.getResources().getDrawable(
						R.drawable.e_ustart);
				statu_pic.setBounds(0, 0, statu_pic.getMinimumWidth(),
						statu_pic.getMinimumHeight());
				myHolder.statu.setCompoundDrawables(null, null, statu_pic, null);
				break;
			case 2://进行中
				statu_pic = mContext.getResources().getDrawable(
						R.drawable.e_ing);
				statu_pic.setBounds(0, 0, statu_pic.getMinimumWidth(),
						statu_pic.getMinimumHeight());
				myHolder.statu.setCompoundDrawables(null, null, statu_pic, null);
				break;
			case 3:
				statu_pic = mContext.getResources().getDrawable(
						R.drawable.e_end);
				statu_pic.setBounds(0, 0, statu_pic.getMinimumWidth(),
						statu_pic.getMinimumHeight());
				myHolder.statu.setCompoundDrawables(null, null, statu_pic, null);
				break;
			}
		} catch (Exception e) {
			// Reached on any exception above, including a too-short time string. Resetting these
			// three views keeps a recycled row from showing another event's values, while the
			// title set before the try stays.
			myHolder.time.setText("");
			myHolder.address.setVisibility(View.GONE);
			myHolder.statu.setCompoundDrawables(null, null, null, null);
		}
		return v;
	}

	class MyHolder {
		TextView title;
		TextView address;
		TextView time;
		TextView statu;
	}
}

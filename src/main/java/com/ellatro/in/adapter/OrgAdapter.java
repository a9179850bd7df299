/*
 * Lists contacts with a name, a round head image and a check box, and keeps the selection in the
 * shared EhuiApplication.list and in the isSelected map keyed by contact id. Clicking a check box
 * toggles the contact in both, then broadcasts the new selection size under two actions. Rows
 * already in EhuiApplication.list are shown checked. The row whose id equals GlobalVariable.userID
 * gets a fixed background and no click handler.
 */
package com.ellatro.in.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellatro.in.EhuiApplication;
import com.ellatro.in.R;
import com.ellatro.in.bean.ContactBean;
import com.ellatro.in.bean.GlobalVariable;
import com.ellatro.in.view.WebImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class OrgAdapter extends BaseAdapter {

	private Context mContext;
	public MyHolder myHolder;

	private List<ContactBean> mList;

	private ContactBean mSelectBean;

	private ContactListener mListener;


	private boolean isCheck = false;
	String userid;

	private String userids;

	// Maps each contact id to its checked state. It is filled with false for every contact at
	// construction and set to true by getView for ids found in EhuiApplication.list.
	public Map<String, Boolean> isSelected;

	public OrgAdapter(Context mContext, List<ContactBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
		// 全部初始化为false
		if (isSelected == null) {
			// 表明还未被初始化过
			isSelected = new HashMap<String, Boolean>();
			for (int i = 0; i < this.mList.size(); i++) {
				isSelected.put(this.mList.get(i).getId(), isCheck);

			}
		}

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
		// Each call inflates a new row and ignores the recycled view, so every row gets its own
		// holder and a listener bound to this index.
		myHolder = new MyHolder();
		mListener = new ContactListener(index);
		v = LayoutInflater.from(mContext).inflate(R.layout.ehuilib_org_stru_item, null);

		myHolder.name = (TextView) v.findViewById(R.id.text_org_name);
		myHolder.head = (WebImageView) v.findViewById(R.id.img_org_head);
		myHolder.ck = (CheckBox) v.findViewById(R.id.text_chose);
		userid = mList.get(index).getId();
		// Marks the row checked when its id is in the shared selection. A row not found there
		// keeps the layout's default checked state.
		for (int i = 0; i < EhuiApplication.list.size(); i++) {
			if (userid.equals(EhuiApplication.list.get(i).getId())) {
				myHolder.ck.setChecked(true);
				isSelected.put(userid, true);
			}
		}
		String name = mList.get(index).getRealname();
		String head = mList.get(index).getHeadimage();
		myHolder.name.setText(name);
		myHolder.head.setRoundImageWithURL(mContext, head, R.drawable.ehuilib_default_contacts_head, 20, true);
		if (GlobalVariable.userID.equals(mList.get(index).getId())) {
			myHolder.ck.setBackgroundResource(R.drawable.ehuilib_chose_i);
		} else {
			myHolder.ck.setBackgroundResource(R.drawable.ehuilib_ck_selector);
			myHolder.ck.setOnClickListener(mListener);
		}
		return v;

	}

	// Removes only the first entry with this id from the shared selection, then returns. A null
	// list is left as it is.
	public void removeUnSel(String userID) {
		if (EhuiApplication.list == null) {
			return;
		}
		for (int i = 0; i < EhuiApplication.list.size(); i++) {
			if (userID.equals(EhuiApplication.list.get(i).getId())) {
				EhuiApplication.list.remove(i);
				return;
			}
		}
	}

	// Appends every selected id, with no separator, onto the current userids text.
	public void notifyidsChanged() {
		if (EhuiApplication.list == null) {
			return;
		}
		for (int i = 0; i < EhuiApplication.list.size(); i++) {
			userids = userids + EhuiApplication.list.get(i).getId();
		}
	}

	private class ContactListener implements View.OnClickListener {
		private int position;

		public ContactListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			try {
				mSelectBean = mList.get(position);
				Log.i("data", "是否选中---" + myHolder.ck.isChecked());
				// The stored map state, not the check box, decides the toggle. True removes the
				// contact from the shared selection; anything else marks it true and adds it
				// unless the list already contains it. Any exception here ends the click with no
				// broadcast.
				if (isSelected.get(mSelectBean.getId()) == true) {
					isSelected.put(mSelectBean.getId(), false);
					removeUnSel(mSelectBean.getId());
				} else {
					isSelected.put(mSelectBean.getId(), true);
					if (!EhuiApplication.list.contains(mSelectBean)){
						EhuiApplication.list.add(mSelectBean);
					}
				}
				notifyidsChanged();
				// Both broadcasts carry the selection size, as a string, under the extra "update".
				Intent i=new Intent("update_chose_count");  
				i.putExtra("update",String.valueOf(EhuiApplication.list.size()));
				mContext.sendBroadcast(i); 
				Intent i2=new Intent("update_count");  
				i2.putExtra("update",String.valueOf(EhuiApplication.list.size()));
				mContext.sendBroadcast(i2); 
			} catch (Exception e) {
			}

		}

	}

	class MyHolder {
		TextView name;
		WebImageView head;
		CheckBox ck;
	}
}

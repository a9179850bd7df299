/*
 * Feeds a grid of face images. The name for each position comes from a string array resource, and
 * its drawable id is looked up in the map returned by Face.getfaces.
 */
package com.ellatro.in.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellatro.in.R;
import com.ellatro.in.bean.Face;

import java.util.HashMap;

/*
 * 表情适配器
 */
public class FaceAdapter extends BaseAdapter {

	private HashMap<String, Integer> faces;
	private Context context;

	public FaceAdapter(Context context) {
		this.context = context;
		this.faces = Face.getfaces(context); // faces为表情图片集合，通过表情对应值可以从其中找到相应图片显示
	}

	@Override
	public int getCount() {
		// The count is fixed rather than taken from the name array or the map. The array must
		// therefore hold at least this many names, or getView throws for the positions beyond it.
		return 115;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ehuilib_face_item, null);
			holder = new ViewHolder();
			holder.face = (ImageView) convertView.findViewById(R.id.imageview_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A name with no entry in the map leaves the image untouched, so a recycled cell keeps the
		// face it showed before.
		if (this.faces.containsKey(context.getResources().getStringArray(R.array.ehuilib_face_name)[position])) {
			holder.face.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), faces.get(context.getResources().getStringArray(R.array.ehuilib_face_name)[position])));
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView face;
	}

}

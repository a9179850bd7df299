/*
 * Supplies account suggestions for a dropdown. The filter splits the trimmed input at its first @
 * and offers the name joined with each configured suffix that extends what was typed after it.
 * performFiltering builds a new list without touching mList. publishResults then copies it into
 * mList and refreshes the views.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.miveren.qixin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户名联想：输入内容后补全常用账号后缀
 */
public class AutoTextViewAdapter extends BaseAdapter implements Filterable {

    /**
     * The rows currently shown; only publishResults changes it, by clearing and refilling in
     * place.
     */
    public List<String> mList = new ArrayList<>();
    private final Context mContext;
    private final String[] suffixes;

    public AutoTextViewAdapter(Context context) {
        mContext = context;
        suffixes = context.getResources().getStringArray(R.array.login_name_suffix);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.auto_text_view_item, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> list = new ArrayList<>();
                if (constraint != null) {
                    String input = constraint.toString().trim();
                    // Example: for input "li@ex", name is "li" and typedSuffix is "@ex". A
                    // configured "@example" starts with it and is not equal, so "li@example" is
                    // offered. A suffix exactly "@ex" is skipped because it adds nothing. With no
                    // @, typedSuffix is empty and every suffix is offered.
                    int at = input.indexOf('@');
                    String name = at < 0 ? input : input.substring(0, at);
                    String typedSuffix = at < 0 ? "" : input.substring(at);
                    for (String suffix : suffixes) {
                        // An empty name, from blank input or input starting with @, yields no
                        // suggestions at all.
                        if (!name.isEmpty() && suffix.startsWith(typedSuffix) && !suffix.equals(typedSuffix)) {
                            list.add(name + suffix);
                        }
                    }
                }
                // An empty list is still returned for a null constraint, so publishResults can
                // always cast and copy values.
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mList.clear();
                mList.addAll((List<String>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}

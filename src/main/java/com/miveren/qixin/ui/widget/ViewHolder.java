/*
 * Caches child views of a list row so each id is searched with findViewById only once per row. The
 * cache is a SparseArray stored in a keyed tag on the row view, so the row's plain tag stays free.
 */
package com.miveren.qixin.ui.widget;

import android.util.SparseArray;
import android.view.View;

import com.miveren.qixin.R;

/**
 * 列表行的子控件缓存：按 id 查找一次后存在行视图的 tag（键 R.id.ui_view_holder）中
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> views = (SparseArray<View>) view.getTag(R.id.ui_view_holder);
        if (views == null) {
            views = new SparseArray<>();
            view.setTag(R.id.ui_view_holder, views);
        }
        View child = views.get(id);
        // A null result is stored but reads as absent, so a missing child is searched again on
        // every call.
        if (child == null) {
            child = view.findViewById(id);
            views.put(id, child);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException at the caller.
        return (T) child;
    }
}

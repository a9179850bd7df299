/*
 * Adapter that shows search rows as single text lines. notifyDataChanged copies the incoming list
 * and swaps it in on the main thread before notifying, so the list the ListView reads is only ever
 * replaced there. titleOf picks each row's text by its view type, casting the row item to the
 * entity that type carries.
 */
package com.miveren.qixin.ui.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.entity.PubSubAttention;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表：每行一个 RuixinListMutiModel，按行类型显示分组标题、范围搜索提示、查看更多或一条结果。
 * 数据源可在任意线程交来结果，列表在主线程刷新。
 */
public class RuixinListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Because this handler uses the main looper, notifyDataChanged may be called from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<RuixinListMutiModel> models = new ArrayList<>();

    public RuixinListAdapter(Context context) {
        this.context = context;
    }

    public void notifyDataChanged(final List<RuixinListMutiModel> newModels) {
        handler.post(() -> {
            // A null list becomes empty, and the copy keeps later changes made by the caller out
            // of the adapter's data.
            models = newModels == null ? new ArrayList<>() : new ArrayList<>(newModels);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public RuixinListMutiModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through convertView, and only the title text is rebound on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ui_search_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.search_item_title)).setText(titleOf(models.get(position)));
        return convertView;
    }

    /**
     * 该行显示的文字
     */
    public String titleOf(RuixinListMutiModel model) {
        Object item = model.getItem();
        switch (model.getViewType()) {
            case SECTION:
            case SEARCHIN:
                // Section and search-in rows show their resource string, or an empty title when
                // the id is 0 or less.
                return model.getSectionNameResId() > 0 ? context.getString(model.getSectionNameResId()) : "";
            case LOADMORE:
                return context.getString(R.string.ckgd);
            // Each case assumes the item type that matches its view type; a mismatch throws
            // ClassCastException.
            case CONTACT:
                return ((RosterEntity) item).getRealname();
            case GROUP:
                return ((GroupInfo) item).getGroup_name();
            case PUBSUB:
                return ((PubSubAttention) item).getAttentionNodeName();
            case REMOTE_CONTACT:
                return ((ContactBean) item).getName();
            case REMOTE_PUBSUB:
                return ((PubSubEntity) item).getNodeName();
            default:
                return "";
        }
    }
}

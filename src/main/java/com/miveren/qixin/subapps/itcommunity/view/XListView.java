package com.miveren.qixin.subapps.itcommunity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miveren.qixin.R;

/**
 * 可刷新、可加载更多的列表：第一行是刷新行，允许加载更多时最后一行是"加载更多"，点击它们通知监听者
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private IXListViewListener listener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setText(R.string.xlistview_refresh);
        addHeaderView(header, null, false);
        header.setOnClickListener(v -> {
            if (pullRefreshEnable && listener != null) {
                listener.onRefresh();
            }
        });
        footer = new TextView(context);
        footer.setText(R.string.xlistview_load_more);
        footer.setVisibility(View.GONE);
        addFooterView(footer, null, false);
        footer.setOnClickListener(v -> {
            if (pullLoadEnable && listener != null) {
                listener.onLoadMore();
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}

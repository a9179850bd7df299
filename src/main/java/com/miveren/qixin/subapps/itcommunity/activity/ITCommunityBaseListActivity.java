package com.miveren.qixin.subapps.itcommunity.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.miveren.qixin.R;
import com.miveren.qixin.subapps.itcommunity.adapter.ITCommunityBaseAdapter;
import com.miveren.qixin.subapps.itcommunity.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区列表页面基类：布局中 id 为 xListView 的列表；加载(startLoadData)在工作线程上执行，结果经 addData 加入列表。
 * alwaysNeedRefresh 为 true 时 onResume 从头加载。
 */
public abstract class ITCommunityBaseListActivity<T> extends Activity implements XListView.IXListViewListener {

    protected static final int PAGE_SIZE = 30;

    protected boolean alwaysNeedRefresh;
    /**
     * 分页游标：已收到的最后一条的 id
     */
    protected String minId = "0";
    protected XListView listView;
    protected List<T> beanList = new ArrayList<>();
    private ITCommunityBaseAdapter<T> adapter;
    private ProgressDialog progressDialog;
    private int loadGeneration;
    private final ThreadLocal<Integer> threadLoadGeneration = new ThreadLocal<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        listView = findViewById(R.id.xListView);
        adapter = createAdapter(beanList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (alwaysNeedRefresh) {
            onRefresh();
        }
    }

    protected abstract void setContentView();

    protected abstract ITCommunityBaseAdapter<T> createAdapter(List<T> list);

    /**
     * 在工作线程上调用
     */
    protected abstract void startLoadData(int startPosition, int loadCount);

    @Override
    public void onRefresh() {
        minId = "0";
        loadGeneration++;
        beanList.clear();
        adapter.notifyDataSetChanged();
        load();
    }

    @Override
    public void onLoadMore() {
        load();
    }

    private void load() {
        closeProgressDialog();
        progressDialog = ProgressDialog.show(this, null, getString(R.string.xlistview_loading), true, true);
        final int start = beanList.size();
        final int generation = loadGeneration;
        new Thread(() -> {
            threadLoadGeneration.set(generation);
            startLoadData(start, PAGE_SIZE);
        }).start();
    }

    /**
     * 可在工作线程上调用：在主线程上把一页数据加到列表末尾
     */
    protected void addData(final List<T> list) {
        final Integer generation = threadLoadGeneration.get();
        runOnUiThread(() -> {
            if (generation != null && generation != loadGeneration) {
                return;
            }
            beanList.addAll(list);
            adapter.notifyDataSetChanged();
        });
    }

    protected void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

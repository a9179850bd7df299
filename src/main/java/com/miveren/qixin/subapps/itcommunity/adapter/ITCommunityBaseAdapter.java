package com.miveren.qixin.subapps.itcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 社区列表的 Adapter 基类：子类建行视图(newCellView)并填充(configCellView)，或自己覆盖 getView
 */
public abstract class ITCommunityBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> beanList;

    public ITCommunityBaseAdapter(Context mContext, List<T> beanList) {
        this.mContext = mContext;
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public T getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = newCellView(LayoutInflater.from(mContext));
        }
        configCellView(convertView, getItem(position));
        return convertView;
    }

    protected abstract View newCellView(LayoutInflater inflater);

    protected abstract void configCellView(View cellView, T bean);
}

/*
 * Fragment that lists the names of sub-applications in the group named by displayGroups and opens
 * one on tap. Names go into an ArrayAdapter, while the matching SubApplication objects sit in
 * subApplications at the same indices, so the click handler maps a row position back to its
 * sub-app id. Loading runs in onViewCreated and on each reloadDataIfNeeded call. It is skipped
 * when the group is unchanged and the list is not empty.
 */
package com.miveren.qixin.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部横幅加一个分组标题的子应用列表页，列出 displayGroups 分组下的子应用。
 */
public class BaseSubappWithBannerFragment extends Fragment {

    /**
     * 当前显示的子应用页
     */
    public static Fragment currentFragment;
    /**
     * 显示的子应用分组
     */
    protected String displayGroups;
    protected ImageView bannerIV;
    protected TextView groupTitleTV;
    protected ListView subappListView;
    protected ArrayAdapter<String> subappAdapter;
    /**
     * Group whose entries are currently in the adapter, compared with displayGroups to decide when
     * a reload is due.
     */
    private String loadedGroups;
    /**
     * 列表中的子应用，与 subappAdapter 同序
     */
    protected List<SubApplication> subApplications = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subapp_with_banner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerIV = view.findViewById(R.id.subapp_banner_iv);
        groupTitleTV = view.findViewById(R.id.subapp_group_title_tv);
        subappListView = view.findViewById(R.id.subapp_list_view);
        subappAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        subappListView.setAdapter(subappAdapter);
        // 点击进入子应用
        subappListView.setOnItemClickListener((parent, v, position, id) ->
                SubApplicationManager.getInstance().enterSubApplication(subApplications.get(position).getSubAppId(), getActivity()));
        // Must run after the adapter is set up, since reloadDataIfNeeded returns early while
        // subappAdapter is null.
        reloadDataIfNeeded();
    }

    /**
     * 分组变化或列表为空时重新加载
     */
    public void reloadDataIfNeeded() {
        // Before onViewCreated there is no adapter, so a call does nothing; with displayGroups
        // null, nothing loads either.
        if (subappAdapter == null) {
            return;
        }
        if (displayGroups != null && (!displayGroups.equals(loadedGroups) || subappAdapter.isEmpty())) {
            loadedGroups = displayGroups;
            // Clearing first makes this a replace, not an append. An empty result leaves the list
            // empty, so the next call loads again.
            subappAdapter.clear();
            subappAdapter.addAll(loadSubAppNames(displayGroups));
        }
    }

    /**
     * 分组下已注册子应用的名称
     */
    protected List<String> loadSubAppNames(String group) {
        subApplications = SubApplicationManager.getInstance().getSubApplications(getActivity(), group);
        List<String> names = new ArrayList<>();
        for (SubApplication subApplication : subApplications) {
            names.add(subApplication.getSubAppName());
        }
        return names;
    }
}

/*
 * Search screen that reruns a local search after every text change and hands the results to
 * RuixinListAdapter. Local search builds a multi-section source over contacts, groups and followed
 * public accounts, limited to LOCAL_MAX per section, then flattens it so each section row is
 * followed by its child rows. Tapping a search-in row starts a server search for that row's list
 * type, which pushes its rows to the adapter itself. Tapping load-more reruns the local search
 * with a limit of 0.
 */
package com.miveren.qixin.ui.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.search.datasource.RuixinListBaseDataSource;
import com.miveren.qixin.ui.search.datasource.RuixinLocalSearchContactDataSource;
import com.miveren.qixin.ui.search.datasource.RuixinLocalSearchGroupDataSource;
import com.miveren.qixin.ui.search.datasource.RuixinLocalSearchPubsubDataSource;
import com.miveren.qixin.ui.search.datasource.RuixinMutiSectionDataSource;
import com.miveren.qixin.ui.search.datasource.RuixinServerSearchContactDataSource;
import com.miveren.qixin.ui.search.datasource.RuixinServerSearchPubsubDataSource;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索：输入时在本地的联系人、群组、已关注公众号中查找（每组最多 3 条，“查看更多”列出全部）；
 * 点击“在…范围内搜索”向服务器查找联系人或公众号（最多 50 条）
 */
public class RuixinSearchActivity extends Activity {

    private static final int LOCAL_MAX = 3;
    private static final int SERVER_MAX = 50;
    private RuixinListAdapter adapter;
    private EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_search);
        searchEdit = findViewById(R.id.search_edit);
        ListView list = findViewById(R.id.search_list);
        adapter = new RuixinListAdapter(this);
        list.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, starts a fresh limited search with the
                // current text.
                searchLocal(LOCAL_MAX);
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            RuixinListMutiModel model = adapter.getItem(position);
            if (model.getViewType() == RuixinListItemViewType.SEARCHIN) {
                searchServer(model.getListType());
            } else if (model.getViewType() == RuixinListItemViewType.LOADMORE) {
                // Reloads every local section with a limit of 0 instead of LOCAL_MAX.
                searchLocal(0);
            }
        });
    }

    private void searchLocal(int maxDisplayCount) {
        // A new source is built for each search, so no keyword or limit carries over from an
        // earlier call.
        RuixinMutiSectionDataSource dataSource = new RuixinMutiSectionDataSource();
        dataSource.setSubDataSources(Arrays.asList(new RuixinLocalSearchContactDataSource(),
                new RuixinLocalSearchGroupDataSource(), new RuixinLocalSearchPubsubDataSource()));
        dataSource.setMaxDisplayCount(maxDisplayCount);
        dataSource.setKeyword(searchEdit.getText().toString());
        List<RuixinListMutiModel> rows = new ArrayList<>();
        // Each section's item is cast to its list of child rows. With two sections holding 2 and 1
        // children, the rows become: section, child, child, section, child.
        for (RuixinListMutiModel section : dataSource.loadData()) {
            rows.add(section);
            rows.addAll((List<RuixinListMutiModel>) section.getItem());
        }
        adapter.notifyDataChanged(rows);
    }

    private void searchServer(int listType) {
        // List type 4 selects the public-account server search; every other type searches
        // contacts.
        RuixinListBaseDataSource dataSource = listType == 4 ? new RuixinServerSearchPubsubDataSource()
                : new RuixinServerSearchContactDataSource();
        dataSource.setKeyword(searchEdit.getText().toString());
        dataSource.setMaxDisplayCount(SERVER_MAX);
        // The server source gets the adapter and delivers its rows through it, so nothing is
        // returned here.
        dataSource.setAdapter(adapter);
        dataSource.loadEntity();
    }
}

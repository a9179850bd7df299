/*
 * Group section: it searches groups by keyword through the group manager and shows each match as a
 * GROUP row with list type 2 under the group title. It uses create_chat_search_hint as its
 * search-in hint.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.rfutils.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class RuixinLocalSearchGroupDataSource extends
        RuixinLocalSearchBaseDataSource<GroupInfo> {

    @Override
    protected int listType() {
        return 2;
    }

    @Override
    public int sectionNameResId() {
        return R.string.group;
    }

    @Override
    public List<GroupInfo> loadEntity() {
        // Exceptions are logged and mapped to an empty list, so one failed lookup leaves only this
        // section empty.
        try {
            return RuixinInstance.getInstance().getGroupManager().searchGroup(keyword);
        } catch (Exception e) {
            LogUtils.e(this.getClass().getSimpleName(), e.getMessage(), e);
            return new LinkedList<GroupInfo>();
        }
    }

    @Override
    protected RuixinListItemViewType viewType(
            RuixinListMutiModel<GroupInfo> model) {
        return RuixinListItemViewType.GROUP;
    }

    @Override
    protected int searchInHintRes() {
        return R.string.create_chat_search_hint;
    }

}

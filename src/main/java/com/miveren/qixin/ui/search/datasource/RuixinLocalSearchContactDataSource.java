/*
 * Local contact section: it searches the roster for the keyword through the roster manager, shows
 * each match as a CONTACT row with list type 1 under the lianxiren title, and always offers a
 * search-in header with the ztxlfw hint.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.rfutils.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class RuixinLocalSearchContactDataSource extends
        RuixinLocalSearchBaseDataSource<RosterEntity> {

    @Override
    protected boolean hasSearchIn() {
        return true;
    }

    @Override
    protected int listType() {
        return 1;
    }

    @Override
    public int sectionNameResId() {
        return R.string.lianxiren;
    }

    @Override
    public List<RosterEntity> loadEntity() {
        // Any exception from the lookup is logged and turned into an empty list, so the section
        // shows no items instead of failing the whole search.
        try {
            return RuixinInstance.getInstance().getRosterManager().searchRoster(keyword);
        } catch (Exception e) {
            LogUtils.e(this.getClass().getSimpleName(), e.getMessage(), e);
            return new LinkedList<RosterEntity>();
        }
    }

    @Override
    protected RuixinListItemViewType viewType(
            RuixinListMutiModel<RosterEntity> model) {
        return RuixinListItemViewType.CONTACT;
    }

    @Override
    protected int searchInHintRes() {
        return R.string.ztxlfw;
    }

}

/*
 * Email section: it runs the same roster search by keyword as the contact section, but titles the
 * section with rm_email and uses create_chat_search_hint as its search-in hint. Matches are shown
 * as CONTACT rows with list type 1.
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

public class RuixinLocalSearchEmailDataSource extends
        RuixinLocalSearchBaseDataSource<RosterEntity> {

    @Override
    protected int listType() {
        return 1;
    }

    @Override
    public int sectionNameResId() {
        return R.string.rm_email;
    }

    @Override
    public List<RosterEntity> loadEntity() {
        // Lookup failures are logged and replaced by an empty list, so this section yields no
        // items rather than aborting a multi-section load.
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
        return R.string.create_chat_search_hint;
    }

}

/*
 * Adds the standard local-search rows around a section's results. These are a SEARCHIN header when
 * hasSearchIn is true, a LOADMORE footer when results exceed the display limit, and a closing
 * SECTION footer. Each extra row is built with newModel, so it carries the current keyword, and it
 * is tagged with the subclass's listType.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.rfutils.utils.StringUtils;

import java.util.List;

public abstract class RuixinLocalSearchBaseDataSource<T> extends RuixinSectionBaseDataSource<T> {

    protected abstract int searchInHintRes();

    @Override
    protected List<RuixinListMutiModel> generateFooterModels(List<RuixinListMutiModel> models) {
        List<RuixinListMutiModel> results = super.generateFooterModels(models);
        // Example: with maxDisplayCount 3 and 5 models, the LOADMORE row is added; with 3 models,
        // or with a limit of -1, it is not.
        if (maxDisplayCount > 0 && models != null && models.size() > maxDisplayCount) {
            RuixinListMutiModel footerModel = this.newModel();
            footerModel.setViewType(RuixinListItemViewType.LOADMORE);
            footerModel.setListType(listType());
            footerModel.setSectionNameResId(R.string.ckgd);
            results.add(footerModel);
        }

        // The closing SECTION row has resource id -1. It is added whenever there are results or a
        // search-in header, so a section with search-in still closes when it finds nothing.
        if ((models != null && models.size() > 0) || hasSearchIn()) {
            RuixinListMutiModel footerModel = this.newModel();
            footerModel.setViewType(RuixinListItemViewType.SECTION);
            footerModel.setListType(listType());
            footerModel.setSectionNameResId(-1);
            results.add(footerModel);
        }
        return results;
    }

    @Override
    protected List<RuixinListMutiModel> generateHeaderModels(
            List<RuixinListMutiModel> models) {
        List<RuixinListMutiModel> results = super.generateHeaderModels(models);
        if (this.hasSearchIn()) {
            RuixinListMutiModel headerModel = this.newModel();
            headerModel.setViewType(RuixinListItemViewType.SEARCHIN);
            headerModel.setListType(listType());
            // The boxed result becomes the header's item, so the SEARCHIN row's view reads a
            // Boolean from it.
            boolean showVoice = StringUtils.matchMinEffectLength(keyword, 5);
            headerModel.setItem(new Boolean(showVoice));
            headerModel.setSectionNameResId(searchInHintRes());
            results.add(headerModel);
        }
        return results;
    }

    protected abstract int listType();

}

/*
 * Combines several section data sources into one result. loadData gives each source the shared
 * keyword, loads its entities synchronously, and wraps them into a SECTION model whose item
 * becomes the flat list of header, item and footer rows. Every row points back to its section
 * through setParentItem. The section records its header, shown-item, footer and total counts so
 * positions can be mapped into it. Sections with no rows at all are dropped, and setSubDataSources
 * must be called before loadData or setMaxDisplayCount, both of which iterate it.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.rfutils.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class RuixinMutiSectionDataSource extends RuixinListBaseDataSource<RuixinListMutiModel> {

    private List<? extends RuixinSectionBaseDataSource> subDataSources;

    public List<? extends RuixinSectionBaseDataSource> getSubDataSources() {
        return subDataSources;
    }

    public void setSubDataSources(List<? extends RuixinSectionBaseDataSource> subDataSources) {
        this.subDataSources = subDataSources;
    }

    // Builds one section model whose items are its headers, at most maxDisplayCount entries, then its footers
    protected RuixinListMutiModel<List<RuixinListMutiModel>> convertEntitysToModel(
            List subentities,
            RuixinSectionBaseDataSource subDataSource) {
        LinkedList<RuixinListMutiModel> subModels = new LinkedList<RuixinListMutiModel>();

        RuixinListMutiModel<List<RuixinListMutiModel>> model = new RuixinListMutiModel(keyword);
        model.setListType(subDataSource.getListType());
        model.setViewType(RuixinListItemViewType.SECTION);
        model.setSectionNameResId(subDataSource.sectionNameResId());
        // Lets the section source put its own values on the section model before any sub-models
        // are derived from it.
        subDataSource.setModelValue(model);

        for (Object subentity : subentities) {
            RuixinListMutiModel subModel = model.newSubModel();
            subModel.setItem(subentity);
            subModel.setParentItem(model);
            subModel.setViewType(subDataSource.viewType(subModel));
            subModels.add(subModel);
        }
        // The item first holds only the entity rows; it is replaced at the end by the full list of
        // header, item and footer rows.
        model.setItem(subModels);
        model.setExpanded(true);

        // Headers and footers are generated from the raw entity list, so the size checks in the
        // section sources count entities.
        List<RuixinListMutiModel> headerModels = subDataSource.generateHeaderModels(subentities);
        List<RuixinListMutiModel> footerModels = subDataSource.generateFooterModels(subentities);

        LinkedList<RuixinListMutiModel> resultModels = new LinkedList<RuixinListMutiModel>();
        if (headerModels != null) {
            resultModels.addAll(headerModels);
            for (RuixinListMutiModel headModel : headerModels) {
                headModel.setParentItem(model);
            }
            model.setHeaderCount(headerModels.size());
        }
        if (model.getItem() != null) {
            List<RuixinListMutiModel> subModels0 = (List<RuixinListMutiModel>) model.getItem();
            // Example: with a limit of 3 and 5 entities, only the first 3 rows are added and
            // subEntityCount is 3, while footers such as LOADMORE still follow them.
            if (maxDisplayCount > 0 && subModels0.size() > maxDisplayCount) {
                resultModels.addAll(subModels0.subList(0, maxDisplayCount));
                model.setSubEntityCount(maxDisplayCount);
            } else {
                resultModels.addAll((List<RuixinListMutiModel>) subModels0);
                model.setSubEntityCount(subModels0.size());
            }
        }

        if (footerModels != null) {
            resultModels.addAll(footerModels);
            for (RuixinListMutiModel footerModel : footerModels) {
                footerModel.setParentItem(model);
            }
            model.setFooterCount(footerModels.size());
        }
        model.setItem(resultModels);
        // A total of 0 makes loadData drop the section. A local section with a search-in header
        // and the closing footer therefore survives even when it has no items.
        model.setSubTotalCount(resultModels.size());
        return model;
    }

    @Override
    public List<RuixinListMutiModel> loadData() {
        List<RuixinListMutiModel<List<RuixinListMutiModel>>> resultModels = new LinkedList<RuixinListMutiModel<List<RuixinListMutiModel>>>();
        for (RuixinSectionBaseDataSource subDataSource : subDataSources) {
            // When StringUtils.isEmpty reports the keyword as empty, it is replaced by an empty
            // string before being handed to each section.
            if (StringUtils.isEmpty(keyword))
                keyword = "";
            subDataSource.setKeyword(keyword);
            List subentities = subDataSource.loadEntity();
            RuixinListMutiModel<List<RuixinListMutiModel>> model = convertEntitysToModel(subentities, subDataSource);
            if (model.getSubTotalCount() > 0) {
                resultModels.add(model);
            }
        }
        return (List) resultModels;
    }

    @Override
    public void setMaxDisplayCount(int maxDisplayCount) {
        super.setMaxDisplayCount(maxDisplayCount);
        // The limit is pushed down to every section, so their LOADMORE and header checks use the
        // same value as the truncation in convertEntitysToModel.
        for (RuixinListBaseDataSource subDataSource : subDataSources) {
            subDataSource.setMaxDisplayCount(maxDisplayCount);
        }
    }

    @Override
    protected RuixinListItemViewType viewType(RuixinListMutiModel<RuixinListMutiModel> model) {
        return null;
    }

}

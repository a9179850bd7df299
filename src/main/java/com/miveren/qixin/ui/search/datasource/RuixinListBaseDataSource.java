/*
 * Turns a list of entities into list models and pushes them to a RuixinListAdapter, wrapped in
 * header and footer rows. Subclasses supply the entities through loadEntity and a view type per
 * item through viewType. loadData returns the converted models synchronously. notifyDataChanged
 * lets a subclass that loads in the background hand its results over later. Each item model comes
 * from newSubModel on a parent built by newModel from the current keyword, so keyword must be set
 * before conversion for the models to carry it. The header and footer hooks return empty lists
 * here and are extended by subclasses.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.ui.search.RuixinListAdapter;
import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;

import java.util.LinkedList;
import java.util.List;

public abstract class RuixinListBaseDataSource<T> {

    protected int listType;
    /**
     * The subclasses' checks treat only values above zero as a limit, so the default -1 leaves
     * results uncapped.
     */
    protected int maxDisplayCount = -1;
    protected String keyword;
    /**
     * While this is null, notifyDataChangedByModel does nothing and the results are dropped.
     */
    protected RuixinListAdapter adapter;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public RuixinListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RuixinListAdapter adapter) {
        this.adapter = adapter;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public int getMaxDisplayCount() {
        return maxDisplayCount;
    }

    public void setMaxDisplayCount(int maxDisplayCount) {
        this.maxDisplayCount = maxDisplayCount;
    }

    protected abstract RuixinListItemViewType viewType(RuixinListMutiModel<T> model);

    public List<RuixinListMutiModel> loadData() {
        // Returns null when loadEntity yields null or an empty list, because convertEntityToModel
        // does so; headers and footers are not added on this path.
        List<T> subentities = this.loadEntity();
        return convertEntityToModel(null, subentities);
    }

    protected void notifyDataChanged(List<T> entities) {
        List<RuixinListMutiModel> models = this.convertEntityToModel(null, entities);
        notifyDataChangedByModel(models);
    }

    protected void notifyDataChangedByModel(List<RuixinListMutiModel> models) {
        if (adapter != null) {
            List<RuixinListMutiModel> headerModels = this.generateHeaderModels(models);
            List<RuixinListMutiModel> footerModels = this.generateFooterModels(models);
            // The order is headers, then items, then footers, and null or empty parts are skipped.
            // An empty result still shows whatever headers and footers the subclass generates from
            // a null model list.
            LinkedList<RuixinListMutiModel> resultModels = new LinkedList<>();
            if (headerModels != null && headerModels.size() > 0) {
                resultModels.addAll(headerModels);
            }
            if (models != null && models.size() > 0) {
                resultModels.addAll(models);
            }
            if (footerModels != null && footerModels.size() > 0) {
                resultModels.addAll(footerModels);
            }
            adapter.notifyDataChanged(resultModels);
        }
    }

    public List<RuixinListMutiModel> convertEntityToModel(
            RuixinListMutiModel parentModel, List<T> subentities) {
        if (parentModel == null) {
            // Callers passing null get a parent that carries the keyword; it is built even when
            // the list turns out to be empty.
            parentModel = newModel();
        }
        // Empty or null input yields null, not an empty list, so callers must check for null.
        if (subentities == null || subentities.size() == 0) {
            return null;
        }

        LinkedList<RuixinListMutiModel> resultModels = new LinkedList<RuixinListMutiModel>();
        for (Object subentity : subentities) {
            RuixinListMutiModel subModel = parentModel.newSubModel();
            subModel.setItem(subentity);
            // The item is set before viewType is called, so subclasses can choose the type from
            // the item.
            subModel.setViewType(viewType(subModel));
            resultModels.add(subModel);
        }
        return resultModels;
    }

    protected RuixinListMutiModel newModel() {
        RuixinListMutiModel result = new RuixinListMutiModel(keyword);
        result.setExpanded(false);
        return result;
    }

    protected List<RuixinListMutiModel> generateFooterModels(
            List<RuixinListMutiModel> models) {
        return new LinkedList<RuixinListMutiModel>();
    }

    protected List<RuixinListMutiModel> generateHeaderModels(
            List<RuixinListMutiModel> models) {
        return new LinkedList<RuixinListMutiModel>();
    }

    public List<T> loadEntity() {
        // With this default of null, loadData returns null; asynchronous subclasses also return
        // null and deliver their results through notifyDataChanged instead.
        return null;
    }

}

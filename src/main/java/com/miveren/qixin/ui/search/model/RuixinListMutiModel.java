/*
 * Holds one search list row. The keyword is fixed at construction, while the item, view type, list
 * type and section title are set afterwards. newSubModel derives a child row that shares the
 * keyword and list type and points back through parentItem.
 */
package com.miveren.qixin.ui.search.model;

import com.miveren.qixin.ui.search.RuixinListItemViewType;

/**
 * 搜索列表的一行：行类型、所属列表类型（1 联系人、2 群组、4 公众号）、分组标题，以及行数据 item。
 * 分组行的 item 是它的子行列表，并记下头、条目、尾的行数。
 */
public class RuixinListMutiModel<T> {

    private final String keyword;
    private T item;
    private RuixinListItemViewType viewType;
    private int listType;
    private int sectionNameResId;
    private boolean expanded;
    private RuixinListMutiModel parentItem;
    /**
     * Header, footer, child entity and total row counts are only stored here; nothing in this
     * class derives them or checks them against item.
     */
    private int headerCount;
    private int footerCount;
    private int subEntityCount;
    private int subTotalCount;

    public RuixinListMutiModel(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 同一关键字、同一列表类型的下级行
     */
    public RuixinListMutiModel newSubModel() {
        // Only keyword and listType are copied; the view type, item and counts start at their
        // defaults of null, 0 and false.
        RuixinListMutiModel model = new RuixinListMutiModel(keyword);
        model.setListType(listType);
        model.setParentItem(this);
        return model;
    }

    public String getKeyword() {
        return keyword;
    }

    public T getItem() {
        return item;
    }

    /**
     * The cast to T is unchecked and erased at run time, so any object is stored; a wrong type
     * surfaces later as a ClassCastException where a caller uses the result as T.
     */
    @SuppressWarnings("unchecked")
    public void setItem(Object item) {
        this.item = (T) item;
    }

    public RuixinListItemViewType getViewType() {
        return viewType;
    }

    public void setViewType(RuixinListItemViewType viewType) {
        this.viewType = viewType;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public int getSectionNameResId() {
        return sectionNameResId;
    }

    public void setSectionNameResId(int sectionNameResId) {
        this.sectionNameResId = sectionNameResId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public RuixinListMutiModel getParentItem() {
        return parentItem;
    }

    public void setParentItem(RuixinListMutiModel parentItem) {
        this.parentItem = parentItem;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public int getFooterCount() {
        return footerCount;
    }

    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }

    public int getSubEntityCount() {
        return subEntityCount;
    }

    public void setSubEntityCount(int subEntityCount) {
        this.subEntityCount = subEntityCount;
    }

    public int getSubTotalCount() {
        return subTotalCount;
    }

    public void setSubTotalCount(int subTotalCount) {
        this.subTotalCount = subTotalCount;
    }
}

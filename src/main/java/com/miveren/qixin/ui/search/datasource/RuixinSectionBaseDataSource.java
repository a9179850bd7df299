/*
 * Base for one section of a multi-section search. Subclasses supply the title resource and the
 * list type, and setModelValue copies that type onto both this source and the given row.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.ui.search.model.RuixinListMutiModel;

/**
 * 多分组搜索中的一个分组：给出分组标题、列表类型和是否带“在…范围内搜索”行
 */
public abstract class RuixinSectionBaseDataSource<T> extends RuixinListBaseDataSource<T> {

    protected boolean hasSearchIn() {
        return false;
    }

    public abstract int sectionNameResId();

    protected abstract int listType();

    /**
     * 分组行取本分组的列表类型
     */
    public void setModelValue(RuixinListMutiModel model) {
        setListType(listType());
        model.setListType(listType());
    }
}

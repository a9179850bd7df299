/*
 * One row of the multi-type contact list: a fixed type code and text, mutable clickable and
 * expanded flags, and a list of child rows owned by the item. Both flags start false.
 */
package com.miveren.qixin.module.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录多类型列表的一行：类型(9 分区标题、10 可展开的分组、11 分组下的一行)、显示文字、
 * 是否可点击、是否已展开与下级行
 */
public class ContactMultipleItem {

    /**
     * Type codes stored in itemType; GROUP rows are the ones that carry subItems.
     */
    public static final int SECTION = 9;
    public static final int GROUP = 10;
    public static final int GROUP_ITEM = 11;

    private final int itemType;
    private final String content;
    private boolean clickable;
    private boolean expanded;
    private final List<ContactMultipleItem> subItems = new ArrayList<>();

    public ContactMultipleItem(int itemType, String content) {
        this.itemType = itemType;
        this.content = content;
    }

    public int getItemType() {
        return itemType;
    }

    public String getContent() {
        return content;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Returns the live list, so changes made through it change this item.
     */
    public List<ContactMultipleItem> getSubItems() {
        return subItems;
    }

    public void addSubItem(ContactMultipleItem item) {
        subItems.add(item);
    }
}

/*
 * Row kinds that RuixinListAdapter.titleOf switches on to pick a title.
 */
package com.miveren.qixin.ui.search;

/**
 * 搜索列表的行类型
 */
public enum RuixinListItemViewType {
    SECTION, SEARCHIN, LOADMORE, CONTACT, GROUP, PUBSUB, REMOTE_CONTACT, REMOTE_PUBSUB
}

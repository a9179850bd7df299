/*
 * Builds a vertical view with a contact list on top and a selection box below, both driven by one
 * selection map. Tapping a row toggles that user in the map and calls notifySelectedChanged, which
 * redraws the list's checked state and the box; the box manager calls back through the same
 * interface. Contacts load on a background thread and are handed to the list on the main thread,
 * so the list starts empty.
 */
package com.miveren.qixin.ui.widget.contactselector;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.ui.widget.ContactSelectionBox;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人选择器：常用联系人列表（点击勾选或取消）与已选联系人栏，提交时按用途建群聊、写邮件或选通话方式
 */
public class ContactSelectorView extends LinearLayout implements ContactSelectorBoxManager.NotifyselectionBox {

    /**
     * 已选联系人，键为用户名
     */
    public static Map<String, UserInfo> selectionMap = new LinkedHashMap<>();

    private final ContactSelectorListAdapter adapter;
    private final ContactSelectionBox selectionBox;
    /**
     * Backing list of the adapter; it is only changed on the main thread inside the posted
     * runnable.
     */
    private final List<UserInfo> contacts = new ArrayList<>();

    public ContactSelectorView(final Activity activity, int selectType, int flag) {
        super(activity);
        setOrientation(VERTICAL);
        ContactSelectorManagerModel model = new ContactSelectorManagerModel(selectType);
        ListView listView = new ListView(activity);
        adapter = new ContactSelectorListAdapter(activity, contacts, model);
        adapter.setSelectable(true);
        adapter.setShowAlpha(true);
        adapter.setSelectedMap(selectionMap);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            UserInfo user = contacts.get(position);
            // remove returns null when the user was not selected, so one call both deselects and
            // tells when to add.
            if (selectionMap.remove(user.getUsername()) == null) {
                selectionMap.put(user.getUsername(), user);
            }
            notifySelectedChanged();
        });
        // Height 0 with weight 1 lets the list take all space the selection box leaves.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        selectionBox = new ContactSelectionBox(activity);
        addView(selectionBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        new ContactSelectorBoxManager(activity, flag, selectType).setOnSelectionBoxClick(selectionBox, selectionMap, this);
        // selectionMap is static, so it may already hold entries when this view is built; this
        // first call shows them.
        notifySelectedChanged();

        final ContactSelectorListViewManager manager = new ContactSelectorListViewManager(activity, model);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final List<UserInfo> list = manager.getContactList();
            handler.post(() -> {
                // A null result leaves the current list as it is.
                if (list != null) {
                    contacts.clear();
                    contacts.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            });
        }).start();
    }

    @Override
    public void notifySelectedChanged() {
        adapter.notifyDataSetChanged();
        // Passes a copy of the values in selection order, so the box does not hold the live map.
        selectionBox.setSelection(new ArrayList<>(selectionMap.values()));
    }
}

/*
 * Bar that renders a given collection of selected users as tappable names, plus a submit button
 * labelled with the count. setSelection rebuilds everything on each call. Taps are passed only to
 * the listener, which may be null, so to drop a user the listener must call setSelection again
 * with the updated collection.
 */
package com.miveren.qixin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.UserInfo;

import java.util.Collection;

/**
 * 已选联系人栏：每个已选联系人一个可点击的名字（点击即取消选择），以及“确定(n)”提交按钮
 */
public class ContactSelectionBox extends LinearLayout {

    public interface OnContactClickListener {
        void onContactClick(UserInfo userInfo);

        void onSubmitButtonClick();
    }

    private final LinearLayout selectedLayout;
    private final TextView submitButton;
    private OnContactClickListener listener;

    public ContactSelectionBox(Context context) {
        this(context, null);
    }

    public ContactSelectionBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_contact_selection_box, this, true);
        selectedLayout = findViewById(R.id.selection_box_selected);
        submitButton = findViewById(R.id.selection_box_submit);
        submitButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSubmitButtonClick();
            }
        });
        // Passing null makes a new box start with no names and a disabled submit button showing
        // (0).
        setSelection(null);
    }

    public void setOnContactClickListener(OnContactClickListener listener) {
        this.listener = listener;
    }

    public void setSelection(Collection<UserInfo> users) {
        // Old name views are removed first, so repeated calls never duplicate names.
        selectedLayout.removeAllViews();
        int count = users == null ? 0 : users.size();
        if (users != null) {
            for (final UserInfo user : users) {
                TextView name = new TextView(getContext());
                name.setPadding(12, 8, 12, 8);
                // Falls back to the username only when the real name is null; an empty real name
                // is still shown.
                name.setText(user.getRealName() != null ? user.getRealName() : user.getUsername());
                name.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onContactClick(user);
                    }
                });
                selectedLayout.addView(name, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        submitButton.setText(getContext().getString(R.string.ui_submit) + "(" + count + ")");
        // Submit is enabled only when at least one user is selected; a null or empty collection
        // disables it.
        submitButton.setEnabled(count > 0);
    }
}

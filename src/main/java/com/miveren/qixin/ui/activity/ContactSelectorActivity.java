/*
 * Makes the contact picker view the activity's whole screen and passes it the intent's type and
 * flag extras. It first empties the picker's static selection map.
 */
package com.miveren.qixin.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.ui.widget.contactselector.ContactSelectorView;

/**
 * 选择联系人：extras type（Constants.CONTACTSELECTOR_TYPE_*，缺省为建群聊）、flag（交给写邮件界面）
 */
public class ContactSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selection map is static and outlives activities, so it is cleared here or earlier
        // picks would show up again.
        ContactSelectorView.selectionMap.clear();
        setContentView(new ContactSelectorView(this, getIntent().getIntExtra("type", Constants.CONTACTSELECTOR_TYPE_GROUP),
                getIntent().getIntExtra("flag", 0)));
    }
}

/*
 * Robolectric tests for two contacts UI pieces. The first builds the other-organisation adapter on
 * a RecyclerView and checks how its row count and positions change as group headers are tapped
 * open and shut. The second shows the apply dialog, types a reason after showing it, and checks
 * that both buttons work.
 */
package com.miveren.qixin.subapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;
import com.miveren.qixin.module.model.ContactMultipleItem;
import com.miveren.qixin.subapps.contacts.adapter.OtherOrganizationAdapter;
import com.miveren.qixin.subapps.contacts.utils.ContactsPopUpApplyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ContactsOtherOrganizationTest {

    /**
     * Starts a group as one row. Its children are added as sub-items, and the first test shows
     * they get rows only after the group is tapped open.
     */
    private static ContactMultipleItem group(String name, String... children) {
        ContactMultipleItem group = new ContactMultipleItem(ContactMultipleItem.GROUP, name);
        for (String child : children) {
            group.addSubItem(new ContactMultipleItem(ContactMultipleItem.GROUP_ITEM, child));
        }
        return group;
    }

    /**
     * Measure and layout force the RecyclerView to bind its rows so view holders exist. The
     * 2000-pixel height fits every row these tests make. A position with no laid-out holder
     * returns null and fails with a NullPointerException.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void otherOrganisationGroupsExpandAndCollapseUnderTheTappedHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ContactMultipleItem> data = new ArrayList<>();
        data.add(new ContactMultipleItem(ContactMultipleItem.SECTION, "其他组织"));
        data.add(group("示例单位", "办公室", "宣传部"));
        data.add(group("示例分会", "工会"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        OtherOrganizationAdapter adapter = new OtherOrganizationAdapter(activity, data);
        list.setAdapter(adapter);
        activity.setContentView(list);
        assertEquals("其他组织", text(list, 0, R.id.contact_fragment_section_content_tv));
        // All groups are collapsed, so the rows are section 0, 示例单位 1 and 示例分会 2, for three in
        // all.
        assertEquals("示例分会", text(list, 2, R.id.multiply_org_dept_title));

        // Opening 示例单位 puts its two children right after it. Three rows plus two makes 5: section,
        // 示例单位, 办公室, 宣传部, 示例分会.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(5, adapter.getItemCount());
        assertEquals("宣传部", text(list, 3, R.id.multiply_org_dept_item_name));
        // the second group moved down to 4; its tap opens it, not a row at its old place
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Opening 示例分会 adds its one child at 5, so the count becomes 6.
        assertEquals(6, adapter.getItemCount());
        assertEquals("工会", text(list, 5, R.id.multiply_org_dept_item_name));
        // Shutting 示例单位 removes its two children, leaving 6 − 2 = 4 rows. 示例分会 stays open and
        // moves back up to 2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(4, adapter.getItemCount());
        assertEquals("示例分会", text(list, 2, R.id.multiply_org_dept_title));
    }

    @Test
    public void applyDialogHandsTheTypedReasonToItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsPopUpApplyDialog dialog = new ContactsPopUpApplyDialog(activity);
        AtomicReference<String> sent = new AtomicReference<>();
        dialog.setPositiveButton("申请", v -> sent.set(dialog.getContent())).setNegativeButton("取消", null);
        dialog.show();
        dialog.setContent("我是办公室的张三");
        // The dialog is reached through Robolectric's latest-dialog record, because the wrapper
        // does not expose the AlertDialog.
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("申请", ((TextView) shown.findViewById(R.id.txtLeft)).getText().toString());
        // btnLeft carries the positive label set above, shown in txtLeft.
        shown.findViewById(R.id.btnLeft).performClick();
        assertEquals("我是办公室的张三", sent.get());
        shown.findViewById(R.id.btnRight).performClick();
        // The negative button has no listener. Idling the main looper lets any posted dismissal
        // run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, shown.isShowing());
    }
}

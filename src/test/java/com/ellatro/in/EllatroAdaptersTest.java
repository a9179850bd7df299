/*
 * Builds one row from each list adapter for a single item and checks what the row shows: text,
 * drawables, layout height and spans. It ends with OrgAdapter's contact picking, which works
 * through the static GlobalVariable.userID and the shared EhuiApplication.list and reports the
 * selection count by broadcast.
 */
package com.ellatro.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellatro.in.adapter.EventAdapter;
import com.ellatro.in.adapter.FaceAdapter;
import com.ellatro.in.adapter.GroupAdapter;
import com.ellatro.in.adapter.HwmeetingDynamicCommentAdpater;
import com.ellatro.in.adapter.ModelAdapter;
import com.ellatro.in.adapter.MsgAdapter;
import com.ellatro.in.adapter.OrgAdapter;
import com.ellatro.in.adapter.RightMenuAdapter;
import com.ellatro.in.bean.ContactBean;
import com.ellatro.in.bean.EventBean;
import com.ellatro.in.bean.FileBean;
import com.ellatro.in.bean.GlobalVariable;
import com.ellatro.in.bean.HwmeetingCommentPraiseBean;
import com.ellatro.in.bean.ItemBean;
import com.ellatro.in.bean.MsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EllatroAdaptersTest {

    /**
     * Casts the found view to TextView, so the id must name one.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachAdapterShowsItsRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One ListView is the parent for every getView call, since rows are inflated against it.
        ListView parent = new ListView(activity);

        View event = new EventAdapter(activity, Collections.singletonList(new EventBean("支部会议", "2026-12-16 09:00",
                "2026-12-16 11:30", "null", "null", "三楼会议室", 2, R.drawable.e_ing))).getView(0, null, parent);
        // Start and end become one range with the end cut to its time, so "2026-12-16 11:30" shows
        // as "11:30".
        assertEquals("2026-12-16 09:00 ～ 11:30", text(event, R.id.text_event_time));
        assertEquals("三楼会议室", text(event, R.id.text_event_address));
        // The status text carries a drawable on its right, which is index 2 of the compound
        // drawables.
        assertNotNull(((TextView) event.findViewById(R.id.text_event_statu)).getCompoundDrawables()[2]);

        View model = new ModelAdapter(activity, Collections.singletonList(new EventBean("签到", null, null, null, null, null, 0,
                R.drawable.e_ustart)), 900).getView(0, null, parent);
        assertEquals("签到", text(model, R.id.text_event_model_name));
        // The row height is a third of the 900 passed in: 900 / 3 = 300.
        assertEquals(300, model.getLayoutParams().height);

        FaceAdapter faces = new FaceAdapter(activity);
        // There are 115 faces, so 114 is the last index, and it still has a drawable.
        assertEquals(115, faces.getCount());
        assertNotNull(((ImageView) faces.getView(114, null, parent).findViewById(R.id.imageview_iv)).getDrawable());

        assertEquals("会议资料", text(new GroupAdapter(activity, Collections.singletonList(new FileBean("会议资料")))
                .getView(0, null, parent), R.id.text_file_groupname));

        View comment = new HwmeetingDynamicCommentAdpater(new ArrayList<>(Collections.singletonList(
                new HwmeetingCommentPraiseBean("李四", "赞[表情1]", "10:00", ""))), activity).getView(0, null, parent);
        CharSequence content = ((TextView) comment.findViewById(R.id.comment_content)).getText();
        // The "[表情1]" marker in the comment text becomes exactly one ImageSpan.
        assertEquals(1, ((Spanned) content).getSpans(0, content.length(), ImageSpan.class).length);
        assertEquals(View.VISIBLE, comment.findViewById(R.id.icon_comment).getVisibility());

        View msg = new MsgAdapter(activity, Collections.singletonList(new MsgBean("通知", "<b>明天</b>开会", "09:00", "0")))
                .getView(0, null, parent);
        // The message content is read as HTML, so the bold tags drop out and only "明天开会" remains.
        assertEquals("明天开会", text(msg, R.id.text_msg_content));

        View menu = new RightMenuAdapter(activity, Collections.singletonList(new ItemBean(R.drawable.e_end, "结束会议")))
                .getView(0, null, parent);
        assertEquals("结束会议", text(menu, R.id.pop_name_TextView));

        // picking a contact joins the shared selection and tells the count; the own row can't be picked
        GlobalVariable.userID = "u1001";
        // userID makes 张三's row the user's own; the shared selection is emptied first because it
        // is static and outlives tests.
        EhuiApplication.list.clear();
        List<ContactBean> contacts = Arrays.asList(new ContactBean("u1001", "张三", ""), new ContactBean("u1002", "李四", ""));
        OrgAdapter org = new OrgAdapter(activity, contacts);
        View self = org.getView(0, null, parent);
        // Clicking the user's own row adds nothing to the selection.
        self.findViewById(R.id.text_chose).performClick();
        View other = org.getView(1, null, parent);
        assertEquals("李四", text(other, R.id.text_org_name));
        other.findViewById(R.id.text_chose).performClick();
        assertEquals(1, EhuiApplication.list.size());
        // Index 0 is the count from picking 李四, so the own-row click sent no count before it.
        Intent count = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("update_chose_count", count.getAction());
        assertEquals("1", count.getStringExtra("update"));
        // A row rebuilt for 李四 reads its checked state from the shared selection.
        assertTrue(((CheckBox) org.getView(1, null, parent).findViewById(R.id.text_chose)).isChecked());
        // Cleared again so the static selection does not leak into other tests.
        EhuiApplication.list.clear();
    }
}

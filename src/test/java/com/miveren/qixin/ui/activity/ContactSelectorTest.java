/*
 * Exercises ContactSelectorActivity's submit for the group, mail and call types under Robolectric,
 * against a BackendServer shared by the class. The single test runs in a fixed order: it refreshes
 * the roster, opens a new selector for each case, ticks the one listed contact through
 * submitAfterTicking and checks the screen that submit started. For the group cases a second
 * member is put straight into the static ContactSelectorView.selectionMap, and the last case stops
 * the backend to check that a failed group creation keeps the selector open with both picks.
 */
package com.miveren.qixin.ui.activity;

import static com.miveren.qixin.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.rxmail.ui.compose.RMComposeActivity;
import com.miveren.qixin.subapps.voip.ui.VOIPSelectAnswerModeActivity;
import com.miveren.qixin.TestSupport;
import com.miveren.qixin.ui.widget.contactselector.ContactSelectorView;
import com.miveren.qixin.utils.constant.Constants;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/**
 * The contact selector's submit, per use: a chat or a new group chat, the mail recipients, the call parties.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectorTest {

    /**
     * Started once for the class; the test also stops it itself for its last case.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startAndPointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void logout() {
        // Runs after the test, including after the backend has been stopped.
        TestSupport.logout();
    }

    @Test
    public void submitOpensAChatAGroupChatTheMailComposeOrTheCallChoice() throws Exception {
        // This class has no @Before, so the test resets the stores itself before logging in.
        TestSupport.freshStores();
        TestSupport.login("zhangsan", "123456");
        RuixinInstance.getInstance().getRosterManager().refreshRosters();
        // the selector reads the local roster once: wait until the refresh has stored it
        await(() -> RuixinInstance.getInstance().getRosterManager().getLocalRoster("u1002") != null);

        // one contact ticked: the one-to-one chat
        Activity selector = selector(Constants.CONTACTSELECTOR_TYPE_GROUP);
        // With only one contact ticked, submit opens the chat directly and the intent is returned
        // at once.
        Intent chat = submitAfterTicking(selector);
        assertEquals(RuiXinCommonChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1002", chat.getStringExtra("username"));
        assertEquals("李四", chat.getStringExtra("displayName"));
        // The selector closes itself after starting the chat.
        assertTrue(selector.isFinishing());

        // two: a new group with both
        selector = selector(Constants.CONTACTSELECTOR_TYPE_GROUP);
        // A second entry in the selection map makes two picks, which turns submit into creating a
        // new group.
        ContactSelectorView.selectionMap.put("u1003", user("u1003", "王五"));
        // The group is created through the backend first, so nothing has been started when submit
        // returns and the returned intent is ignored.
        submitAfterTicking(selector);
        // A Java lambda can only capture an effectively final local, and selector is reassigned,
        // so a final copy is used.
        Activity finalSelector = selector;
        await(() -> shadowOf(finalSelector).peekNextStartedActivity() != null);
        Intent group = shadowOf(selector).getNextStartedActivity();
        assertEquals(RuiXinGroupChatActivity.class.getName(), group.getComponent().getClassName());
        // The started screen's username extra is the new group's id, which is used to read the
        // stored member list JSON.
        String members = RuixinInstance.getInstance().getGroupManager().getGroupInfo(group.getStringExtra("username")).getUserListJson();
        assertTrue(members, members.contains("u1002") && members.contains("u1003"));
        assertTrue(selector.isFinishing());

        // mail: the recipients go to the open compose screen
        RMComposeActivity compose = Robolectric.buildActivity(RMComposeActivity.class).setup().get();
        selector = selector(Constants.CONTACTSELECTOR_TYPE_RMAIL);
        Intent mail = submitAfterTicking(selector);
        assertEquals(RMComposeActivity.class.getName(), mail.getComponent().getClassName());
        // Running the main looper's queued work lets the recipients reach the compose screen
        // before its field is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("李四", ((TextView) compose.findViewById(R.id.rm_compose_recipients)).getText().toString());

        // call: the parties go to the answer-mode choice
        selector = selector(Constants.CONTACTSELECTOR_TYPE_VOIP);
        Intent call = submitAfterTicking(selector);
        assertEquals(VOIPSelectAnswerModeActivity.class.getName(), call.getComponent().getClassName());
        // The call intent carries the picked ids as a CharSequence array, here just u1002.
        assertArrayEquals(new CharSequence[]{"u1002"}, call.getCharSequenceArrayExtra("usernames"));

        // with the backend gone no group is made: the selector stays open, keeps the choice and says why
        server.stop();
        selector = selector(Constants.CONTACTSELECTOR_TYPE_GROUP);
        ContactSelectorView.selectionMap.put("u1003", user("u1003", "王五"));
        // The last dialog is remembered so await can tell when a new one appears.
        Dialog before = ShadowDialog.getLatestDialog();
        submitAfterTicking(selector);
        await(() -> ShadowDialog.getLatestDialog() != before);
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.txtTip);
        assertTrue(tip.getText().toString(), tip.getText().toString().contains("127.0.0.1"));
        assertFalse(selector.isFinishing());
        // Both picks stay selected: the ticked u1002 and the added u1003.
        assertEquals(2, ContactSelectorView.selectionMap.size());
    }

    /**
     * Builds and sets up a selector whose "type" extra chooses what submit does.
     */
    private static Activity selector(int type) {
        return Robolectric.buildActivity(ContactSelectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactSelectorActivity.class).putExtra("type", type)).setup().get();
    }

    /**
     * Ticks 李四, the only common contact, and presses submit; answers the screen started at once, if any.
     */
    private static Intent submitAfterTicking(Activity selector) {
        // The selector view is the first child of the content view, and its list is the selector
        // view's first child.
        ContactSelectorView view = (ContactSelectorView) ((android.view.ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) view.getChildAt(0);
        // The list is filled in the background, so the test waits until it holds its one contact.
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        view.findViewById(R.id.selection_box_submit).performClick();
        // Returns null when submit starts nothing right away, as in the group and failure cases.
        return shadowOf(selector).getNextStartedActivity();
    }

    /**
     * Only username and real name are set, which is enough to stand for a selection map entry.
     */
    private static UserInfo user(String username, String realName) {
        UserInfo user = new UserInfo();
        user.setUsername(username);
        user.setRealName(realName);
        return user;
    }
}

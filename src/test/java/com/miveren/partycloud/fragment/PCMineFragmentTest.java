/*
 * Drives the mine tab of PCMainActivity after a real login against a class-wide BackendServer. It
 * covers the tab switch, the header and footprint list loaded for the account, the intent each row
 * starts, and the logout that follows when settings answers RESULT_OK. The helper open clicks a
 * row, idles the main looper and takes the next started intent, so rows are checked one after
 * another. The session is ended by the RESULT_OK path itself, which the last assertion checks.
 */
package com.miveren.partycloud.fragment;

import static com.miveren.qixin.TestSupport.await;
import static com.miveren.qixin.TestSupport.tryLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.partycloud.R;
import com.miveren.partycloud.activity.PCBrowserActivity;
import com.miveren.partycloud.activity.PCLoginActivity;
import com.miveren.partycloud.activity.PCMainActivity;
import com.miveren.partycloud.activity.PCSettingActivity;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.activity.BaseContactsActivity;
import com.miveren.qixin.ui.activity.MyFavouriteActivity;
import com.miveren.qixin.ui.activity.MyQrCodeActivity;
import com.miveren.qixin.ui.activity.PersonalInfoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PCMineFragmentTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startAndPointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void mineTabShowsTheVCardAndFootprintsOpensEachEntryAndLogsOut() {
        RuixinAccountManager account = RuixinInstance.getInstance().getRuixinAccountManager();
        assertEquals("success", tryLogin("zhangsan", "123456", 10000).get());

        PCMainActivity main = Robolectric.setupActivity(PCMainActivity.class);
        main.findViewById(R.id.pc_main_tab_mine).performClick();
        // Tabs are found by their class name used as fragment tag; the service tab stays added but
        // hidden, so both lookups return a fragment.
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag(PCMineFragment.class.getName());
        assertTrue(mine.isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(PCServiceFragment.class.getName()).isVisible());

        TextView realName = mine.getView().findViewById(R.id.petrol_myself_real_name_textview);
        RecyclerView footprints = mine.getView().findViewById(R.id.foot_print_list_view);
        // The name and the footprint list load asynchronously from the server, so both are awaited
        // together; exactly one footprint entry is expected for this account.
        await(() -> "张三".equals(realName.getText().toString()) && footprints.getAdapter().getItemCount() == 1, 10000);
        // The footprints are also kept in the custom config under pb_foot_print.
        assertTrue(RuixinInstance.getInstance().getCustomConfigManager().optString("pb_foot_print", "").contains("学习要闻一"));
        // the header: organisation path, join date and secretary from the card
        assertEquals("示例单位/办公室", text(mine, R.id.petrol_myself_party_origin_textview));
        assertEquals("2008-07-01", text(mine, R.id.petrol_myself_party_time_textview));
        assertEquals("王五", text(mine, R.id.petrol_myself_user_party_seceretary_textview));

        ShadowActivity shadow = shadowOf(main);
        assertEquals(PersonalInfoActivity.class.getName(), open(mine, R.id.petrol_myself_user_info_layout, shadow).getComponent().getClassName());
        assertEquals(MyFavouriteActivity.class.getName(), open(mine, R.id.petrol_myself_favorite_layout, shadow).getComponent().getClassName());
        assertEquals(BaseContactsActivity.class.getName(), open(mine, R.id.petrol_myself_contacts_layout, shadow).getComponent().getClassName());
        Intent create = open(mine, R.id.petrol_myself_create_layout, shadow);
        assertEquals(PCBrowserActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("我的原创", create.getStringExtra("subappTitle"));
        Intent qr = open(mine, R.id.pb_qr_code_layout, shadow);
        assertEquals(MyQrCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("张三", qr.getStringExtra("name"));
        Intent settings = open(mine, R.id.petrol_myself_setting_relativelayout, shadow);
        assertEquals(PCSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen receives the account's user id, u1001, as userName.
        assertEquals("u1001", settings.getStringExtra("userName"));

        // settings answers "exit" with RESULT_OK
        shadow.receiveResult(settings, Activity.RESULT_OK, new Intent());
        // receiveResult delivers the result for the pending settings request; the answer must be
        // the login screen with clearPassword 1 and loginStatus "logout", a finishing main
        // activity and no session.
        Intent login = shadow.getNextStartedActivity();
        assertEquals(PCLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("clearPassword", -1));
        assertEquals("logout", login.getStringExtra("loginStatus"));
        assertTrue(main.isFinishing());
        assertFalse(account.isLogined());
    }

    /**
     * Reads the text of a TextView in the fragment's view; the id must name a TextView or the cast
     * fails.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * Idling runs whatever the click posted to the main looper before the intent is read; the
     * intent is removed from the queue, so the next call returns only its own row's intent.
     */
    private static Intent open(Fragment fragment, int rowId, ShadowActivity shadow) {
        fragment.getView().findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadow.getNextStartedActivity();
    }
}

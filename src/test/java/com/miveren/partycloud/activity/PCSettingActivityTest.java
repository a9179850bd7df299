/*
 * Tests PCSettingActivity against one BackendServer shared by the class, with a fresh login before
 * each test. Before logging in, the setup registers this instance on the default EventBus and then
 * waits for a RefreshPBMainEventBus after the login callback. That way the user's settings are in
 * place before an activity reads them. Teardown unregisters, ends the session and resets the
 * static FontConstants.TEXT_SIZE. The tests cover row navigation and the exit result, the
 * friend-permit box round trip through the server, the three recommend channels, and the
 * large-font confirmation.
 */
package com.miveren.partycloud.activity;

import static com.miveren.qixin.TestSupport.await;
import static com.miveren.qixin.TestSupport.tryLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.miveren.partycloud.R;
import com.miveren.qixin.module.eventbus.RefreshPBMainEventBus;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.activity.ClearActivity;
import com.miveren.qixin.ui.activity.FeedbackActivity;
import com.miveren.qixin.ui.activity.MyFavouriteActivity;
import com.miveren.qixin.ui.activity.MyQrCodeActivity;
import com.miveren.qixin.ui.activity.NotificationSettingActivity;
import com.miveren.qixin.ui.activity.PBAccountSafetyActivity;
import com.miveren.qixin.ui.activity.QAActivity;
import com.miveren.qixin.ui.activity.VersionHistoryActivity;
import com.miveren.qixin.utils.constant.FontConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PCSettingActivityTest {

    private static BackendServer server;
    private final RuixinAccountManager account = RuixinInstance.getInstance().getRuixinAccountManager();
    /**
     * Written by onSettingsMerged and polled by await, hence an AtomicBoolean; JUnit builds a new
     * test object per method, so each test starts with false.
     */
    private final AtomicBoolean settingsMerged = new AtomicBoolean();

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startAndPointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void login() {
        // Registering before the login means the event posted during the login cannot arrive
        // before a subscriber exists.
        EventBus.getDefault().register(this);
        assertEquals("success", tryLogin("zhangsan", "123456", 10000).get());
        // the login's download of the user's settings lands after the login callback
        await(settingsMerged::get, 10000);
    }

    @Subscribe
    public void onSettingsMerged(RefreshPBMainEventBus event) {
        // Only the arrival matters; nothing in the event is read.
        settingsMerged.set(true);
    }

    @After
    public void logout() {
        EventBus.getDefault().unregister(this);
        account.onLogout(true);
        // TEXT_SIZE is static, so the value 1 left by the large-font test would otherwise carry
        // into later tests in the same process.
        FontConstants.TEXT_SIZE = 0;
    }

    @Test
    public void eachRowOpensItsScreenAndExitAnswersOk() {
        PCSettingActivity settings = Robolectric.setupActivity(PCSettingActivity.class);
        // Each row pairs a clickable view id with the activity its click must start; both
        // version-history rows start VersionHistoryActivity and differ only in the TYPE extra
        // checked below.
        Object[][] rows = {
                {R.id.pb_about_partybuild, PCAboutActivity.class}, {R.id.pb_feedback_layout, FeedbackActivity.class},
                {R.id.pb_newMessage_layout, NotificationSettingActivity.class}, {R.id.pb_account_safety_layout, PBAccountSafetyActivity.class},
                {R.id.pb_clear_cache_layout, ClearActivity.class}, {R.id.qa_layout, QAActivity.class},
                {R.id.pb_qrcode_layout, MyQrCodeActivity.class}, {R.id.pb_my_favorite_layout, MyFavouriteActivity.class},
                {R.id.version_history_layout, VersionHistoryActivity.class}, {R.id.work_version_history_layout, VersionHistoryActivity.class}};
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent from the shadow's queue, so each iteration
            // reads only the intent its own click started.
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            if ((Integer) row[0] == R.id.work_version_history_layout) {
                assertEquals("WEB", next.getStringExtra("TYPE"));
            }
        }

        settings.findViewById(R.id.pb_settings_exit_btn).performClick();
        // btnLeft confirms the exit here: the activity must finish with RESULT_OK, which
        // PCMineFragmentTest shows the main screen turns into a logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void friendPermitSwitchRoundTripsToTheServer() {
        PCSettingActivity settings = Robolectric.setupActivity(PCSettingActivity.class);
        CheckBox permit = settings.findViewById(R.id.private_add_friend_checkbox);
        // The box starts checked from the server's stored value for u1001, so this waits for that
        // value to be applied.
        await(permit::isChecked, 10000);
        // the box set from the server's value sends that value back: tap once its progress dialog is gone
        await(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        // Worked through: unchecking sets friend_permit to 1 and the custom config
        // pb_private_add_friend to "closed", and checking again sets friend_permit back to 0, so
        // checked corresponds to 0.
        permit.performClick();
        await(() -> server.state().user("u1001").getIntValue("friend_permit") == 1, 10000);
        await(() -> "closed".equals(RuixinInstance.getInstance().getCustomConfigManager().optString("pb_private_add_friend", "")), 10000);
        permit.performClick();
        await(() -> server.state().user("u1001").getIntValue("friend_permit") == 0, 10000);

        // logged out, the change cannot reach the server and the box goes back
        await(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        // The wait before logging out lets the previous request's dialog close, so the next
        // getLatestDialog can only be the one this click opens.
        account.onLogout(true);
        permit.performClick();
        // Once this click's dialog has closed, the failed request has been handled, and the box
        // must be back in the checked state it had before the click.
        await(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertTrue(permit.isChecked());
    }

    @Test
    public void recommendBySmsMailAndQrCode() {
        PCSettingActivity settings = Robolectric.setupActivity(PCSettingActivity.class);
        // The same string resource must appear in all three channels: the SMS body, the mail text
        // and the QR dialog.
        String url = settings.getString(R.string.recommendstring_url);

        settings.findViewById(R.id.pb_recommend_layout).performClick();
        // The recommend row is clicked again before each choice, so every button is pressed on a
        // newly shown chooser dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSms).performClick();
        Intent sms = shadowOf(settings).getNextStartedActivity();
        // A bare "sms:" URI carries no number, so only the body is filled in.
        assertEquals("sms:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(url));

        settings.findViewById(R.id.pb_recommend_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEmail).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(url));

        settings.findViewById(R.id.pb_recommend_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnQRCode).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertEquals(url, ((android.widget.TextView) qr.findViewById(R.id.txtQRCodeUrl)).getText().toString());
    }

    @Test
    public void largeFontSwitchRestartsTheMainScreenAndCancelKeepsIt() {
        PCSettingActivity settings = Robolectric.setupActivity(PCSettingActivity.class);
        CheckBox fonts = settings.findViewById(R.id.change_fonts_cb);
        // First pass: btnLeft cancels, which must leave the box unchecked and TEXT_SIZE at 0.
        fonts.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
        assertFalse(fonts.isChecked());
        assertEquals(0, FontConstants.TEXT_SIZE);

        fonts.performClick();
        // btnRight confirms: TEXT_SIZE becomes 1 and is stored as text_size in the "fontsSize"
        // preferences, and the activity finishes after starting PCMainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        assertEquals(1, FontConstants.TEXT_SIZE);
        assertTrue(settings.isFinishing());
        assertEquals(1, settings.getSharedPreferences("fontsSize", Context.MODE_PRIVATE).getInt("text_size", 0));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(PCMainActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must equal NEW_TASK | CLEAR_TASK exactly, so the restarted main screen
        // replaces the existing task instead of being stacked on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }
}

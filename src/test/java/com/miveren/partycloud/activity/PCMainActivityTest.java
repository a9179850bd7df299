/*
 * Robolectric tests of PCMainActivity. The first checks that a freshly set-up activity shows
 * PCServiceFragment in its container and has made it the current banner fragment. The second logs
 * in against a BackendServer and sets up every precondition for a fingerprint prompt. It then
 * sends the whole app process to the background and back, and expects a fingerprint dialog that
 * closes once authentication succeeds. That test logs out and stops the server in its finally
 * block, so later tests start with no session and a free server.
 */
package com.miveren.partycloud.activity;

import static com.miveren.qixin.TestSupport.tryLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miveren.partycloud.fragment.PCServiceFragment;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.fragment.BaseSubappWithBannerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.Collections;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PCMainActivityTest {

    @Test
    public void mainOpensOnTheServiceTab() {
        // setupActivity runs create, start and resume, so the transaction that installs the first
        // tab has run before the fragment is looked up.
        PCMainActivity main = Robolectric.setupActivity(PCMainActivity.class);
        Fragment service = main.getSupportFragmentManager().findFragmentById(R.id.pc_main_container);
        assertTrue(service instanceof PCServiceFragment);
        assertTrue(service.isVisible());
        // currentFragment is a static field, so this also checks that the service tab registered
        // itself there when it became visible.
        assertEquals(service, BaseSubappWithBannerFragment.currentFragment);
        assertEquals("服务", ((TextView) service.getView().findViewById(R.id.subapp_group_title_tv)).getText().toString());
    }

    @Test
    public void backFromBackgroundAsksForTheFingerprintWhenTheUserTurnedItOn() throws Exception {
        BackendServer server = BackendServer.startAndPointApp();
        RuixinAccountManager account = RuixinInstance.getInstance().getRuixinAccountManager();
        try {
            assertEquals("success", tryLogin("zhangsan", "123456", 10000).get());
            Context app = RuntimeEnvironment.getApplication();
            // Permission, a secure keyguard, detected hardware with one enrolled fingerprint, and
            // the "open" value under the account id u1001 together make up the case in which the
            // prompt is expected.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
            shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
            ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
            fingerprints.setIsHardwareDetected(true);
            fingerprints.setDefaultFingerprints(1);
            // commit() writes synchronously, unlike apply(), so the value is stored before the
            // activity is built below.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("u1001", "open").commit();

            ActivityController<PCMainActivity> main = Robolectric.buildActivity(PCMainActivity.class).setup();
            // the whole app goes to the background
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
            // With the app's only process marked IMPORTANCE_CACHED, the ActivityManager shadow
            // reports the app as no longer in the foreground while the activity is stopped.
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
            // Stopping and then restarting through start and resume walks the lifecycle of a
            // return from the background; the dialog is read right after resume.
            main.pause().stop();
            main.restart().start().resume();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("请验证指纹", ((TextView) dialog.findViewById(R.id.txtTip)).getText().toString());
            fingerprints.authenticationSucceeds();
            // Idling the main looper runs the success callback posted through the fingerprint
            // shadow before the dialog's visibility is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        } finally {
            // This runs even when an assertion fails, so the shared account singleton is logged
            // out and the server released for the next test.
            account.onLogout(true);
            server.stop();
        }
    }
}

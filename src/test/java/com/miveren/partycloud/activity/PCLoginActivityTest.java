/*
 * Checks the login screen against the stub backend, which is shared by the class; after each test
 * any logged-in account is logged out. The tests cover three paths through the login button: a
 * password login, the device status check that can lock, let in or wipe, and fingerprint mode's
 * local password check. They also cover cancelling the fingerprint prompt, and the
 * forgot-password, hotline, clear and double-back controls. Server replies arrive asynchronously,
 * so those steps wait with await and a 10000 timeout. The local checks are read right after the
 * click.
 */
package com.miveren.partycloud.activity;

import static com.miveren.qixin.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.miveren.partycloud.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.TestSupport;
import com.miveren.qixin.utils.constant.IntentConstants;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PCLoginActivityTest {

    private static BackendServer server;
    /**
     * All tests share the account manager from the RuixinInstance singleton, which is why logout
     * runs after each test.
     */
    private final RuixinAccountManager account = RuixinInstance.getInstance().getRuixinAccountManager();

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
        // Logs out only when a test left the account logged in, so the next test starts on a
        // logged-out app.
        if (account.isLogined()) {
            account.onLogout(true);
        }
    }

    @Test
    public void goodAccountOpensMainWrongPasswordShowsFailureEmptyFieldKeepsButtonDisabled() {
        // The "params" extra is checked later to be passed on to the main screen.
        PCLoginActivity login = Robolectric.buildActivity(PCLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PCLoginActivity.class).putExtra("params", "p1")).setup().get();
        TextView button = login.findViewById(R.id.pb_login_btn);
        EditText user = login.findViewById(R.id.pb_login_username_edit_text);
        EditText password = login.findViewById(R.id.pb_login_password_edit_text);
        // The button stays disabled until both fields hold text; a user name alone is not enough.
        assertFalse(button.isEnabled());
        user.setText("zhangsan");
        assertFalse(button.isEnabled());

        password.setText("wrong");
        assertTrue(button.isEnabled());
        button.performClick();
        // Waits until the failure dialog is showing and its negative button is present, so the
        // dialog is the login failure and not a progress dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative) != null, 10000);
        Dialog failure = ShadowDialog.getLatestDialog();
        assertEquals("用户名或密码错误", ((TextView) failure.findViewById(R.id.txtTip)).getText().toString());
        // Dismissing the failure keeps the screen open and the button enabled for another try.
        failure.findViewById(R.id.btnNegative).performClick();
        assertTrue(button.isEnabled());
        assertFalse(login.isFinishing());

        password.setText("123456");
        button.performClick();
        // A good login finishes this screen and opens PCMainActivity, with "params" ("p1")
        // forwarded.
        await(login::isFinishing, 10000);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(PCMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("p1", main.getStringExtra("params"));
    }

    @Test
    public void theDeviceStatusCheckAtTheLoginTapLocksWipesOrLetsIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // this device is the one the backend's data marks "lock"
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-3");
        PCLoginActivity login = Robolectric.setupActivity(PCLoginActivity.class);
        ((EditText) login.findViewById(R.id.pb_login_username_edit_text)).setText("wangwu");
        ((EditText) login.findViewById(R.id.pb_login_password_edit_text)).setText("abc123");
        login.findViewById(R.id.pb_login_btn).performClick();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The lock case is seen through the notification with tag "mdm" and id 0. After it
        // appears, no activity has started and the account is not logged in.
        await(() -> shadowOf(nm).getNotification("mdm", 0) != null, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(account.isLogined());

        // Logs in straight through the backend action to get a token, then changes the device
        // status without going through the screen.
        String admin = TestSupport.actionOk(server, "ruixin.auth.login", "{\"account\":\"wangwu\",\"password\":\"abc123\"}", null)
                .getJSONObject("result_data").getString("token");
        TestSupport.actionOk(server, "ruixin.mdm.device.status.update", "{\"status\":\"normal\"}", admin);
        // With status "normal", the same tap now gets through to the main screen.
        login.findViewById(R.id.pb_login_btn).performClick();
        await(login::isFinishing, 10000);
        assertEquals(PCMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        account.onLogout(true);

        // With status "wipe", the next attempt on a fresh login screen deletes the app's data
        // directory and leaves the screen open.
        TestSupport.actionOk(server, "ruixin.mdm.device.status.update", "{\"status\":\"wipe\"}", admin);
        PCLoginActivity again = Robolectric.setupActivity(PCLoginActivity.class);
        ((EditText) again.findViewById(R.id.pb_login_password_edit_text)).setText("abc123");
        again.findViewById(R.id.pb_login_btn).performClick();
        // The wipe is seen when the data directory no longer exists.
        await(() -> !new File(app.getApplicationInfo().dataDir).exists(), 10000);
        assertFalse(again.isFinishing());
    }

    @Test
    public void fingerprintModeChecksTheTypedPasswordAgainstTheStoredOne() {
        // A normal login first, so there is a stored account and password for fingerprint mode to
        // check against.
        PCLoginActivity first = Robolectric.setupActivity(PCLoginActivity.class);
        ((EditText) first.findViewById(R.id.pb_login_username_edit_text)).setText("zhangsan");
        ((EditText) first.findViewById(R.id.pb_login_password_edit_text)).setText("123456");
        first.findViewById(R.id.pb_login_btn).performClick();
        await(first::isFinishing, 10000);

        // In fingerprint mode the user name is filled in and locked, and "clearPassword" is 1.
        PCLoginActivity login = Robolectric.buildActivity(PCLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PCLoginActivity.class)
                        .putExtra(IntentConstants.isFromFingerPrint, true).putExtra("clearPassword", 1)).setup().get();
        EditText user = login.findViewById(R.id.pb_login_username_edit_text);
        EditText password = login.findViewById(R.id.pb_login_password_edit_text);
        assertEquals("zhangsan", user.getText().toString());
        assertFalse(user.isEnabled());

        password.setText("654321");
        login.findViewById(R.id.pb_login_btn).performClick();
        // The dialog is read right after the click with no wait, so a wrong password is rejected
        // locally, before any server call.
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("密码验证失败", ((TextView) failed.findViewById(R.id.txtTip)).getText().toString());
        failed.findViewById(R.id.btnNegative).performClick();
        // Dismissing the failure empties the password field.
        assertEquals("", password.getText().toString());

        password.setText("123456");
        login.findViewById(R.id.pb_login_btn).performClick();
        // The matching password finishes the screen after one idle of the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancellingTheFingerprintPromptOnTheLoginScreenStaysThere() {
        // Logs in first so there is an account name to key the fingerprint preference on.
        assertEquals("success", TestSupport.tryLogin("zhangsan", "123456").get());
        Context app = RuntimeEnvironment.getApplication();
        // Meets every fingerprint prerequisite the shadows offer: the permission, the hardware,
        // one enrolled finger and a secure keyguard.
        shadowOf((Application) app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // Marks fingerprint login as "open" for this account in the default preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(RuixinApp.getInstance().getAccountName(), "open").commit();
        // the app comes back to the front on the login screen
        RuixinApp.getInstance().setIsAppBack2Top(true);
        PCLoginActivity login = Robolectric.setupActivity(PCLoginActivity.class);

        // The prompt is already showing when setup returns, because it opens during the activity's
        // start.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // btnLeft dismisses the prompt, and no other activity is started.
        prompt.findViewById(R.id.btnLeft).performClick();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordHotlineClearButtonsAndBackTwice() {
        // The call permission is granted so the hotline tap starts the call directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        PCLoginActivity login = Robolectric.setupActivity(PCLoginActivity.class);

        login.findViewById(R.id.login_forgetpwd).performClick();
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(PCBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // Forgot password opens the in-app browser at the URL from the modify_password_page_url
        // string.
        assertEquals(login.getString(R.string.modify_password_page_url), browser.getStringExtra("path"));

        login.findViewById(R.id.pb_login_phonenumber).performClick();
        Intent call = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The hotline tap starts ACTION_CALL to tel:4000000000.
        assertEquals("tel:4000000000", call.getDataString());

        EditText user = login.findViewById(R.id.pb_login_username_edit_text);
        EditText password = login.findViewById(R.id.pb_login_password_edit_text);
        user.setText("zhangsan");
        password.setText("123456");
        // The clear buttons empty their fields, which disables the login button again.
        login.findViewById(R.id.pb_username_clear_btn).performClick();
        login.findViewById(R.id.pb_password_clear_btn).performClick();
        assertEquals("", user.getText().toString());
        assertEquals("", password.getText().toString());
        assertFalse(login.findViewById(R.id.pb_login_btn).isEnabled());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and shows a toast without finishing; the next press
        // right after it finishes the screen.
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(login.isFinishing());
    }
}

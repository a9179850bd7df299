/*
 * Boots the app and prints what start-up set up, then drives the launcher screen and prints its
 * visible views. Class setup starts the stub backend and a plug-in update server, and publishes
 * the update server's URL as a system property; class teardown undoes all three. The test resolves
 * the launcher activity from the package manager. It stops quietly if none is declared or its
 * class is not compiled. If the launcher is the login screen, it logs in and dumps the main screen
 * the same way. print walks the view tree recursively.
 */
package com.miveren.partycloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralia.plug.api.ZYReaderPluginApi;
import com.miveren.partycloud.activity.PCLoginActivity;
import com.miveren.partycloud.activity.PCMainActivity;
import com.miveren.qixin.RuixinApp;
import com.zhangyue.plugin.server.PluginUpdateServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import install.ProcessUtils;
import stubs.backend.BackendServer;

/**
 * The start command (README): boots the app from the manifest as a phone would, with the replacement
 * servers on 127.0.0.1, and prints what start-up did and what the launcher screen shows; from the login
 * screen it logs in as a user of the backend's data file and prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Both servers live for the whole class: they are started in startServers and stopped in
     * stopServers.
     */
    private static BackendServer backend;
    private static PluginUpdateServer pluginServer;

    @BeforeClass
    public static void startServers() throws Exception {
        backend = BackendServer.startAndPointApp();
        // The plug-in update server listens on the fixed port 10920. start() returns its URL,
        // which is stored under ProcessUtils.KEY_UPDATE_URL.
        pluginServer = new PluginUpdateServer(10920);
        System.setProperty(ProcessUtils.KEY_UPDATE_URL, pluginServer.start());
    }

    @AfterClass
    public static void stopServers() {
        backend.stop();
        pluginServer.stop();
        // The property is cleared so later test classes in the same JVM do not see this URL.
        System.clearProperty(ProcessUtils.KEY_UPDATE_URL);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("process: " + RuixinApp.getCurProcessName(app));
        System.out.println("library initialised: " + (RuixinApp.getContext() != null));
        System.out.println("crash handler: " + Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
        System.out.println("backend: " + backend.url());
        System.out.println("reader plug-in installed: " + ZYReaderPluginApi.isPluginInstalled()
                + " (update server " + System.getProperty(ProcessUtils.KEY_UPDATE_URL) + ")");

        // This is the same MAIN/LAUNCHER query a home screen makes, limited to this app's package.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // A null result only prints a note and returns, so a manifest with no launcher activity
        // does not fail the run.
        if (launcher == null) {
            System.out.println("launcher activity: none declared yet");
            return;
        }
        Class<? extends Activity> type;
        try {
            // The manifest can name a class that is not in the build. That case is reported and
            // ends the run instead of throwing.
            type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("launcher activity: " + launcher.activityInfo.name + " (not in the build yet)");
            return;
        }
        // setup() runs create, start and resume. Idling the main looper then runs work those
        // callbacks posted, so the dump shows the settled screen.
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("launcher activity: " + type.getName());
        print(activity.getWindow().getDecorView(), "  ");
        // Only the login screen goes on to the login step; any other launcher ends after its dump.
        if (activity instanceof PCLoginActivity) {
            logInAndShowMain((PCLoginActivity) activity);
        }
    }

    /** Logs in through the login screen as a user of the backend's data file, then prints the main screen. */
    private static void logInAndShowMain(PCLoginActivity login) throws InterruptedException {
        ((TextView) login.findViewById(R.id.pb_login_username_edit_text)).setText("zhangsan");
        ((TextView) login.findViewById(R.id.pb_login_password_edit_text)).setText("123456");
        // After the tap, the loop polls until the screen finishes, at most 400 × 25 ms = 10 s,
        // idling the main looper each round so posted login callbacks run.
        login.findViewById(R.id.pb_login_btn).performClick();
        for (int i = 0; i < 400 && !login.isFinishing(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // If no activity was started by the end of the wait, this is reported as "failed".
        Intent next = shadowOf(login).getNextStartedActivity();
        System.out.println("login as zhangsan: " + (next == null ? "failed" : "opens " + next.getComponent().getClassName()));
        if (next != null) {
            Activity main = Robolectric.buildActivity(PCMainActivity.class, next).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            print(main.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Invisible views are skipped together with their whole subtree. TextViews print their text
     * and other clickable views print as controls. Children keep the same indent, so the output is
     * a flat list.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.isClickable()) {
            System.out.println(indent + view.getClass().getSimpleName() + " (control)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

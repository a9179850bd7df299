/*
 * Checks how the application starts up when Robolectric boots it from the manifest. One test
 * checks that every start step took effect: the host package, the reader SDK, the crash handler,
 * the library instance and context, and ARouter routing to the login screen. Another throws from a
 * worker thread and checks that CrashHandler logs the thread name and message and then passes the
 * exception to the handler that was set before it. A third fakes the plug-in process name and
 * checks that library initialisation is skipped there.
 */
package com.miveren.partycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalralia.plug.utils.Constants;
import com.miveren.partycloud.handler.CrashHandler;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.zhangyue.plugin.ZYReaderSdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PartyCloudAppTest {

    @Test
    public void manifestBootsTheAppThroughEveryStartStep() {
        // Robolectric builds this Application from the manifest, so its onCreate has already run
        // before the test body starts.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PartyCloudApp);
        assertSame(app, PartyCloudApp.app);
        assertEquals(app.getPackageName(), Constants.HOST_PACKAGE_NAME);
        assertTrue(ZYReaderSdkHelper.isInitialized());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertSame(((PartyCloudApp) app).ruixinApp, RuixinApp.getInstance());
        assertSame(app, RuixinApp.getContext());

        // Routing through ARouter checks two things: the login route resolves to PCLoginActivity,
        // and the extras travel with it.
        ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter()).withInt("clearPassword", 1).navigation();
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals("com.miveren.partycloud.activity.PCLoginActivity", routed.getComponent().getClassName());
        assertEquals(1, routed.getIntExtra("clearPassword", 0));
    }

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        // The global handler is saved here and restored in finally, so other tests in the same JVM
        // do not inherit the recording lambda.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // The recorder is installed before init, so CrashHandler finds it as the handler to pass
        // exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        try {
            new CrashHandler(RuntimeEnvironment.getApplication()).init();
            RuntimeException crash = new IllegalStateException("boom");
            Thread thread = new Thread(() -> {
                throw crash;
            }, "worker");
            thread.start();
            // Joining makes sure the exception has been handled before the test reads the recorder
            // and the log.
            thread.join();
            assertSame(crash, handedOn.get());
            // The log line tagged "CrashHandler" must name both the thread ("worker") and the
            // message ("boom").
            assertTrue(ShadowLog.getLogsForTag("CrashHandler").stream()
                    .anyMatch(l -> l.msg.contains("worker") && l.msg.contains("boom")));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void pluginProcessSkipsLibraryInit() {
        Application base = RuntimeEnvironment.getApplication();
        // Registers the current pid under the plug-in process name, so the app sees itself running
        // in that process.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                Constants.PLUG_PROCESS_NAME, Process.myPid(), null);
        shadowOf((ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));

        // Builds a fresh application and drives attachBaseContext and onCreate by hand, so
        // start-up runs again in the faked process.
        PartyCloudApp app = new PartyCloudApp();
        app.attachBaseContext(base.getBaseContext());
        app.onCreate();

        assertEquals(Constants.PLUG_PROCESS_NAME, RuixinApp.getCurProcessName(app));
        assertSame(app.ruixinApp, RuixinApp.getInstance());
        // ruixinApp is still assigned, but the library context stays null, which shows library
        // initialisation did not run in this process.
        assertNull(RuixinApp.getContext());
    }
}

/*
 * Covers remote lock and wipe against the backend stub, which is shared by the class. The first
 * test logs zhangsan in and starts two services. Acting as lisi, it sets zhangsan's device status
 * to lock and sends an MDM event over the relay. It then expects a lock notification, logout, both
 * services stopped, a server logout and the main activity started. The second test builds
 * MdmManager directly, before and after login, and expects checkAndLockOrClean to act only once
 * the server status is wipe. Every test ends with TestSupport.logout.
 */
package com.miveren.qixin.plugin.mdm;

import static com.miveren.qixin.TestSupport.actionOk;
import static com.miveren.qixin.TestSupport.await;
import static com.miveren.qixin.TestSupport.login;
import static com.miveren.qixin.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.miveren.partycloud.activity.PCMainActivity;
import com.miveren.qixin.R;
import com.miveren.qixin.TestSupport;
import com.miveren.qixin.plugin.security.mdm.MdmManager;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.backlog.umapp.service.CoreService;
import com.miveren.qixin.subapps.rxmail.service.PollService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * Remote lock and wipe, as an administrator (lisi) sets zhangsan's device status on the backend
 * replacement and notifies the device over the IM relay.
 */
@RunWith(RobolectricTestRunner.class)
public class MdmTest {

    private static BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final RuixinAccountManager account = RuixinInstance.getInstance().getRuixinAccountManager();

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startAndPointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void lockMessageOverImNotifiesStopsServicesAndLogsOut() throws Exception {
        // The login waits until the IM connection is authenticated, because the lock command
        // arrives over IM.
        login("zhangsan", "123456", () -> RuixinInstance.getInstance().getConnectionManager().isAuthenticated());
        app.startService(new Intent(app, CoreService.class));
        app.startService(new Intent(app, PollService.class));
        // The admin logs in with plain HTTP, and the token is taken from result_data.
        String admin = actionOk(server, "ruixin.auth.login", "{\"account\":\"lisi\",\"password\":\"654321\"}", null)
                .getJSONObject("result_data").getString("token");
        // Sets the lock status on the server for zhangsan by uid, using the admin's token.
        actionOk(server, "ruixin.mdm.device.status.update", "{\"uid\":\"zhangsan\",\"status\":\"lock\"}", admin);
        // Gets an IM token for the admin and uses it to open a relay session, from which the
        // command is sent.
        String imToken = actionOk(server, "ruixin.auth.imtoken.get", "{\"token\":\"" + admin + "\"}", null)
                .getJSONObject("result_data").getString("im_token");
        JSONObject send = new JSONObject();
        send.put("session", post(server, "im/connect", "{\"token\":\"" + imToken + "\"}").getString("session"));
        // Same message shape as RuixinInstanceTest's send helper. The target is u1001, zhangsan's
        // user id.
        send.put("type", 1);
        send.put("targetId", "u1001");
        send.put("objectName", "RX.RC.JsonMsg");
        // A message in the rx.common domain with event MDMEvent and operation lockDevice.
        send.put("content", "{\"domain\":\"rx.common\",\"event\":\"MDMEvent@rx.common\",\"data\":{\"operation\":\"lockDevice\"},\"msgId\":\"mdm1\"}");
        post(server, "im/send", send.toJSONString());

        // The message is handled off the test thread, so the test polls for the notification.
        await(() -> mdmNotification() != null);
        assertEquals(app.getString(R.string.mdm_lock_title), mdmNotification().extras.getString(Notification.EXTRA_TITLE));
        await(() -> !account.isLogined());
        List<String> stopped = new ArrayList<>();
        // Each call returns the next stopped-service intent, or null when there are none left, so
        // this loop collects them all.
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(i.getComponent().getClassName());
        }
        assertTrue(stopped.contains(CoreService.class.getName()) && stopped.contains(PollService.class.getName()));
        assertTrue(server.state().receivedActions().contains("ruixin.auth.logout"));
        // the IM thread posts the start to the main looper
        shadowOf(Looper.getMainLooper()).idle();
        // Read only after the main looper is idled, because the start is posted there.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(PCMainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void statusCheckAtLoginWipesAppDataOnlyWhenAsked() throws Exception {
        MdmManager beforeLogin = new MdmManager(app, new LockApp(app), new CleanApp(app));
        // Before login there is no session, so the check does nothing and returns false.
        assertFalse(beforeLogin.checkAndLockOrClean());

        login("zhangsan", "123456", () -> RuixinInstance.getInstance().getConnectionManager().isAuthenticated());
        File data = new File(app.getFilesDir(), "mail/cache.txt");
        // A sample file of app data. mkdirs must create the directory, so it must not already
        // exist.
        assertTrue(data.getParentFile().mkdirs() && data.createNewFile());
        MdmManager atLogin = new MdmManager(app, new LockApp(app), new CleanApp(app));
        // After login the server status is not lock or wipe yet. The check returns false, keeps
        // the file and posts no notification.
        assertFalse(atLogin.checkAndLockOrClean());
        assertTrue(data.exists());
        assertNull(mdmNotification());

        // This update carries zhangsan's own token and no uid.
        actionOk(server, "ruixin.mdm.device.status.update", "{\"status\":\"wipe\"}", account.token());
        // The same manager object is checked again. Now it returns true, and the file and the
        // whole app data directory are gone.
        assertTrue(atLogin.checkAndLockOrClean());
        assertFalse(data.exists());
        assertFalse(new File(app.getApplicationInfo().dataDir).exists());
        assertNotNull(mdmNotification());
        assertEquals(app.getString(R.string.mdm_clean_title), mdmNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @After
    public void logout() {
        TestSupport.logout();
    }

    /**
     * The MDM notification is looked up by tag "mdm" and id 0.
     */
    private Notification mdmNotification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("mdm", 0);
    }
}

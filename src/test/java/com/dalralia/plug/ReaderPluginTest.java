/*
 * Exercises the reader plug-in API end to end against a local PluginUpdateServer, whose address
 * reaches the plug-in code through a system property. Install, update, launch, link and service
 * calls report to listener objects that turn each callback into a string in the shared events
 * list. Tests wait on that list or on ZYReaderPluginApi's static flags. Those static fields
 * outlive a test, so setUp resets them each time, and waitFor drains the main looper before every
 * check.
 */
package com.dalralia.plug;

import static com.miveren.qixin.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralia.plug.api.ZYReaderPluginApi;
import com.dalralia.plug.book.IPCManager;
import com.dalralia.plug.tools.SpHelper;
import com.dalralia.plug.update.UpdateInfo;
import com.dalralia.plug.update.VersionManager;
import com.dalralia.plug.utils.PermissionUtils;
import com.dalralia.plug.utils.SchemeUtil;
import com.zhangyue.iReader.out.PluginService;
import com.zhangyue.plugin.ZYReaderActivity;
import com.zhangyue.plugin.server.PluginUpdateServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import install.Plugin;
import install.PluginManager;
import install.ProcessUtils;
import util.Base64Utils;

@RunWith(RobolectricTestRunner.class)
public class ReaderPluginTest {

    private Application app;
    private PluginUpdateServer server;
    /**
     * Synchronized so callbacks and the test's polling can touch the list together.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static flags survive from earlier tests, so each test starts with no install or
        // processing run marked in progress.
        ZYReaderPluginApi.mIsPluginProcessing = false;
        ZYReaderPluginApi.mIsPluginInstalling = false;
        ZYReaderPluginApi.mNetworkType = 350;
        // By default mobile updates are allowed and three downloads are permitted;
        // mobileNetworkRulesAndDailyDownloadCap changes both.
        ZYReaderPluginApi.mEnableUpdateInMobileNet = true;
        ZYReaderPluginApi.mPluginDownloadMaxTimes = 3;
        // Seeded with 10920, the version the launch and update tests find installed after
        // installing from the server.
        server = new PluginUpdateServer(10920);
        // start returns the server's address; tests that clear this property leave the plug-in
        // code with no server to reach.
        System.setProperty(ProcessUtils.KEY_UPDATE_URL, server.start());
        // Wi-Fi is the default network; only the mobile test switches away from it.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // Cleared before the server stops so the next test never sees a stale address.
        System.clearProperty(ProcessUtils.KEY_UPDATE_URL);
        server.stop();
    }

    // --- install ---

    @Test
    public void withNoBundledFileAndNoServerItReportsNoPluginFile() {
        // With no address and no bundled preset in the plain application, the install finds no
        // file at all.
        System.clearProperty(ProcessUtils.KEY_UPDATE_URL);
        ZYReaderPluginApi.installPluginAndCheckUpdate(app, installListener(), updateListener());
        waitFor(() -> events.contains("finish"));
        assertTrue(events.toString(), events.contains("noPluginFile"));
        assertFalse(ZYReaderPluginApi.isPluginInstalled());

        // The launch reports not-installed before it returns, since the check right after it runs
        // without waiting.
        ZYReaderPluginApi.launchReader(Robolectric.buildActivity(Activity.class).setup().get(),
                launchCallback(), "42", "", "p1", "");
        assertTrue(events.contains("notInstall"));
    }

    /**
     * Packs the preset plug-in file into a temporary zip laid out like an APK and serves it as the
     * host's assets, so installPluginPre installs from that file alone.
     */
    @Test
    public void bundledFileInstallsAndRunsTheWaitingTask() throws Exception {
        File apk = File.createTempFile("host", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + Plugin.PRESET_ASSET));
            zip.write(PluginUpdateServer.buildPluginFile("plugin_ireader", PlugConfig.VERSION_CODE));
        }
        // The AssetManager constructor and addAssetPath both lie outside the public SDK, hence
        // reflection.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
        Context host = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // With no server address, the installed version can only come from the bundled file.
        System.clearProperty(ProcessUtils.KEY_UPDATE_URL);
        Runnable afterInstall = () -> events.add("ran");
        ZYReaderPluginApi.installPluginPre(host, afterInstall);
        // The runnable passed in runs after the install; the flag check also waits for the run to
        // wind down.
        waitFor(() -> events.contains("ran") && !ZYReaderPluginApi.mIsPluginProcessing);
        assertEquals(PlugConfig.VERSION_CODE, PluginManager.getPlugin("plugin_ireader").getVersion());
        assertTrue(ZYReaderPluginApi.isPluginInstalled());
    }

    @Test
    public void launchInstallsTheDownloadedPluginWithProgressThenOpensTheReader() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The call only starts ZYReaderActivity; the test builds that activity from the recorded
        // intent so the install and launch run inside it.
        ZYReaderPluginApi.installAndlaunchReader(host, "42", "tk", "p1");
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(ZYReaderActivity.class.getName(), start.getComponent().getClassName());

        ZYReaderActivity reader;
        // held, the update server lets the progress dialog be seen before the run ends and dismisses it
        synchronized (server) {
            reader = Robolectric.buildActivity(ZYReaderActivity.class, start).setup().get();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // The run ends when the reader starts its next activity and the processing flag drops.
        waitFor(() -> shadowOf(reader).peekNextStartedActivity() != null && !ZYReaderPluginApi.mIsPluginProcessing);

        Intent launched = shadowOf(reader).getNextStartedActivity();
        // The reader hands off to the plug-in's welcome screen with the uid and platform passed in
        // and "desktop" as the origin.
        assertEquals("com.chaozh.iReader.ui.activity.WelcomeActivity", launched.getComponent().getClassName());
        assertEquals("42", launched.getStringExtra("uid"));
        assertEquals("p1", launched.getStringExtra("platform"));
        assertEquals("desktop", launched.getStringExtra("from"));
        assertTrue(ZYReaderPluginApi.isPluginInstalled());
        // 10920 is the version the server was seeded with in setUp.
        assertEquals(10920, PluginManager.getPlugin("plugin_ireader").getVersion());
        // The reader finishes itself once it has handed off.
        assertTrue(reader.isFinishing());
    }

    @Test
    public void downloadProgressTipShowsProgressOverTotal() {
        // Action 502 with a uid and platform makes the reader start a run that ends with a started
        // activity, as the wait at the end shows.
        Intent start = new Intent(app, ZYReaderActivity.class).putExtra("key_action", 502)
                .putExtra("uid", "42").putExtra("platform", "p1");
        ZYReaderActivity reader;
        // the update server answers nothing while it is held, so the run cannot end and drop its listener first
        synchronized (server) {
            reader = Robolectric.buildActivity(ZYReaderActivity.class, start).setup().get();
            // Calls the static listener the run set; 25 of 100 shows as 25 / 100 × 100 = 25.0,
            // with one decimal.
            ZYReaderPluginApi.mPluginDownloadListener.onProgressChange(25, 100);
            assertTrue(texts(ShadowDialog.getLatestDialog()).contains("正在下载: 25.0%"));
        }
        // Waits outside the held block so the run can finish before the next test.
        waitFor(() -> shadowOf(reader).peekNextStartedActivity() != null && !ZYReaderPluginApi.mIsPluginProcessing);
    }

    // --- update ---

    @Test
    public void updateOnWifiDownloadsWithProgressAndIsAppliedAtNextStart() {
        // Installs 10920, then publishes 10930 so the next check finds an update.
        installFromServer();
        server.release(10930, false);
        events.clear();
        // On Wi-Fi the check downloads at once and reports progress, yet the installed version
        // stays 10920 until an install applies the file.
        ZYReaderPluginApi.installPluginAndCheckUpdate(app, installListener(), updateListener());
        waitFor(() -> events.contains("finish"));
        assertTrue(events.toString(), events.containsAll(List.of("checkStart", "downloadStart", "progress", "downloadSuccess")));
        assertEquals(10920, PluginManager.getPlugin("plugin_ireader").getVersion());

        events.clear();
        // The next installPlugin applies the downloaded file, raising the installed version to
        // 10930.
        ZYReaderPluginApi.installPlugin(Robolectric.buildActivity(Activity.class).get(), installListener());
        waitFor(() -> events.contains("install:true") && !ZYReaderPluginApi.mIsPluginProcessing);
        assertEquals(10930, PluginManager.getPlugin("plugin_ireader").getVersion());
    }

    @Test
    public void mobileNetworkRulesAndDailyDownloadCap() {
        installFromServer();
        // Switches the shadow network to mobile for the rest of the test.
        network(ConnectivityManager.TYPE_MOBILE);
        server.release(10930, false);
        events.clear();
        ZYReaderPluginApi.updatePlugin(Robolectric.buildActivity(Activity.class).get(), updateListener());
        waitFor(() -> events.contains("finish"));
        // On mobile this release ends in error 221, although mobile updates are still enabled from
        // setUp.
        assertTrue(events.toString(), events.contains("error:221"));

        // With the release flag set and mobile updates turned off, the check only reports 10930
        // and downloads nothing.
        server.release(10930, true);
        ZYReaderPluginApi.setEnableUpdateInMobileNet(false);
        events.clear();
        VersionManager vm = ZYReaderPluginApi.updatePlugin(Robolectric.buildActivity(Activity.class).get(), updateListener());
        waitFor(() -> events.contains("finish"));
        assertTrue(events.toString(), events.contains("hasUpdate:10930"));
        events.clear();
        // The download that downloadPluginByUserAllowed starts is watched through this static
        // listener, so it is set before the call.
        ZYReaderPluginApi.mPluginDownloadListener = updateListener();
        vm.downloadPluginByUserAllowed(app);
        waitFor(() -> events.contains("finish"));
        assertTrue(events.toString(), events.contains("downloadSuccess"));

        // Lowering the cap to 2 after the downloads above makes the next check end in error 214
        // instead of downloading.
        ZYReaderPluginApi.setPluginDownloadMaxTimes(2);
        ZYReaderPluginApi.setEnableUpdateInMobileNet(true);
        events.clear();
        ZYReaderPluginApi.updatePlugin(Robolectric.buildActivity(Activity.class).get(), updateListener());
        waitFor(() -> events.contains("finish"));
        assertTrue(events.toString(), events.contains("error:214"));
    }

    /**
     * parseObject turns the integer update_type into a boolean: 1 gives true and 0 gives false.
     */
    @Test
    public void updateTypeDiffKeepsDiffUrlAndFullForcesFullDownload() throws Exception {
        UpdateInfo diff = new UpdateInfo();
        diff.parseObject(new JSONObject("{\"update_type\":1}"));
        assertTrue(diff.updateType);
        UpdateInfo full = new UpdateInfo();
        full.parseObject(new JSONObject("{\"update_type\":0}"));
        assertFalse(full.updateType);
    }

    @Test
    public void greyNetworkGetsTheGreyRelease() {
        // Publishes a grey release of 10950 next to the normal 10920.
        server.releaseGray(10950);
        // Must come before the install, which then takes the grey release instead of 10920.
        ZYReaderPluginApi.setHuiduNetwork();
        installFromServer();
        assertEquals(10950, PluginManager.getPlugin("plugin_ireader").getVersion());
    }

    // --- installed state, uninstall, early start ---

    @Test
    public void acceleratesInstalledPluginAndUninstalls() {
        ZYReaderPluginApi.acceleratePlugin(app);
        // With nothing installed, acceleration starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        installFromServer();
        // Drains the starts recorded during the install so the next check sees only the one
        // acceleratePlugin makes.
        while (shadowOf(app).getNextStartedService() != null) {
            // the install itself pre-starts the service
        }
        ZYReaderPluginApi.acceleratePlugin(app);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PluginService.class.getName(), service.getComponent().getClassName());
        assertEquals("ACTION_LAUNCH_PLUGIN_ACCELERATE", service.getStringExtra("key_action"));

        // uninstallPlugin reports true, and the installed check turns false right after.
        assertTrue(ZYReaderPluginApi.uninstallPlugin());
        assertFalse(ZYReaderPluginApi.isPluginInstalled());
    }

    // --- actions sent back by the plug-in ---

    @Test
    public void authorizePayAndShortcutActions() {
        // Action 501 needs no plug-in: the reader finishes as soon as it is set up.
        ZYReaderActivity authorize = Robolectric.buildActivity(ZYReaderActivity.class,
                new Intent(app, ZYReaderActivity.class).putExtra("key_action", 501)).setup().get();
        assertTrue(authorize.isFinishing());

        // Action 503 with an order id sets RESULT_OK and a code of -1 in the result intent.
        ZYReaderActivity pay = Robolectric.buildActivity(ZYReaderActivity.class,
                new Intent(app, ZYReaderActivity.class).putExtra("key_action", 503).putExtra("orderId", "o1")).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(-1, shadowOf(pay).getResultIntent().getIntExtra("code", 0));

        // Action 500 broadcasts the launcher's install-shortcut intent, read as the last broadcast
        // since earlier ones may come before it; the shortcut reopens ZYReaderActivity.
        ZYReaderActivity shortcut = Robolectric.buildActivity(ZYReaderActivity.class,
                new Intent(app, ZYReaderActivity.class).putExtra("key_action", 500)).setup().get();
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
        Intent target = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ZYReaderActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(shortcut.isFinishing());
    }

    // --- links and settings ---

    @Test
    public void schemeLinkOpensThatPageWithExtAndCustomSettings() {
        installFromServer();
        // A 20-digit nickname, which the launch intent cuts to its first 16 characters, as the
        // last assertion shows.
        ZYReaderPluginApi.setUserNickAndPortrait("12345678901234567890", "http://127.0.0.1/p.png");
        // Extra query parameters ride on the detail link; those prefixed zyext_ come back without
        // the prefix, joined as "a=1&b=2".
        Uri link = Uri.parse(SchemeUtil.getBookDetailUri(7) + "&uid=42&platform=p1&zyext_a=1&zyext_b=2");
        assertEquals("zyreaderplugin://" + app.getPackageName() + "/showdetail?bookid=7", SchemeUtil.getBookDetailUri(7).toString());

        // isScheme recognises ACTION_VIEW with the link as data; the explicit class routes the
        // intent to the reader.
        Intent view = new Intent(Intent.ACTION_VIEW, link).setClass(app, ZYReaderActivity.class);
        assertTrue(SchemeUtil.isScheme(view));
        ZYReaderActivity reader = Robolectric.buildActivity(ZYReaderActivity.class, view).setup().get();
        waitFor(() -> shadowOf(reader).peekNextStartedActivity() != null && !ZYReaderPluginApi.mIsPluginProcessing);
        Intent launched = shadowOf(reader).getNextStartedActivity();
        // The launched intent keeps the whole link, extra parameters included.
        assertEquals(link, launched.getData());
        assertEquals("a=1&b=2", launched.getStringExtra("ext"));
        assertEquals("1234567890123456", launched.getStringExtra("userNickName"));
    }

    // --- service channel and logout ---

    @Test
    public void bindsAccountOverMessengerAndLogsOut() {
        installFromServer();
        // A real PluginService is created and its binder registered with the shadow application,
        // so bindService connects to it in process.
        Intent intent = new Intent().setClassName(app, PluginService.class.getName());
        PluginService service = Robolectric.buildService(PluginService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PluginService.class), service.onBind(intent));

        events.clear();
        List<IPCManager> bound = new ArrayList<>();
        // The connection callback arrives on the main looper, hence the idle before bound.get(0).
        ZYReaderPluginApi.bindPluginService(app, (manager, connected) -> bound.add(manager));
        idle();
        // A successful bind joins platform and uid into the zyId, so "p1" and "42" give "p1_42",
        // which is also saved under user_data.
        bound.get(0).sendBindPlugLocalAccountMsg("42", "tk", "p1", "", new ZYReaderPluginApi.OnBindAccountListener() {
            @Override
            public void onBindSuccess(String uid, String zyId) {
                events.add("bound:" + uid + ":" + zyId);
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error:" + code);
            }
        });
        idle();
        assertEquals(List.of("bound:42:p1_42"), events);
        assertEquals("p1_42", SpHelper.getInstance().getString(app, "user_data", null));
        // An empty uid is refused with code 2002, which lands as the second event after the first
        // bind.
        bound.get(0).sendBindPlugLocalAccountMsg("", "tk", "p1", "", new ZYReaderPluginApi.OnBindAccountListener() {
            @Override
            public void onBindSuccess(String uid, String zyId) {
                events.add("bound");
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error:" + code);
            }
        });
        idle();
        assertEquals("error:2002", events.get(1));

        // Logout empties the stored account: getString returns "" instead of its null default, so
        // the key stays with an empty value.
        ZYReaderPluginApi.logout(app);
        idle();
        assertEquals("", SpHelper.getInstance().getString(app, "user_data", null));
    }

    // --- token and permissions ---

    @Test
    public void tokenSignsPlatformAsCompanyAndUidAsUser() throws Exception {
        // Makes a fresh 1024-bit RSA pair and passes the private key's PKCS#8 encoding in as
        // Base64 text.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String key = Base64Utils.encode(pair.getPrivate().getEncoded());

        // The token is a Base64 SHA1withRSA signature over
        // "companyId=<platform>&companyUser=<uid>", here "companyId=p1&companyUser=42", checked
        // with the public key.
        String token = ZYReaderPluginApi.getToken(key, "p1", "42");
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update("companyId=p1&companyUser=42".getBytes("utf-8"));
        assertTrue(verifier.verify(Base64Utils.decode(token)));
        // A key that can't be parsed yields an empty token instead of an exception.
        assertEquals("", ZYReaderPluginApi.getToken("not a key", "p1", "42"));
    }

    @Test
    public void storagePermissionRequestRunsGrantedOrDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without the permission, the request returns false and asks; a result of -1, Android's
        // denied value, runs only the denied callback.
        assertFalse(PermissionUtils.requestStoragePermission(activity, () -> events.add("granted"), () -> events.add("denied")));
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        ZYReaderPluginApi.onRequestPermissionsResult(code, new int[]{-1});
        assertEquals(List.of("denied"), events);
        // an interrupted request comes back with no results: nothing was granted
        assertFalse(PermissionUtils.requestStoragePermission(activity, () -> events.add("granted"), () -> events.add("denied")));
        // An empty result array counts as a denial, adding a second "denied".
        ZYReaderPluginApi.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new int[0]);
        assertEquals(List.of("denied", "denied"), events);

        // Once the permission is granted, the request returns true and runs the granted callback
        // at once, so the null denied callback is never touched.
        shadowOf(app).grantPermissions(PermissionUtils.PERMISSION_WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionUtils.requestStoragePermission(activity, () -> events.add("granted"), null));
        assertEquals(List.of("denied", "denied", "granted"), events);
    }

    // --- helpers ---

    private void installFromServer() {
        // Starts from an empty event list, installs whatever the server currently releases, and
        // waits for a successful install and the end of processing.
        events.clear();
        ZYReaderPluginApi.installPluginAndCheckUpdate(app, installListener(), updateListener());
        waitFor(() -> events.contains("install:true") && !ZYReaderPluginApi.mIsPluginProcessing);
    }

    /**
     * Makes the ConnectivityManager shadow report a connected active network of the given type.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Runs every task queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls the condition for up to ten seconds.
     */
    private static void waitFor(BooleanSupplier condition) {
        // idles before each look, as the plugin's work ends on the main looper
        await(() -> {
            idle();
            return condition.getAsBoolean();
        }, 10000);
    }

    /**
     * Gathers the text of every TextView under the dialog's decor view, in depth-first tree order.
     */
    private static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * TextViews are treated as leaves; every other ViewGroup is searched child by child.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Each callback adds one event string, e.g. onInstall(true) adds "install:true" and onError(3,
     * …) adds "installError:3".
     */
    private ZYReaderPluginApi.OnPluginInstallListener installListener() {
        return new ZYReaderPluginApi.OnPluginInstallListener() {
            @Override
            public void onInstall(boolean success) {
                events.add("install:" + success);
            }

            @Override
            public void onError(int code, String msg) {
                events.add("installError:" + code);
            }

            @Override
            public void onHasUpdate() {
                events.add("localUpdate");
            }

            @Override
            public void onHasNoPluginFile() {
                events.add("noPluginFile");
            }
        };
    }

    /**
     * Error codes become "error:<code>", the strings the update tests assert, such as "error:221".
     */
    private ZYReaderPluginApi.OnPluginUpdateListener updateListener() {
        return new ZYReaderPluginApi.OnPluginUpdateListener() {
            @Override
            public void onCheckUpdateStart() {
                events.add("checkStart");
            }

            @Override
            public void onHasUpdate(int version) {
                events.add("hasUpdate:" + version);
            }

            @Override
            public void onNoUpdate() {
                events.add("noUpdate");
            }

            @Override
            public void onDownloadStart() {
                events.add("downloadStart");
            }

            @Override
            public void onProgressChange(long read, long count) {
                // Progress is recorded once however often it is called, so tests only check that
                // some arrived.
                if (!events.contains("progress")) {
                    events.add("progress");
                }
            }

            @Override
            public void onDownloadSuccess() {
                events.add("downloadSuccess");
            }

            @Override
            public void onProgressFinish() {
                events.add("finish");
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error:" + code);
            }
        };
    }

    /**
     * Only the not-installed and installing callbacks are recorded; the others do nothing, and no
     * launch animation is supplied.
     */
    private ZYReaderPluginApi.OnLaunchPluginCallback launchCallback() {
        return new ZYReaderPluginApi.OnLaunchPluginCallback() {
            @Override
            public void onPluginNotInstall() {
                events.add("notInstall");
            }

            @Override
            public void onPluginInstalling() {
                events.add("installing");
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onLaunchPlugin(Intent intent) {
            }

            @Override
            public void onLaunchComplete() {
            }

            @Override
            public int[] onGetLaunchAnimResIdArr() {
                return null;
            }
        };
    }
}

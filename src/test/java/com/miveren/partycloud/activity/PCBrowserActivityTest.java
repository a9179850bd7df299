/*
 * Checks that PCBrowserActivity loads the page URL and shows the title it is given in its intent,
 * and that the JavaScript bridge works for a logged-in user. The test logs in against the stub
 * backend and opens a page the backend serves. It takes the bridge object registered on the
 * WebView and calls it directly, as page script would. One call runs a plugin action; another
 * opens the reader, which must start the reader activity with the user's id.
 */
package com.miveren.partycloud.activity;

import static com.miveren.qixin.TestSupport.tryLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.activity.BrowserActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PCBrowserActivityTest {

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
    public void opensThePageAndTheReaderEntryOpensTheReaderForTheUser() throws Exception {
        RuixinAccountManager account = RuixinInstance.getInstance().getRuixinAccountManager();
        // Logs in before the activity is built, so the bridge has a user to report.
        assertEquals("success", tryLogin("zhangsan", "123456", 10000).get());

        String page = server.url() + "core/pages/home.html";
        // "path" sets the loaded URL and "subappTitle" sets the title bar text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCBrowserActivity.class)
                .putExtra("path", page).putExtra("subappTitle", "我的原创");
        PCBrowserActivity browser = Robolectric.buildActivity(PCBrowserActivity.class, intent).setup().get();
        WebView webView = browser.findViewById(R.id.browser_webview);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(page, shadowWebView.getLastLoadedUrl());
        assertEquals("我的原创", ((TextView) browser.findViewById(R.id.browser_title)).getText().toString());

        // The bridge is looked up under BrowserActivity.JS_INTERFACE_NAME and cast to JSHandler,
        // so its methods can be called directly.
        BrowserActivity.JSHandler js = (BrowserActivity.JSHandler) shadowWebView.getJavascriptInterface(BrowserActivity.JS_INTERFACE_NAME);
        // execute must return true for the PCOpenApiPlugin "getUserId" action, with callback id
        // "cb1".
        assertTrue(js.execute("PCOpenApiPlugin", "getUserId", "{}", "cb1"));

        js.openZYReader("/sdcard/book.epub");
        // Idling lets work that openZYReader posted to the main looper run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent reader = shadowOf(browser).getNextStartedActivity();
        assertEquals("com.zhangyue.plugin.ZYReaderActivity", reader.getComponent().getClassName());
        // The uid extra is the logged-in user's id from the backend data, "u1001".
        assertEquals("u1001", reader.getStringExtra("uid"));
        account.onLogout(true);
    }
}

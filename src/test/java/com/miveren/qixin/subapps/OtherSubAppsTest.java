/*
 * Robolectric tests that drive several sub-apps against one stub backend started for the whole
 * class. Launcher entries go through SubApplicationManager by id or by jump model, and the tests
 * read back the intent that was started. Other tests cover the EHui plugin called from the
 * browser's JavaScript interface, the reimburse login flow into its backlog entry, and the JYZJL
 * topic and comment lists. Tests that log in also log out at their end. Static state the EHui test
 * changes is cleared again when it finishes.
 */
package com.miveren.qixin.subapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ellatro.in.MainEventActivity;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.JYZJL.activity.JYZJLDetailActivity;
import com.miveren.qixin.subapps.JYZJL.activity.JYZJLMyselfActivity;
import com.miveren.qixin.subapps.JCXC.activity.JCXCDetailActivity;
import com.miveren.qixin.subapps.JCXC.activity.JCXCListActivity;
import com.miveren.qixin.subapps.MMK.activity.MMKListActivity;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.backlog.umapp.activity.common.BacklogActivityV2;
import com.miveren.qixin.subapps.reimburse.activity.ReimburseLoginActivity;
import com.miveren.qixin.subapps.reimburse.activity.ReimburseMainActivity;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;
import com.miveren.qixin.subapps.ehui.EHuiSubApplication;
import com.miveren.qixin.TestSupport;
import com.miveren.qixin.ui.activity.BrowserActivity;
import com.qiyukf.unicorn.api.UnicornServiceActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OtherSubAppsTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startAndPointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Opens by id when no jump model is given, otherwise by the model, and asserts the call
     * reports success. getNextStartedActivity takes the intent off the shadow's queue, so each
     * call returns the activity just started. It returns null if none was started.
     */
    private static Intent enter(Activity from, String subAppId, SubAppJumpModel jump) {
        SubApplicationManager manager = SubApplicationManager.getInstance();
        assertTrue(jump == null ? manager.enterSubApplication(subAppId, from) : manager.enterSubApplication(jump, from));
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void eachSubAppOpensFromItsLauncherWithItsExtras() {
        // right after login: EHui and QiYu read the own card that login stored
        TestSupport.login("zhangsan", "123456");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        Intent list = enter(home, "system:JCXC", null);
        assertEquals(JCXCListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("质检巡查", list.getStringExtra("subAppName"));
        // The model's second and third values come back as the topicId and mediumType extras, 42
        // and 2 here.
        Intent detail = enter(home, null, new SubAppJumpModel("system:JCXC", "42", "2", null));
        assertEquals(JCXCDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("42", detail.getStringExtra("topicId"));
        assertEquals("2", detail.getStringExtra("mediumType"));
        // a shared link without an entity id opens the MMK list
        Intent mmk = enter(home, null, new SubAppJumpModel("system:MMK", "", "1", null));
        assertEquals(MMKListActivity.class.getName(), mmk.getComponent().getClassName());
        assertEquals("system:MMK", mmk.getStringExtra("subAppId"));

        // The EHui intent carries the login id and display name of the account that just logged
        // in.
        Intent ehui = enter(home, "system:EHui", null);
        assertEquals(MainEventActivity.class.getName(), ehui.getComponent().getClassName());
        assertEquals("zhangsan", ehui.getStringExtra("djySap"));
        assertEquals("张三", ehui.getStringExtra("display_name"));

        // the companies come on the module thread after login; the account carries the major one's name
        TestSupport.await(() -> RuixinInstance.getInstance().getUserMultiCompanyManager().getMajorCompany() != null);
        Intent qiyu = enter(home, "system:QiYu", null);
        assertEquals(UnicornServiceActivity.class.getName(), qiyu.getComponent().getClassName());
        assertEquals("u1001", qiyu.getStringExtra("userId"));
        assertTrue(qiyu.getStringExtra("userData"), qiyu.getStringExtra("userData").contains("张三"));
        // userData is a JSON array of key/value objects. The loop keeps the value of the last
        // entry whose key is company_name.
        JSONArray userData = JSON.parseArray(qiyu.getStringExtra("userData"));
        String companyName = null;
        for (int i = 0; i < userData.size(); i++) {
            if ("company_name".equals(userData.getJSONObject(i).getString("key"))) {
                companyName = userData.getJSONObject(i).getString("value");
            }
        }
        assertEquals("示例单位", companyName);
        TestSupport.logout();
    }

    @Test
    public void ehuiPluginAnswersItsCommands() {
        // The static is cleared so the first browser runs with no EHui SDK set up.
        BrowserActivity.EHUI_EVENT_UTILS = null;
        BrowserActivity before = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowWebView beforeWeb = shadowOf((WebView) before.findViewById(R.id.browser_webview));
        // The handler is the object registered on the web view under JS_INTERFACE_NAME, so the
        // test calls it the way page script would.
        BrowserActivity.JSHandler js = (BrowserActivity.JSHandler) beforeWeb.getJavascriptInterface(BrowserActivity.JS_INTERFACE_NAME);
        // execute returns true even with no SDK. The failure comes back through the evaluated
        // callback script, which runs only once the main looper idles.
        assertTrue(js.execute("EhuiPlugin", "toEhuiMeet", "{\"meetId\":\"9001\"}", "cb1"));
        ShadowLooper.idleMainLooper();
        assertTrue(beforeWeb.getLastEvaluatedJavascript().contains("没有初始化易会SDK"));

        EHuiSubApplication.initEhuiSDK(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName());
        // A new browser is built after the SDK is initialised, and the handler is fetched again
        // from its web view.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) browser.findViewById(R.id.browser_webview));
        js = (BrowserActivity.JSHandler) web.getJavascriptInterface(BrowserActivity.JS_INTERFACE_NAME);
        assertTrue(js.execute("EhuiPlugin", "toEhuiMeet", "{\"meetId\":\"9002\",\"displayName\":\"会议室\"}", "cb2"));
        ShadowLooper.idleMainLooper();
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"success\":true"));
        // The meeting screen is started from the application context, so its intent is read from
        // the application's shadow, not the activity's.
        Intent meeting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainEventActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("9002", meeting.getStringExtra("meetId"));
        assertEquals("会议室", meeting.getStringExtra("display_name"));
        MainEventActivity screen = Robolectric.buildActivity(MainEventActivity.class, meeting).setup().get();
        assertEquals("9002", ((TextView) screen.findViewById(R.id.plain_content)).getText().toString());
        // Calling initEhuiSDK through the plugin returns false.
        assertFalse(js.execute("EhuiPlugin", "initEhuiSDK", "{}", "cb3"));
        // Cleared again so later tests do not inherit the SDK state.
        BrowserActivity.EHUI_EVENT_UTILS = null;
    }

    @Test
    public void reimburseLoginSendsTheEncryptedLoginAndItsBacklogButtonOpensTheBacklog() {
        ReimburseLoginActivity login = Robolectric.buildActivity(ReimburseLoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.login_username_edit_text);
        EditText password = login.findViewById(R.id.login_password_edit_text);
        Button button = login.findViewById(R.id.login_btn);
        user.setText("");
        password.setText("123456");
        button.performClick();
        assertEquals(login.getString(R.string.msg_username_is_none), ShadowToast.getTextOfLatestToast());

        user.setText("zhangsan");
        password.setText("000000");
        button.performClick();
        TestSupport.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        password.setText("123456");
        button.performClick();
        TestSupport.await(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(ReimburseMainActivity.class.getName(), main.getComponent().getClassName());
        ReimburseMainActivity screen = Robolectric.buildActivity(ReimburseMainActivity.class, main).setup().get();
        assertEquals("张三", ((TextView) screen.findViewById(R.id.plain_content)).getText().toString());

        // the backlog entry goes through the umapp message channel
        ((ViewGroup) screen.findViewById(R.id.plain_body)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        Intent backlog = shadowOf(screen).getNextStartedActivity();
        assertEquals(BacklogActivityV2.class.getName(), backlog.getComponent().getClassName());
        assertEquals("JTOAMWareHandler", backlog.getStringExtra("ptcode"));
    }

    @Test
    public void jyzjlTopicListLoadsTheUsersTopicsAndATopicItsComments() {
        TestSupport.login("zhangsan", "123456");
        // The extras name the sub-app and the user whose topics are listed. realName is what the
        // title shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JYZJLMyselfActivity.class)
                .putExtra("subAppId", "system:JYZJL").putExtra("login_id", "zhangsan").putExtra("realName", "张三");
        JYZJLMyselfActivity mine = Robolectric.buildActivity(JYZJLMyselfActivity.class, intent).setup().get();
        assertEquals("张三", ((TextView) mine.findViewById(R.id.organization_title)).getText().toString());
        ListView list = mine.findViewById(R.id.xListView);
        // The adapter fills in only after the topic request answers, so the test waits for four
        // rows.
        TestSupport.await(() -> list.getAdapter().getCount() == 4);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("班组安全经验分享", ((TextView) row.findViewById(R.id.hse_content)).getText().toString());
        assertEquals("2" + mine.getString(R.string.jyzjlCommentCount), ((TextView) row.findViewById(R.id.jyzjl_comment_count)).getText().toString());
        // The creator's name is filled into the row after the other fields, so it is awaited
        // separately.
        TestSupport.await(() -> "张三".equals(((TextView) row.findViewById(R.id.jyzjl_creator)).getText().toString()));

        // Clicking the row at position 1 starts the detail screen for topic 101.
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals("101", detail.getStringExtra("topicId"));
        JYZJLDetailActivity topic = Robolectric.buildActivity(JYZJLDetailActivity.class, detail).setup().get();
        // The comment list is the second child of the detail body.
        ListView comments = (ListView) ((ViewGroup) topic.findViewById(R.id.plain_body)).getChildAt(1);
        TestSupport.await(() -> comments.getAdapter().getCount() == 2);
        View comment = comments.getAdapter().getView(0, null, comments);
        assertEquals("李四", ((TextView) comment.findViewById(R.id.comment_account)).getText().toString());
        // a commenter's name opens that user's topics in the same sub-app
        comment.findViewById(R.id.comment_account).performClick();
        Intent theirs = shadowOf(topic).getNextStartedActivity();
        assertEquals("lisi", theirs.getStringExtra("login_id"));
        assertEquals("system:JYZJL", theirs.getStringExtra("subAppId"));
        TestSupport.logout();
    }
}

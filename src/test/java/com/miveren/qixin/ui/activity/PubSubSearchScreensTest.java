/*
 * Covers PubSubListActivity and RuixinSearchActivity under Robolectric, with a BackendServer
 * shared by the class and each test starting from fresh stores and a zhangsan login. The list test
 * waits for the one followed account, opens it and checks that an article card starts the browser
 * with the item's address and the account name. The search test first loads the roster, group g1
 * and the followed list into the local stores, then reads the search list as row titles through
 * rows() to check the sections for several keywords, and checks that tapping a search-in row
 * brings in results from the server.
 */
package com.miveren.qixin.ui.activity;

import static com.miveren.qixin.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.TestSupport;
import com.miveren.qixin.ui.adapter.PubsubMessageChildAdapter;
import com.miveren.qixin.ui.search.RuixinListAdapter;
import com.miveren.qixin.ui.search.RuixinSearchActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The followed pub-sub list with its article cards, and the search screen, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PubSubSearchScreensTest {

    private static BackendServer server;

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
        TestSupport.freshStores();
        TestSupport.login("zhangsan", "123456");
    }

    @After
    public void logout() {
        TestSupport.logout();
    }

    @Test
    public void followedAccountsListAndAnArticleCardOpensTheBrowser() {
        PubSubListActivity activity = Robolectric.buildActivity(PubSubListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.pubsub_list);
        // The followed list loads in the background, so the test polls until it holds its one
        // account.
        await(() -> list.getAdapter().getCount() == 1);
        // getView with no view to reuse builds a fresh row for reading its texts.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("党建要闻", ((TextView) row.findViewById(R.id.pubsub_name)).getText().toString());
        assertEquals("每日要闻", ((TextView) row.findViewById(R.id.pubsub_description)).getText().toString());

        // Tapping the account swaps the list's adapter for one listing its article cards, which
        // the next line waits for.
        list.performItemClick(row, 0, 0);
        await(() -> list.getAdapter() instanceof PubsubMessageChildAdapter);
        ListAdapter cards = list.getAdapter();
        // The followed account has two articles.
        assertEquals(2, cards.getCount());
        View card = cards.getView(0, null, list);
        String title = ((TextView) card.findViewById(R.id.text)).getText().toString();
        assertTrue(title, title.startsWith("要闻"));
        card.performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The card order is not fixed, so the expected item id follows the title: "要闻一" maps to i1
        // and anything else to i2. The intent is read from the application because the card starts
        // the browser through it.
        assertTrue(browser.getStringExtra("TRANSITION").endsWith("core/pubsub/item/" + (title.equals("要闻一") ? "i1" : "i2")));
        assertEquals("党建要闻", browser.getStringExtra("title"));
    }

    @Test
    public void localSearchFindsContactsGroupsAndPubSubsAndServerSearchFindsMore() throws Exception {
        // Search reads local stores, so the roster, group g1 and the followed list are loaded and
        // awaited before the screen opens.
        RuixinInstance.getInstance().getRosterManager().refreshRosters();
        await(() -> {
            try {
                // getRosters declares a checked exception, which the lambda rethrows unchecked.
                return !RuixinInstance.getInstance().getRosterManager().getRosters().isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Called only to fetch and store the group; the returned info is not used.
        RuixinInstance.getInstance().getGroupManager().getGroupInfo("g1");
        RuixinInstance.getInstance().getPubSubManager().getAttentionListByHttps(0, -1, null);
        await(() -> !RuixinInstance.getInstance().getPubSubManager().getAttentionList().isEmpty());
        RuixinSearchActivity activity = Robolectric.buildActivity(RuixinSearchActivity.class).setup().get();
        TextView search = activity.findViewById(R.id.search_edit);
        ListView list = activity.findViewById(R.id.search_list);

        // contacts and pub-subs always offer the search-in row; each section closes with an empty row
        assertEquals("[联系人, 在通讯录范围内搜索, 李四, , 公众号, 在未关注公众号范围内搜索, ]", rows(search, list, "李").toString());
        // The group section appears only when a group matches, here "办公室工作群".
        assertEquals("[联系人, 在通讯录范围内搜索, , 群组, 办公室工作群, , 公众号, 在未关注公众号范围内搜索, ]",
                rows(search, list, "办公").toString());
        // A Latin keyword also finds the followed account "党建要闻", listed below the pub-sub
        // search-in row.
        assertEquals("[联系人, 在通讯录范围内搜索, , 公众号, 在未关注公众号范围内搜索, 党建要闻, ]", rows(search, list, "dangjian").toString());

        List<String> found = rows(search, list, "学习");
        // Tapping the pub-sub search-in row asks the server, and await polls until "学习园地" is
        // listed.
        list.performItemClick(null, found.indexOf("在未关注公众号范围内搜索"), 0);
        await(() -> rows(list).contains("学习园地"));
        found = rows(search, list, "王五");
        list.performItemClick(null, found.indexOf("在通讯录范围内搜索"), 0);
        // The contact search-in row replaces the list with server results, here exactly "王五".
        await(() -> rows(list).equals(List.of("王五")));
    }

    /**
     * Sets the keyword, then lets the work queued on the main looper by the text change run before
     * the rows are read.
     */
    private static List<String> rows(TextView search, ListView list, String keyword) {
        search.setText(keyword);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return rows(list);
    }

    /**
     * Maps every adapter item to its title, in list order, so a whole result can be compared as
     * one list.
     */
    private static List<String> rows(ListView list) {
        RuixinListAdapter adapter = (RuixinListAdapter) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.titleOf(adapter.getItem(i)));
        }
        return titles;
    }
}

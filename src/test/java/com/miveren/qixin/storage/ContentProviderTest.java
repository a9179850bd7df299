/*
 * Exercises each content provider of the storage layer through ContentHelper, which
 * ContentHelper.init binds to the application before each test. The main test walks the PROVIDERS
 * table and runs an insert, read, update and delete cycle on one column per provider. Each
 * assertion carries the URI string as its message, so a failure names the provider. Further tests
 * check that an id URI narrows an update to one row, and that the MIME type of a row URI is the
 * item type. They also check that an unknown path is refused and that SubApplicationUtils reads
 * sub-applications per account.
 */
package com.miveren.qixin.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.miveren.qixin.storage.provider.AccountProvider;
import com.miveren.qixin.storage.provider.ChatInfoProvider;
import com.miveren.qixin.storage.provider.CommonChatInfoProvider;
import com.miveren.qixin.storage.provider.CommonChatMessageProvider;
import com.miveren.qixin.storage.provider.ContentHelper;
import com.miveren.qixin.storage.provider.DefaultDepartmentProvider;
import com.miveren.qixin.storage.provider.DepartmentProvider;
import com.miveren.qixin.storage.provider.GroupChatMessageProvider;
import com.miveren.qixin.storage.provider.GroupMembersProvider;
import com.miveren.qixin.storage.provider.PubSubAttentionProviderV2;
import com.miveren.qixin.storage.provider.PubSubChildMessageItemProvider;
import com.miveren.qixin.storage.provider.PubSubMessageProvider1;
import com.miveren.qixin.storage.provider.PubSubNodeInfoProviderV2;
import com.miveren.qixin.storage.provider.PubsubAttentionListProviderV2;
import com.miveren.qixin.storage.provider.UserInfoProvider;
import com.miveren.qixin.storage.provider.eastmeeting.EastMeetingMembersProvider;
import com.miveren.qixin.storage.provider.subapplication.SubApplicationProvider;
import com.miveren.qixin.storage.provider.subapplication.SubApplicationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each content provider: insert, query, update and delete through a ContentResolver by its authority. */
@RunWith(RobolectricTestRunner.class)
public class ContentProviderTest {

    /** Each provider's URI and one of its columns. */
    private static final Object[][] PROVIDERS = {
            {AccountProvider.Constants.URI, AccountProvider.Constants.USERNAME},
            {ChatInfoProvider.Constants.URI, ChatInfoProvider.Constants.ENTRY_ID},
            {CommonChatInfoProvider.Constants.URI, CommonChatInfoProvider.Constants.USERNAME},
            {CommonChatMessageProvider.Constants.URI, CommonChatMessageProvider.Constants.PACKET_ID},
            {DefaultDepartmentProvider.CONTENT_URI, DefaultDepartmentProvider.DefaultDepartments.ORG_ID},
            {DepartmentProvider.CONTENT_URI, DepartmentProvider.Departments.ORG_ID},
            {GroupChatMessageProvider.Constants.URI, GroupChatMessageProvider.Constants.PACKET_ID},
            {GroupMembersProvider.Constants.URI, GroupMembersProvider.Constants.USERNAME},
            {PubSubAttentionProviderV2.Constants.URI, PubSubAttentionProviderV2.Constants.NODE_ID},
            {PubSubChildMessageItemProvider.Constants.URI, PubSubChildMessageItemProvider.Constants.ITEM_ID},
            {PubSubMessageProvider1.CONTENT_URI, PubSubMessageProvider1.Constants.PACKET_ID},
            {PubSubNodeInfoProviderV2.Constants.URI, PubSubNodeInfoProviderV2.Constants.NODE_ID},
            {PubsubAttentionListProviderV2.Constants.URI, PubsubAttentionListProviderV2.Constants.NODE_ID},
            {UserInfoProvider.Constants.URI, UserInfoProvider.Constants.USERNAME},
            {EastMeetingMembersProvider.Constants.URI, EastMeetingMembersProvider.Constants.NAME},
            {SubApplicationProvider.Constants.URI, SubApplicationProvider.Constants.SUBAPP_ID},
    };

    @Before
    public void setUp() {
        StorageTestSupport.resetStorage();
        // init is repeated after each reset, before any ContentHelper call below.
        ContentHelper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StorageTestSupport.resetStorage();
    }

    /**
     * Reads one column from the first row of uri, or returns null when the query yields no row;
     * the check after each delete relies on that null.
     */
    private static String valueAt(Uri uri, String column) {
        try (Cursor cursor = ContentHelper.query(uri, new String[]{column}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void everyProviderInsertsQueriesUpdatesAndDeletes() {
        // Each provider's table is empty after the reset, so the single inserted row is also the
        // first row read back through the table URI.
        for (Object[] provider : PROVIDERS) {
            Uri uri = (Uri) provider[0];
            String column = (String) provider[1];
            ContentValues values = new ContentValues();
            values.put(column, "v1");
            // insert returns the URI of the new row, which the read and the update below use
            // instead of the table URI.
            Uri row = ContentHelper.insert(uri, values);
            assertNotNull(uri.toString(), row);
            assertEquals(uri.toString(), "v1", valueAt(row, column));

            values.put(column, "v2");
            // Updating through the row URI with no selection must change exactly one row.
            assertEquals(uri.toString(), 1, ContentHelper.update(row, values, null, null));
            assertEquals(uri.toString(), "v2", valueAt(uri, column));

            // Deleting by the new value, v2, also shows that the update reached the stored row.
            // Afterwards valueAt finds no row and returns null.
            assertEquals(uri.toString(), 1, ContentHelper.delete(uri, column + " = ?", new String[]{"v2"}));
            assertEquals(uri.toString(), null, valueAt(uri, column));
        }
    }

    @Test
    public void anIdUriNarrowsTheSelectionToItsRow() {
        ContentValues values = new ContentValues();
        values.put(DepartmentProvider.Departments.ACCOUNT_JID, "alice");
        // Both rows share ACCOUNT_JID alice, and only the URI of the first is kept.
        Uri first = ContentHelper.insert(DepartmentProvider.CONTENT_URI, values);
        ContentHelper.insert(DepartmentProvider.CONTENT_URI, values);

        values.put(DepartmentProvider.Departments.ORG_NAME, "changed");
        // The selection alone matches both rows, yet the count is 1, so the id in first narrows
        // the selection to a single row.
        assertEquals(1, ContentHelper.update(first, values, DepartmentProvider.Departments.ACCOUNT_JID + " = ?",
                new String[]{"alice"}));
        try (Cursor cursor = ContentHelper.query(DepartmentProvider.CONTENT_URI, null,
                DepartmentProvider.Departments.ORG_NAME + " = ?", new String[]{"changed"}, null)) {
            assertEquals(1, cursor.getCount());
        }
        // getType on a row URI must give the cursor.item type used for a single row.
        assertEquals("vnd.android.cursor.item/vnd.miveren.department",
                RuntimeEnvironment.getApplication().getContentResolver().getType(first));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aPathOtherThanTheTableIsRefused() {
        // A path under the authority that is neither the table nor its id form must throw
        // IllegalArgumentException.
        ContentHelper.query(Uri.parse("content://" + DepartmentProvider.AUTHORITY + "/other"), null, null, null, null);
    }

    @Test
    public void subApplicationsAreReadBackPerAccount() {
        ContentValues values = new ContentValues();
        values.put(SubApplicationProvider.Constants.ACCOUNT, "alice");
        values.put(SubApplicationProvider.Constants.SUBAPP_ID, "system:RMail");
        values.put(SubApplicationProvider.Constants.SUBAPP_NAME, "Mail");
        // insertOrUpdate with a selection on SUBAPP_ID inserts the first time and updates the same
        // row the second time, so one row named RMail remains.
        ContentHelper.insertOrUpdate(SubApplicationProvider.Constants.URI, values,
                SubApplicationProvider.Constants.SUBAPP_ID + " = ?", new String[]{"system:RMail"});
        values.put(SubApplicationProvider.Constants.SUBAPP_NAME, "RMail");
        ContentHelper.insertOrUpdate(SubApplicationProvider.Constants.URI, values,
                SubApplicationProvider.Constants.SUBAPP_ID + " = ?", new String[]{"system:RMail"});

        SubApplicationUtils utils = new SubApplicationUtils();
        // Rows are filtered by account: alice sees one application and bob sees none.
        assertEquals(1, utils.getSubAppsList(RuntimeEnvironment.getApplication(), "alice").size());
        assertEquals("RMail", utils.getSubAppsInfo(RuntimeEnvironment.getApplication(), "alice", "system:RMail").getSubappName());
        assertTrue(utils.getSubAppsList(RuntimeEnvironment.getApplication(), "bob").isEmpty());
    }
}

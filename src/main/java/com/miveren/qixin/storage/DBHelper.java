/*
 * Opens one SQLite helper for the content-provider database file and builds every table when that
 * file is first created. getInstance keeps a single helper but replaces it when the current
 * context resolves the database name to a different path than the cached helper's. Callers who
 * fetch the helper through getInstance each time therefore follow such a change. onCreate calls
 * createTable once per provider table and then lets SubApplicationUtils add its own tables.
 * createTable turns a provider's column list into one CREATE TABLE statement.
 */
package com.miveren.qixin.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.miveren.qixin.storage.provider.AccountProvider;
import com.miveren.qixin.storage.provider.ChatInfoProvider;
import com.miveren.qixin.storage.provider.CommonChatInfoProvider;
import com.miveren.qixin.storage.provider.CommonChatMessageProvider;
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
import com.miveren.qixin.storage.provider.subapplication.SubApplicationUtils;

import java.util.List;

/**
 * The database behind the content providers. Each table is made from its provider's
 * getRequiredColumns: the first column (_ID) is the row id, the others are text.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * The same name goes to both the SQLiteOpenHelper constructor and getDatabasePath, so the
     * cached path matches the file the helper actually opens.
     */
    public static final String DB_NAME = "ruixin_provider.db";
    /**
     * SQLiteOpenHelper compares this against the version stored in an existing file, and a higher
     * value makes it call onUpgrade instead of onCreate.
     */
    private static final int DB_VERSION = 1;

    /**
     * The cached helper, read and replaced only inside the synchronized getInstance.
     */
    private static DBHelper instance;

    /** The file this helper opens; another file (a new app data directory) gets a new helper. */
    private final String path;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Resolved from the same name the superclass opens, so getInstance can compare it against
        // the path of whatever context it is given later.
        path = context.getDatabasePath(DB_NAME).getPath();
    }

    public static synchronized DBHelper getInstance(Context context) {
        // This compares paths, not contexts, so a different context that resolves to the same file
        // reuses the existing helper.
        if (instance == null || !instance.path.equals(context.getDatabasePath(DB_NAME).getPath())) {
            // The application context is preferred so the long-lived helper does not keep a
            // shorter-lived context. The given context is used only when getApplicationContext
            // returns null.
            instance = new DBHelper(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, AccountProvider.Constants.TABLE_NAME, AccountProvider.Constants.getRequiredColumns());
        createTable(db, ChatInfoProvider.Constants.TABLE_NAME, ChatInfoProvider.Constants.getRequiredColumns());
        createTable(db, CommonChatInfoProvider.Constants.TABLE_NAME, CommonChatInfoProvider.Constants.getRequiredColumns());
        createTable(db, CommonChatMessageProvider.Constants.TABLE_NAME, CommonChatMessageProvider.Constants.getRequiredColumns());
        createTable(db, DefaultDepartmentProvider.DefaultDepartments.TABLE_NAME, DefaultDepartmentProvider.DefaultDepartments.getRequiredColumns());
        createTable(db, DepartmentProvider.Departments.TABLE_NAME, DepartmentProvider.Departments.getRequiredColumns());
        createTable(db, GroupChatMessageProvider.Constants.TABLE_NAME, GroupChatMessageProvider.Constants.getRequiredColumns());
        createTable(db, GroupMembersProvider.Constants.TABLE_NAME, GroupMembersProvider.Constants.getRequiredColumns());
        createTable(db, PubSubAttentionProviderV2.Constants.TABLE_NAME, PubSubAttentionProviderV2.Constants.getRequiredColumns());
        createTable(db, PubSubChildMessageItemProvider.Constants.TABLE_NAME, PubSubChildMessageItemProvider.Constants.getRequiredColumns());
        createTable(db, PubSubMessageProvider1.Constants.TABLE_NAME, PubSubMessageProvider1.Constants.getRequiredColumns());
        createTable(db, PubSubNodeInfoProviderV2.Constants.TABLE_NAME, PubSubNodeInfoProviderV2.Constants.getRequiredColumns());
        createTable(db, PubsubAttentionListProviderV2.Constants.TABLE_NAME, PubsubAttentionListProviderV2.Constants.getRequiredColumns());
        createTable(db, UserInfoProvider.Constants.TABLE_NAME, UserInfoProvider.Constants.getRequiredColumns());
        createTable(db, EastMeetingMembersProvider.Constants.TABLE_NAME, EastMeetingMembersProvider.Constants.getRequiredColumns());
        // Sub-application tables are created by their own utility, after the fixed provider
        // tables.
        SubApplicationUtils.createSubApplicationProvider(db);
    }

    /**
     * Example: columns [_id, name, time] for table t give CREATE TABLE IF NOT EXISTS t (_id
     * INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time TEXT). Names are concatenated unquoted,
     * and an empty list throws IndexOutOfBoundsException at get(0).
     */
    private static void createTable(SQLiteDatabase db, String table, List<String> columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (")
                .append(columns.get(0)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        // Starts at 1 because index 0 was already written as the integer key column.
        for (int i = 1; i < columns.size(); i++) {
            sql.append(", ").append(columns.get(i)).append(" TEXT");
        }
        db.execSQL(sql.append(')').toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only one version so far
    }
}

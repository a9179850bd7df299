/*
 * A self-contained ContentProvider for the pubsub_messages table. It does not use
 * BaseContentProvider: it has its own UriMatcher with two patterns, "pubsub_messages" for the
 * whole table and "pubsub_messages/<number>" for one row. onCreate stores the DBHelper, and each
 * of query, insert, update and delete then fetches a writable database from it before running.
 * Query tags the cursor with the request URI. Insert, update and delete call notifyChange, so
 * cursors registered on a matching URI are told to reload.
 */
package com.miveren.qixin.storage.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.miveren.qixin.storage.DBHelper;

import java.util.ArrayList;

public class PubSubMessageProvider1 extends ContentProvider {
    /**
     * The authority for this content provider
     */
    public static final String AUTHORITY = "com.miveren.qixin.partycloud.provider.pubsub";

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/pubsub_messages");

    /**
     * Column names and MIME types for pubsub_messages. The private constructor means Constants
     * cannot be instantiated from outside the class.
     */
    public static final class Constants implements BaseColumns {

        private Constants() {
        }

        /**
         * The table name offered by this provider
         */
        public static final String TABLE_NAME = "pubsub_messages";

        /**
         * The MIME type of a directory of messages.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.message";

        /**
         * The MIME type of a single message.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.message";

        public static final String PACKET_ID = "PACKET_ID";

        public static final String TYPE = "TYPE";
        public static final String TIME = "TIME";
        public static final String DATEUPDATE = "DATEUPDATE";
        public static final String SUBJECT = "SUBJECT";
        public static final String BODY = "BODY";
        public static final String CHAT_JID = "CHAT_JID";
        public static final String FROM_JID = "FROM_JID";
        public static final String FROM_NICKNAME = "FROM_NICKNAME";
        public static final String IMAGEURL = "IMAGEURL";
        public static final String FILE_PATH = "FILE_PATH";
        public static final String WEBURL = "WEBURL";
        public static final String NODEID = "NODEID";

        public static final String PROGRESS = "PROGRESS";
        public static final String FLAG = "FLAG";
        public static final String ACCOUNT_JID = "ACCOUNT_JID";
        public static final String BODY_TYPE = "BODY_TYPE";

        public static final String DIRECTION = "DIRECTION";
        public static final String STATUS = "STATUS";

        /**
         * These are private but are read by the enclosing provider, which Java allows for nested
         * classes. MESSAGES matches the whole table and MESSAGE_ID matches a single row by numeric
         * id.
         */
        private static final int MESSAGES = 1;
        private static final int MESSAGE_ID = 2;

        /**
         * Unlike the other providers, this _ID is the lower-case "_id", the same value as
         * BaseColumns._ID. It is not final.
         */
        public static String _ID = "_id";

        /**
         * Returns a new list of 17 names with _ID first. FILE_PATH, PROGRESS and BODY_TYPE are
         * declared above but are not in this list.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tableColumns = new ArrayList<String>();
            tableColumns.add(_ID);
            tableColumns.add(PACKET_ID);
            tableColumns.add(TYPE);
            tableColumns.add(TIME);
            tableColumns.add(BODY);
            tableColumns.add(SUBJECT);
            tableColumns.add(CHAT_JID);
            tableColumns.add(FROM_JID);
            tableColumns.add(FROM_NICKNAME);
            tableColumns.add(ACCOUNT_JID);
            tableColumns.add(DIRECTION);
            tableColumns.add(STATUS);
            tableColumns.add(IMAGEURL);
            tableColumns.add(WEBURL);
            tableColumns.add(DATEUPDATE);
            tableColumns.add(NODEID);
            tableColumns.add(FLAG);
            return tableColumns;
        }

    }

    /**
     * NO_MATCH makes URIs matching neither pattern return -1. That value reaches the default
     * branches, which throw IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(
            UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, Constants.TABLE_NAME, Constants.MESSAGES);

        URI_MATCHER.addURI(AUTHORITY, Constants.TABLE_NAME + "/#", Constants.MESSAGE_ID);

    }

    /**
     * dbHelper is set in onCreate, which Android calls before any other provider method. The db
     * field is reassigned at the start of every query, insert, update and delete, so it holds
     * whichever database the last call obtained.
     */
    private DBHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * Deletes the rows that match: every row matching selection for the table URI, or only the id
     * in the path for a row URI. It returns the count reported by SQLiteDatabase.delete.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
            case Constants.MESSAGES:
                count = db.delete(Constants.TABLE_NAME, selection, selectionArgs);
                break;
            case Constants.MESSAGE_ID:
                String noteId = uri.getPathSegments().get(1);
                // This builds "_id=42", or "_id=42 AND (selection)" when a selection is given. The
                // parentheses keep an OR inside the caller's selection from escaping the id test.
                // selectionArgs still bind to the "?" marks in the selection.
                count = db.delete(Constants.TABLE_NAME, Constants._ID
                        + "="
                        + noteId
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                        + ')' : ""), selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI : " + uri);
        }
        // Notifies observers of the request URI after the delete, whether any rows were removed or
        // none.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Maps the table URI to the directory MIME type and a row URI to the item MIME type. Any other
     * URI throws IllegalArgumentException.
     */
    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case Constants.MESSAGES:
                return Constants.CONTENT_TYPE;
            case Constants.MESSAGE_ID:
                return Constants.CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unsupported URI : " + uri);
        }
    }

    /**
     * Only the table URI is accepted. A row URI falls to the default branch and throws.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        db = dbHelper.getWritableDatabase();
        Uri noteUri = null;
        switch (URI_MATCHER.match(uri)) {
            case Constants.MESSAGES:
                // Passing _ID as the null-column hack lets SQLite insert a row even when values is
                // empty. SQLiteDatabase.insert returns the new row id, or -1 on failure.
                long noteId = db.insert(Constants.TABLE_NAME, Constants._ID,
                        values);
                // A positive id becomes CONTENT_URI/<id>, for example ".../pubsub_messages/5".
                // That row URI is what gets notified and returned. A result of -1 (or 0) is
                // reported as an IllegalArgumentException rather than a null Uri.
                if (noteId > 0) {
                    noteUri = ContentUris.withAppendedId(CONTENT_URI, noteId);
                    getContext().getContentResolver()
                            .notifyChange(noteUri, null);
                    return noteUri;
                } else {
                    throw new IllegalArgumentException("Unsupported URI : "
                            + uri);
                }

            default:
                throw new IllegalArgumentException("Unsupported URI" + uri);

        }

    }

    /**
     * Returning true tells Android the provider loaded. The database itself is opened lazily in
     * each operation.
     */
    @Override
    public boolean onCreate() {
        dbHelper = DBHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Reads also use getWritableDatabase, so every operation goes through the same accessor.
        db = dbHelper.getWritableDatabase();
        Cursor c = null;
        switch (URI_MATCHER.match(uri)) {
            case Constants.MESSAGES:
                c = db.query(Constants.TABLE_NAME, projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case Constants.MESSAGE_ID:
                // Index 1 of the path is the numeric id that the "#" pattern guaranteed. It is
                // combined with any caller selection in the same way as in delete.
                String noteId = uri.getPathSegments().get(1);
                c = db.query(Constants.TABLE_NAME, projection, Constants._ID
                        + "="
                        + noteId
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                        + ')' : ""), selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI : " + uri);
        }
        // Registering the request URI means a later notifyChange on that URI, or on one above it
        // in the path, reaches this cursor. In particular, the row URI notified by insert sits
        // under CONTENT_URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Updates every row matching selection for the table URI, or only the row whose id is in the
     * path for a row URI. It returns the number of rows changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        db = dbHelper.getWritableDatabase();
        int count = 0;
        String segment, where;
        switch (URI_MATCHER.match(uri)) {
            case Constants.MESSAGES:
                count = db.update(Constants.TABLE_NAME, values, selection,
                        selectionArgs);
                break;
            case Constants.MESSAGE_ID:
                segment = uri.getPathSegments().get(1); // Id of list to update
                where = "_ID"
                        + " = "
                        + segment
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                        + ")" : "");
                // The where clause spells the column "_ID" while delete and query use
                // Constants._ID ("_id"). SQLite matches column names without regard to case, so
                // both target the same column.
                count = db.update(Constants.TABLE_NAME, values, where,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI : " + uri);
        }
        // Notifies observers of the request URI even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}

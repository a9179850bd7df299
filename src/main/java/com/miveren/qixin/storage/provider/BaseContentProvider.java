/*
 * Serves one table of the DBHelper database to content resolvers, turning each URI into an SQL
 * operation on the whole table or on one row. onCreate registers the two paths for the subclass's
 * authority, and every later call goes through match, which rejects any other URI. For the
 * single-row path, selection and selectionArgs put an id test first and bind the last path segment
 * as its first argument, so the caller's own arguments move back one place. Writes notify
 * observers of the URI they changed, and query registers its cursor on its own URI so those
 * notices reach it.
 */
package com.miveren.qixin.storage.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.miveren.qixin.storage.DBHelper;

/**
 * A provider over one table of the DBHelper database. Subclasses name the authority, table, id
 * column and MIME types; the base matches "table" (all rows) and "table/#" (one row by id).
 */
public abstract class BaseContentProvider extends ContentProvider {

    /**
     * Shared by all providers; codes are per authority and path, so every provider uses 1 and 2.
     */
    protected static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * These are the codes returned for the two registered paths; any other URI gives
     * UriMatcher.NO_MATCH, which is -1.
     */
    private static final int ROWS = 1;
    private static final int ROW_ID = 2;

    protected abstract Uri getContentUri();

    protected abstract String getAUTHORITY();

    protected abstract String getContentItemType();

    protected abstract String getContentType();

    protected abstract String getID();

    protected abstract String getTableName();

    @Override
    public boolean onCreate() {
        // Locking the shared static matcher keeps registrations from several providers from
        // interleaving.
        synchronized (URI_MATCHER) {
            URI_MATCHER.addURI(getAUTHORITY(), getTableName(), ROWS);
            URI_MATCHER.addURI(getAUTHORITY(), getTableName() + "/#", ROW_ID);
        }
        return true;
    }

    private SQLiteDatabase db() {
        // Reads use the writable database from the shared helper as well.
        return DBHelper.getInstance(getContext()).getWritableDatabase();
    }

    private int match(Uri uri) {
        int code = URI_MATCHER.match(uri);
        // Without this check, a URI that matches nothing would fall through to the single-row
        // branches of selection and selectionArgs.
        if (code != ROWS && code != ROW_ID) {
            throw new IllegalArgumentException("Unsupported URI : " + uri);
        }
        return code;
    }

    /**
     * For an id URI, the id (bound as a parameter) narrows the caller's selection.
     */
    private String selection(Uri uri, String selection) {
        if (match(uri) == ROWS) {
            return selection;
        }
        // Example: with id column "_id", a URI ending in "/7" and selection "name = ?", the result
        // is "_id = ? AND (name = ?)". The parentheses stop an OR in the caller's selection from
        // escaping the id test.
        return getID() + " = ?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
    }

    private String[] selectionArgs(Uri uri, String[] selectionArgs) {
        if (match(uri) == ROWS) {
            return selectionArgs;
        }
        // Continuing the example, args {"bob"} become {"7", "bob"}, in the same order as the
        // placeholders built by selection.
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = uri.getLastPathSegment();
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, n);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db().query(getTableName(), projection, selection(uri, selection),
                selectionArgs(uri, selectionArgs), null, null, sortOrder);
        // Registering the cursor on the request URI lets later notifyChange calls on that URI
        // reach it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return match(uri) == ROWS ? getContentType() : getContentItemType();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (match(uri) != ROWS) {
            throw new IllegalArgumentException("Unsupported URI : " + uri);
        }
        // Passing the id column as nullColumnHack lets an empty ContentValues still insert a row,
        // with that column NULL.
        long rowId = db().insert(getTableName(), getID(), values == null ? new ContentValues() : values);
        // SQLiteDatabase.insert reports failure as -1, which this turns into an SQLException.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        // The returned URI is built from the subclass's content URI, not from the request URI.
        Uri rowUri = ContentUris.withAppendedId(getContentUri(), rowId);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Observers are notified with the request URI even when count is 0.
        int count = db().update(getTableName(), values, selection(uri, selection), selectionArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db().delete(getTableName(), selection(uri, selection), selectionArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}

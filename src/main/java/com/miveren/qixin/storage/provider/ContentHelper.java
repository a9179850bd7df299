/*
 * Wraps the application's ContentResolver in static calls that all go through one instance created
 * by init. init has to run first, because every other method reads instance.mContext and instance
 * stays null until then. insertOrUpdate updates first and inserts only when no row changed.
 */
package com.miveren.qixin.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ContentHelper {
    private static final String TAG = "ContentHelper";

    private static ContentHelper instance = null;

    private Context mContext;

    private ContentHelper(Context context) {
        // The application context is kept so the singleton does not hold on to the caller's
        // activity or service.
        mContext = context.getApplicationContext();
    }

    public static synchronized ContentHelper init(Context context) {
        if (instance == null) {
            instance = new ContentHelper(context);
        }
        return instance;
    }

    public static Uri insert(Uri uri, ContentValues values) {
        return instance.mContext.getContentResolver().insert(uri, values);
    }

    public static int update(Uri url, ContentValues values, String where, String[] selectionArgs) {
        return instance.mContext.getContentResolver().update(url, values, where, selectionArgs);
    }

    public static int delete(Uri uri, String selection, String[] selectionArgs) {
        return instance.mContext.getContentResolver().delete(uri, selection, selectionArgs);
    }

    public static Cursor query(Uri url, String[] projectionIn, String selection,
                               String[] selectionArgs, String sortOrder) {
        return instance.mContext.getContentResolver()
                .query(url, projectionIn, selection, selectionArgs, sortOrder);
    }

    /**
     * Locked on the class, so two insertOrUpdate calls cannot both see zero updated rows and both
     * insert; plain insert calls made elsewhere are not covered by this lock.
     */
    public static synchronized void insertOrUpdate(Uri url, ContentValues values, String where, String[] selectionArgs) {
        if (update(url, values, where, selectionArgs) == 0) {
            insert(url, values);
        }
    }
}

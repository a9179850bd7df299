/*
 * Binds BaseContentProvider to the commonchatinfo table through the nested Constants, which define
 * its URI, MIME types and four column names.
 */
package com.miveren.qixin.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class CommonChatInfoProvider extends BaseContentProvider {

    @Override
    protected Uri getContentUri() {
        return Constants.URI;
    }

    @Override
    protected String getAUTHORITY() {
        return Constants.AUTHORITY;
    }

    @Override
    protected String getContentItemType() {
        return Constants.CONTENT_ITEM_TYPE;
    }

    @Override
    protected String getContentType() {
        return Constants.CONTENT_TYPE;
    }

    @Override
    protected String getID() {
        return Constants._ID;
    }

    @Override
    protected String getTableName() {
        return Constants.TABLE_NAME;
    }

    /**
     * Unlike the other providers' Constants, this class defines no QUERY_PROJECTION; only the
     * column list below describes the table.
     */
    public static final class Constants implements BaseColumns {

        public static final String AUTHORITY = "com.miveren.qixin.partycloud.provider.commonchatinfo";
        public static final String TABLE_NAME = "commonchatinfo";
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.commonchatinfo";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.commonchatinfo";


        public static final String _ID = "_ID";
        public static final String ACCOUNT = "ACCOUNT";
        public static final String USERNAME = "USERNAME";
        public static final String ALERTTABLE = "ALERTTABLE";


        /**
         * Returns a new list of all four columns, with _ID first.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(_ID);
            tmpList.add(ACCOUNT);
            tmpList.add(USERNAME);
            tmpList.add(ALERTTABLE);
            return tmpList;
        }
    }
}

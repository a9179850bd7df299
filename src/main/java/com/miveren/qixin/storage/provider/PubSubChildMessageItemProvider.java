/*
 * Describes the pubsubchildmessageitem table to BaseContentProvider. Each override returns a
 * constant from the nested Constants class, which holds the authority, the content URI, the MIME
 * types and the column names. Rows point to their parent item through SUPER_ID. Constants gives
 * two column lists that differ: getRequiredColumns names all twelve columns, while
 * QUERY_PROJECTION reads only ten of them.
 */
package com.miveren.qixin.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class PubSubChildMessageItemProvider extends BaseContentProvider {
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
     * Unlike the other pubsub tables, the authority here has no ".provider" segment. The URI path
     * and TABLE_NAME are both "pubsubchildmessageitem".
     */
    public static final class Constants implements BaseColumns {
        /**
         * The MIME type of a directory of child message items.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.pubsubchildmessageitem";

        /**
         * The MIME type of a single child message item.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.pubsubchildmessageitem";

        /**
         * The authority for this content provider
         */
        public static final String AUTHORITY = "com.miveren.qixin.partycloud.pubsubchildmessageitem";

        /**
         * The content:// style URL for this table
         */
        public static final Uri URI = Uri.parse("content://" + AUTHORITY
                + "/pubsubchildmessageitem");
        /**
         * The table name offered by this provider
         */
        public static final String TABLE_NAME = "pubsubchildmessageitem";

        /**
         * ACCOUNT_ID, SUPER_ID and ITEM_ID are three distinct columns. A row is stored under an
         * account, belongs to a parent and carries its own item id.
         */
        public static final String ACCOUNT_ID = "ACCOUNT_ID";
        //父item的id.
        public static final String SUPER_ID = "SUPER_ID";
        public static final String ITEM_ID = "ITEM_ID";
        public static final String SEQUENCE = "SEQUENCE";
        public static final String TITLE = "TITLE";
        public static final String SUMMARY = "SUMMARY";
        public static final String LINK = "LINK";
        public static final String IMAGE_URL = "IMAGE_URL";
        public static final String PUBLISHED = "PUBLISHED";
        public static final String PUBLISHEDLONG = "PUBLISHEDLONG";
        public static final String TYPE = "TYPE";
        public static final String _ID = "_ID";

        /**
         * Returns a new list of all twelve column names with _ID first. LINK and PUBLISHEDLONG
         * appear here but not in QUERY_PROJECTION.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tableColumns = new ArrayList<String>();
            tableColumns.add(_ID);
            tableColumns.add(ACCOUNT_ID);
            tableColumns.add(SUPER_ID);
            tableColumns.add(ITEM_ID);
            tableColumns.add(SEQUENCE);
            tableColumns.add(TITLE);
            tableColumns.add(SUMMARY);
            tableColumns.add(LINK);
            tableColumns.add(IMAGE_URL);
            tableColumns.add(PUBLISHED);
            tableColumns.add(PUBLISHEDLONG);
            tableColumns.add(TYPE);
            return tableColumns;
        }
        /**
         * "_ID" is aliased to "_id" for CursorAdapter. LINK and PUBLISHEDLONG are not selected, so
         * a cursor built from this projection has no such columns. PUBLISHED comes before
         * IMAGE_URL here, the reverse of getRequiredColumns, so callers must look columns up by
         * name, not by position.
         */
        protected static final String[] QUERY_PROJECTION = {
                _ID + " AS _id ",
                ACCOUNT_ID,
                SUPER_ID,
                ITEM_ID,
                SEQUENCE,
                TITLE,
                SUMMARY,
                PUBLISHED,
                IMAGE_URL,
                TYPE

        };
    }
}

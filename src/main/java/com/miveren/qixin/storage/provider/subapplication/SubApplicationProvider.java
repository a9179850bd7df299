/*
 * Registers the subApps table with a shared content-provider base by answering its hooks for URI,
 * authority, MIME types, id column and table name, all taken from the nested Constants class.
 * Constants also names every column, a query projection and a required-column list, and the
 * table-creation SQL in SubApplicationUtils must use the same names.
 */
package com.miveren.qixin.storage.provider.subapplication;

import android.net.Uri;
import android.provider.BaseColumns;

import com.miveren.qixin.storage.provider.BaseContentProvider;

import java.util.ArrayList;

public class SubApplicationProvider extends BaseContentProvider {
    @Override
    protected Uri getContentUri() {
        // Each override returns a Constants value unchanged, so renaming the table or authority
        // means editing Constants only; the URI string repeats the authority and table name, so
        // those three values must be kept in step.
        return Constants.URI;
    }

    @Override
    protected String getAUTHORITY() {
        return Constants.AUTHORITY;
    }

    @Override
    protected String getContentType() {
        return Constants.CONTENT_TYPE;
    }

    @Override
    protected String getContentItemType() {
        return Constants.CONTENT_ITEM_TYPE;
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
     * 子应用信息
     */
    public static final class Constants implements BaseColumns {
        /**
         * The content:// style URL for this table
         */
        public static final Uri URI = Uri.parse("content://" + "com.miveren.qixinservice.provider.subapps"
                + "/subApps");
        /**
         * The MIME type of {@link #URI} providing a directory of messages.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.account";

        /**
         * The MIME type of a {@link #URI} sub-directory of a single
         * message.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.account";
        /**
         * Repeats the host part of URI; the two must stay equal so that resolver calls on URI
         * reach this provider.
         */
        public static final String AUTHORITY = "com.miveren.qixinservice.provider.subapps";

        public static final String TABLE_NAME = "subApps";

        /**
         * Hides the inherited BaseColumns._ID ("_id") with the upper-case "_ID" that the table
         * uses, which is why QUERY_PROJECTION names BaseColumns._ID explicitly to alias the column
         * back to "_id".
         */
        public static final String _ID = "_ID";

        public static final String ACCOUNT = "ACCOUNT";

        /**
         * SUBAPP_ID together with ACCOUNT is the pair that SubApplicationUtils.getSubAppsInfo
         * filters on, yet the table declares no unique constraint over it.
         */
        public static final String SUBAPP_ID = "SUBAPP_ID";
        public static final String SUBAPP_NAME = "SUBAPP_NAME";
        public static final String SUBAPP_ICON = "SUBAPP_ICON";
        public static final String SUBAPP_INTRODUCT = "SUBAPP_INTRODUCT";
        public static final String SUBAPP_TYPE = "SUBAPP_TYPE";
        public static final String SUBAPP_AUTHORIZED = "SUBAPP_AUTHORIZED";
        public static final String UNREAD_MSG = "UNREAD_MSG";
        public static final String UNREAD_COUNT = "UNREAD_COUNT";
        public static final String UNREAD_HIDDEN = "UNREAD_HIDDEN";

        /**
         * A projection of all columns in this table.
         */
        protected static final String[] QUERY_PROJECTION = {
                _ID + " AS " + BaseColumns._ID + " ",
                SUBAPP_ID,
                ACCOUNT,
                SUBAPP_NAME,
                SUBAPP_ICON,
                SUBAPP_INTRODUCT,
                SUBAPP_TYPE,
                SUBAPP_AUTHORIZED,
                UNREAD_MSG,
                UNREAD_COUNT,
                UNREAD_HIDDEN};

        /**
         * Gets the table's required columns.
         *
         * @return List of required columns.
         */
        public static ArrayList<String> getRequiredColumns() {
            // Builds a new list on each call, so callers may change it freely; it holds the same
            // eleven names in the same order as QUERY_PROJECTION, except that _ID is not aliased.
            ArrayList<String> tablecolumns = new ArrayList<>();
            tablecolumns.add(_ID);
            tablecolumns.add(SUBAPP_ID);
            tablecolumns.add(ACCOUNT);
            tablecolumns.add(SUBAPP_NAME);
            tablecolumns.add(SUBAPP_ICON);
            tablecolumns.add(SUBAPP_INTRODUCT);
            tablecolumns.add(SUBAPP_TYPE);
            tablecolumns.add(SUBAPP_AUTHORIZED);
            tablecolumns.add(UNREAD_MSG);
            tablecolumns.add(UNREAD_COUNT);
            tablecolumns.add(UNREAD_HIDDEN);
            return tablecolumns;
        }
    }
}

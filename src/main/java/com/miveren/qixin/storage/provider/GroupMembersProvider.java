/*
 * Describes the groupmembers table to BaseContentProvider. Each override returns a constant from
 * the nested Constants class, which gathers the authority, the content URI, the MIME types and the
 * six data column names. Unlike the chat message table, no ready-made projection is given.
 * getRequiredColumns is the only column list here.
 */
package com.miveren.qixin.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class GroupMembersProvider extends BaseContentProvider {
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
        // This returns the upper-case "_ID" from Constants, which hides BaseColumns' "_id".
        return Constants._ID;
    }

    @Override
    protected String getTableName() {
        return Constants.TABLE_NAME;
    }

    /**
     * The authority and the URI path segment both end in "groupmembers", the same as TABLE_NAME.
     */
    public static final class Constants implements BaseColumns {
        /**
         * The authority for this content provider
         */
        public static final String AUTHORITY = "com.miveren.qixin.partycloud.provider.groupmembers";
        /**
         * The content:// style URL for this table
         */
        public static final Uri URI = Uri.parse("content://" + AUTHORITY
                + "/groupmembers");
        /**
         * The table name offered by this provider
         */
        public static final String TABLE_NAME = "groupmembers";

        /**
         * The MIME type of a directory of group members.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.groupmembers";

        /**
         * The MIME type of a single group member.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.groupmembers";

        public static final String ACCOUNT = "ACCOUNT";
        public static final String ROOMNAME = "ROOMNAME";
        public static final String USERNAME = "USERNAME";
        public static final String REALNAME = "REALNAME";
        public static final String AVATAR = "AVATAR";
        public static final String AFFILIATION = "AFFILIATION";

        public static final String _ID = "_ID";

        /**
         * Each call returns a new list of seven names: _ID first, then ACCOUNT, ROOMNAME,
         * USERNAME, REALNAME, AVATAR and AFFILIATION.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tableColumns = new ArrayList<String>();
            tableColumns.add(_ID);
            tableColumns.add(ACCOUNT);
            tableColumns.add(ROOMNAME);
            tableColumns.add(USERNAME);
            tableColumns.add(REALNAME);
            tableColumns.add(AVATAR);
            tableColumns.add(AFFILIATION);
            return tableColumns;
        }
    }
}

/*
 * Describes the pubsubattention table to BaseContentProvider. Each override returns a constant
 * from the nested Constants class, which holds the authority, the content URI, the MIME types, the
 * column names and two column lists. QUERY_PROJECTION aliases the id for cursor use, while
 * getRequiredColumns gives the bare names in the same order.
 */
package com.miveren.qixin.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class PubSubAttentionProviderV2 extends BaseContentProvider {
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

    public static final class Constants implements BaseColumns {
        /**
         * The MIME type of a directory of followed public accounts.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.pubsubattention";

        /**
         * The MIME type of a single followed public account.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.pubsubattention";

        /**
         * The authority for this content provider
         */
        public static final String AUTHORITY = "com.miveren.qixin.partycloud.provider.pubsubattention";

        /**
         * The content:// style URL for this table
         */
        public static final Uri URI = Uri.parse("content://" + AUTHORITY
                + "/pubsubattention");
        /**
         * The table name offered by this provider
         */
        public static final String TABLE_NAME = "pubsubattention";


        public static final String NODE_ID = "NODE_ID";

        public static final String SUBSTATE = "SUBSTATE";
        public static final String DESCRIPTION = "DESCRIPTION";
        public static final String SUBCOUNT = "SUBCOUNT";
        public static final String AVATAR = "AVATAR";
        public static final String USERNAME = "USERNAME";
        public static final String NAME = "NAME";
        public static final String NODETYPE = "NODETYPE";
        public static final String CATEGORYID = "CATEGORYID";

        public static final String PINYIN = "PINYIN";
        /**
         * This hides BaseColumns._ID ("_id") with "_ID". SQLite treats the two spellings as one
         * column, but a cursor keeps the name used in the query.
         */
        public static final String _ID = "_ID";


        /**
         * The alias on the first entry makes cursors report "_id", as Android's CursorAdapter
         * needs. The remaining ten columns match getRequiredColumns one for one and in order.
         * Being protected, it can be read only from this package or subclasses.
         */
        protected static final String[] QUERY_PROJECTION = {
                _ID + " AS _id ",
                NODE_ID,
                USERNAME,
                SUBSTATE,
                DESCRIPTION,
                NAME,
                SUBCOUNT,
                NODETYPE,
                AVATAR,
                CATEGORYID,
                PINYIN
        };


        /**
         * Builds a new list of the eleven column names on each call, _ID first. The order is the
         * same as in QUERY_PROJECTION, but without the alias.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tableColumns = new ArrayList<String>();
            tableColumns.add(_ID);
            tableColumns.add(NODE_ID);
            tableColumns.add(USERNAME);
            tableColumns.add(SUBSTATE);
            tableColumns.add(DESCRIPTION);
            tableColumns.add(NAME);
            tableColumns.add(SUBCOUNT);
            tableColumns.add(NODETYPE);
            tableColumns.add(AVATAR);
            tableColumns.add(CATEGORYID);
            tableColumns.add(PINYIN);
            return tableColumns;
        }
    }
}

/*
 * Describes the pubsubattentionlist table for BaseContentProvider: each of the six overrides
 * returns a value from the nested Constants class, which holds the table name, authority, content
 * URI, MIME types and column names. Constants also gives a query projection and a separate list of
 * required columns, and both cover the same ten columns.
 */
package com.miveren.qixin.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * 公众订阅列表
 *
 */
public class PubsubAttentionListProviderV2 extends BaseContentProvider {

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
        // Returns "_ID", which hides the lowercase "_id" that BaseColumns declares.
        return Constants._ID;
    }

    @Override
    protected String getTableName() {
        return Constants.TABLE_NAME;
    }

    /**
     * 数据库常值类
     *
     */
    public static final class Constants implements BaseColumns {

        /**
         * 基础信息
         */
        public static final String TABLE_NAME = "pubsubattentionlist";
        public static final String AUTHORITY = "com.miveren.qixin.partycloud.provider.pubsubattentionlist";
        /**
         * The authority and table name are joined into this URI once, when the class is
         * initialized.
         */
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.pubsubattentionlist";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.pubsubattentionlist";
        /**
         * 属性字段
         */
        public static final String _ID = "_ID";
        public static final String NODE_ID = "NODE_ID";
        public static final String USERNAME = "USERNAME";
        public static final String SUBSCRIPTION = "SUBSCRIPTION";
        public static final String SORTKEY_ID = "SORTKEY_ID";
        public static final String DESCRIPTION = "DESCRIPTION";
        public static final String NAME = "NAME";
        public static final String SUBCOUNT = "SUBCOUNT";
        public static final String NODETYPE = "NODETYPE";
        public static final String AVATAR = "AVATAR";
        /**
         * The "_ID AS _id" alias gives the cursor a column named "_id", the name Android's
         * CursorAdapter looks for; the trailing comma after AVATAR adds no entry.
         */
        protected static final String[] QUERY_PROJECTION = {
                _ID + " AS _id ",
                NODE_ID,
                USERNAME,
                SUBSCRIPTION,
                SORTKEY_ID,
                DESCRIPTION,
                NAME,
                SUBCOUNT,
                NODETYPE,
                AVATAR,

        };

        /**
         * Lists the same ten columns as QUERY_PROJECTION but puts SORTKEY_ID before SUBSCRIPTION,
         * so code that relies on position must match the list it uses; a new list is built on each
         * call.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();

            tmpList.add(_ID);
            tmpList.add(NODE_ID);
            tmpList.add(USERNAME);
            tmpList.add(SORTKEY_ID);
            tmpList.add(SUBSCRIPTION);
            tmpList.add(DESCRIPTION);
            tmpList.add(NAME);
            tmpList.add(SUBCOUNT);
            tmpList.add(NODETYPE);
            tmpList.add(AVATAR);

            return tmpList;
        }
    }
}

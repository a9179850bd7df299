/*
 * Describes the pubsubnodeinfov2 table for BaseContentProvider, whose six overrides each return a
 * value from the nested Constants class: table name, authority, content URI, both MIME types and
 * the id column. Constants also names every column, holds the projection used for queries, and
 * builds a new list of the same column names on request.
 */
package com.miveren.qixin.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class PubSubNodeInfoProviderV2 extends BaseContentProvider {

    @Override
    protected Uri getContentUri() {
        return PubSubNodeInfoProviderV2.Constants.URI;
    }

    @Override
    protected String getAUTHORITY() {
        return PubSubNodeInfoProviderV2.Constants.AUTHORITY;
    }

    @Override
    protected String getContentItemType() {
        return PubSubNodeInfoProviderV2.Constants.CONTENT_ITEM_TYPE;
    }

    @Override
    protected String getContentType() {
        return PubSubNodeInfoProviderV2.Constants.CONTENT_TYPE;
    }

    @Override
    protected String getID() {
        // Constants._ID resolves to the class's own "_ID", which hides the lowercase "_id" that
        // BaseColumns declares.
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
        public static final String TABLE_NAME = "pubsubnodeinfov2";
        public static final String AUTHORITY = "com.miveren.qixin.partycloud.provider.pubsubnodeinfov2";
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        /**
         * Following Android's cursor MIME convention, the dir type marks a result of many rows and
         * the item type on the next line marks a single row.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.pubsubnodeinfov2";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.pubsubnodeinfov2";
        /**
         * 属性字段
         */
        public static final String _ID = "_ID";
        public static final String NODE_ID = "NODE_ID";
        public static final String USERNAME = "USERNAME";
        public static final String SUBSTATE = "SUBSTATE";
        public static final String DESCRIPTION = "DESCRIPTION";
        public static final String NAME = "NAME";
        public static final String PUBLISHER = "PUBLISHER";
        public static final String SUBCOUNT = "SUBCOUNT";
        public static final String NODE_TYPE = "NODE_TYPE";
        public static final String AVATAR = "AVATAR";
        public static final String CATEGORY_ID = "CATEGORY_ID";
        public static final String INTODB_TIME = "INTODB_TIME";
        public static final String ADMINISTRATOR = "ADMINISTRATOR";
        public static final String MENU = "MENU";

        /**
         * Aliasing "_ID AS _id" gives the cursor a column named exactly "_id", which Android's
         * CursorAdapter requires; the other thirteen entries keep their names.
         */
        protected static final String[] QUERY_PROJECTION = {
                _ID + " AS _id ",
                NODE_ID,
                USERNAME,
                SUBSTATE,
                DESCRIPTION,
                NAME,
                PUBLISHER,
                SUBCOUNT,
                NODE_TYPE,
                AVATAR,
                MENU,
                CATEGORY_ID,
                INTODB_TIME,
                ADMINISTRATOR

        };

        /**
         * Returns a new 14-entry list on each call, in QUERY_PROJECTION's order but with the bare
         * _ID name and no alias, so a caller can change it without affecting others.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();

            tmpList.add(_ID);
            tmpList.add(NODE_ID);
            tmpList.add(USERNAME);
            tmpList.add(SUBSTATE);
            tmpList.add(DESCRIPTION);
            tmpList.add(NAME);
            tmpList.add(PUBLISHER);
            tmpList.add(SUBCOUNT);
            tmpList.add(NODE_TYPE);
            tmpList.add(AVATAR);
            tmpList.add(MENU);
            tmpList.add(CATEGORY_ID);
            tmpList.add(INTODB_TIME);
            tmpList.add(ADMINISTRATOR);

            return tmpList;
        }
    }
}

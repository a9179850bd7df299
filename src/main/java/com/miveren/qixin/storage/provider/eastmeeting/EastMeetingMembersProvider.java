/*
 * Describes the eastmeetingmembers table for BaseContentProvider. Its six overrides return the
 * table name, authority, content URI, MIME types and id column, all taken from the nested
 * Constants class. Constants declares fourteen named columns plus _ID, a public query projection,
 * and getRequiredColumns, which returns the same fifteen columns in the same order as the
 * projection.
 */
package com.miveren.qixin.storage.provider.eastmeeting;

import android.net.Uri;
import android.provider.BaseColumns;

import com.miveren.qixin.storage.provider.BaseContentProvider;

import java.util.ArrayList;

public class EastMeetingMembersProvider extends BaseContentProvider {

    public static final class Constants implements BaseColumns {

        /**
         * 基础信息
         */
        public static final String TABLE_NAME = "eastmeetingmembers";
        /**
         * This authority sits under com.miveren.qixinservice, not com.miveren.qixin.partycloud. It
         * must match the registered authority.
         */
        public static final String AUTHORITY = "com.miveren.qixinservice.provider.eastmeetingmembers";
        public static final Uri URI = Uri
                .parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        /**
         * The dir type marks a multi-row result and the item type on the next line a single row,
         * per Android's cursor MIME convention.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.eastmeetingmembers";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.eastmeetingmembers";
        /**
         * 属性字段
         */
        public static String _ID = "_ID";
        public static final String ACCOUNT = "ACCOUNT";
        public static final String NAME = "NAME";
        public static final String UNIT = "UNIT";
        public static final String POSITION = "POSITION";
        public static final String ROOM = "ROOM";
        public static final String MOBILE = "MOBILE";
        public static final String EMAIL = "EMAIL";
        public static final String REMARK = "REMARK";
        public static final String RESERVE1 = "RESERVE1";
        public static final String RESERVE2 = "RESERVE2";
        public static final String RESERVE3 = "RESERVE3";
        public static final String RESERVE4 = "RESERVE4";
        public static final String RESERVE5 = "RESERVE5";
        public static final String RESERVE6 = "RESERVE6";

        /**
         * Public here, unlike the protected projections of the other providers; the "_ID AS _id"
         * alias yields the "_id" column that Android's CursorAdapter expects, and REMARK precedes
         * EMAIL.
         */
        public static final String[] QUERY_PROJECTION = {
                _ID + " AS _id ",
                ACCOUNT,
                NAME,
                UNIT,
                POSITION,
                ROOM,
                MOBILE,
                REMARK,
                EMAIL,
                RESERVE1,
                RESERVE2,
                RESERVE3,
                RESERVE4,
                RESERVE5,
                RESERVE6
        };

        /**
         * Copies a local array into a new list on each call, giving fifteen names in the
         * projection's order but with the bare _ID and no alias.
         */
        public static ArrayList<String> getRequiredColumns() {
            String[] DEFAULT_COLUMN_ORDER = {
                    _ID,
                    ACCOUNT,
                    NAME,
                    UNIT,
                    POSITION,
                    ROOM,
                    MOBILE,
                    REMARK,
                    EMAIL,
                    RESERVE1,
                    RESERVE2,
                    RESERVE3,
                    RESERVE4,
                    RESERVE5,
                    RESERVE6
            };
            ArrayList<String> tmpArrayList = new ArrayList<String>();
            for (String col : DEFAULT_COLUMN_ORDER) {
                tmpArrayList.add(col);
            }
            return tmpArrayList;
        }
    }

    /**
     * Reads the non-final Constants._ID at call time.
     */
    @Override
    protected String getID() {
        return Constants._ID;
    }

    @Override
    protected Uri getContentUri() {
        return EastMeetingMembersProvider.Constants.URI;
    }

    @Override
    protected String getAUTHORITY() {
        return EastMeetingMembersProvider.Constants.AUTHORITY;
    }

    @Override
    protected String getContentItemType() {
        return EastMeetingMembersProvider.Constants.CONTENT_ITEM_TYPE;
    }

    @Override
    protected String getContentType() {
        return EastMeetingMembersProvider.Constants.CONTENT_TYPE;
    }

    @Override
    protected String getTableName() {
        return EastMeetingMembersProvider.Constants.TABLE_NAME;
    }
}

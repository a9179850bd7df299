/*
 * Binds BaseContentProvider to the chatinfo table by returning the nested Constants values from
 * each override. Constants holds the column names and the content URI built from authority and
 * table name. It also holds a projection that removes duplicate result rows and the list returned
 * by getRequiredColumns.
 */
package com.miveren.qixin.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class ChatInfoProvider extends BaseContentProvider {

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
     * Column names for chatinfo; the value of each column constant equals its name.
     */
    public static final class Constants implements BaseColumns {

        public static final String AUTHORITY = "com.miveren.qixin.partycloud.provider.chatinfo";
        public static final String TABLE_NAME = "chatinfo";
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.chatinfo";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.chatinfo";


        public static final String _ID = "_ID";
        public static final String ACCOUNT = "ACCOUNT";
        public static final String CHAT_TYPE = "CHAT_TYPE";
        public static final String ENTRY_ID = "ENTRY_ID";
        public static final String LAST_MSG_TIME = "LAST_MSG_TIME";
        public static final String LAST_MSG_TEXT = "LAST_MSG_TEXT";
        public static final String DISPLAY_NAME = "DISPLAY_NAME";
        public static final String AVATAR = "AVATAR";
        public static final String UNREAN_MSG_COUNT = "UNREAN_MSG_COUNT";
        public static final String PINYIN = "PINYIN";

        public static final String NODE_ID = "NODE_ID";
        public static final String IMAGE_URL = "IMAGE_URL";
        public static final String SAVE_MESSAGE = "SAVE_MESSAGE";
        public static final String IS_ACTIVE = "IS_ACTIVE";
        public static final String TOP_STATE = "TOP_STATE";
        public static final String TOP_MODE = "TOP_MODE";

        public static final String TOP_SYNC = "TOP_SYNC";
        public static final String TOP_SEQUENCE = "TOP_SEQUENCE";
        public static final String TOP_UPDATE_TIME = "TOP_UPDATE_TIME";
        public static final String TOP_OPERATE_TIME = "TOP_OPERATE_TIME";
        public static final String HIDDEN = "HIDDEN";
        public static final String REMARK = "REMARK";

        /**
         * The leading " distinct " makes the query SELECT DISTINCT, which compares whole rows
         * across all listed columns, not ENTRY_ID alone, so only rows identical in every column
         * collapse. It must stay the first entry or the SQL becomes invalid. _ID is aliased to _id
         * for CursorAdapter, and unlike its siblings this array is public.
         */
        public static final String[] QUERY_PROJECTION = new String[]{
                " distinct " + ENTRY_ID,
                Constants._ID + " AS _id ",
                ACCOUNT, CHAT_TYPE, LAST_MSG_TIME, LAST_MSG_TEXT, DISPLAY_NAME, AVATAR, UNREAN_MSG_COUNT, PINYIN, NODE_ID, IMAGE_URL,
                SAVE_MESSAGE, IS_ACTIVE, TOP_STATE, TOP_MODE, TOP_SYNC, TOP_SEQUENCE, TOP_UPDATE_TIME, TOP_OPERATE_TIME, HIDDEN, REMARK
        };

        /**
         * Returns a new list naming every column constant, with ENTRY_ID in its plain form rather
         * than with the distinct prefix the projection uses.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(_ID);
            tmpList.add(ACCOUNT);
            tmpList.add(CHAT_TYPE);
            tmpList.add(ENTRY_ID);
            tmpList.add(LAST_MSG_TIME);
            tmpList.add(LAST_MSG_TEXT);
            tmpList.add(DISPLAY_NAME);
            tmpList.add(AVATAR);
            tmpList.add(UNREAN_MSG_COUNT);
            tmpList.add(PINYIN);
            tmpList.add(NODE_ID);
            tmpList.add(IMAGE_URL);
            tmpList.add(SAVE_MESSAGE);
            tmpList.add(IS_ACTIVE);
            tmpList.add(TOP_STATE);
            tmpList.add(TOP_MODE);

            tmpList.add(TOP_SYNC);
            tmpList.add(TOP_SEQUENCE);
            tmpList.add(TOP_UPDATE_TIME);
            tmpList.add(TOP_OPERATE_TIME);
            tmpList.add(HIDDEN);
            tmpList.add(REMARK);
            return tmpList;
        }
    }
}

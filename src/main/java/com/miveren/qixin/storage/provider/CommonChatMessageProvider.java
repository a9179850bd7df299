/*
 * Binds BaseContentProvider to the commonchatmessage table by returning the nested Constants
 * values from each override. Constants builds the content URI from its authority and table name.
 * It names the message and file columns, listing them both as a query projection and through
 * getRequiredColumns.
 */
package com.miveren.qixin.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class CommonChatMessageProvider extends BaseContentProvider {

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
         * Android resolves content URIs by this authority string, so it has to equal the authority
         * the provider is registered under; URI below is built from it as written.
         */
        public static final String AUTHORITY = "com.miveren.qixin.partycloudprovider.commonchatmessage";
        public static final String TABLE_NAME = "commonchatmessage";
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.commonchatmessage";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.commonchatmessage";


        public static final String _ID = "_ID";
        public static final String PACKET_ID = "PACKET_ID";
        public static final String ACCOUNT = "ACCOUNT";
        public static final String USERNAME = "USERNAME";
        public static final String BODY = "BODY";
        public static final String TIME = "TIME";
        public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
        public static final String DIRECTION = "DIRECTION";
        public static final String SEND_STATE = "SEND_STATE";

        public static final String FILE_PATH = "FILE_PATH";
        public static final String FILE_SECURITY_PATH = "FILE_SECURITY_PATH";
        public static final String FILE_ID = "FILE_ID";
        public static final String THUMBNALL = "THUMBNALL";
        public static final String PROGRESS = "PROGRESS";
        public static final String FILE_NAME = "FILE_NAME";
        public static final String VOICE_LENGTH = "VOICE_LENGTH";
        public static final String FILE_LENGTH = "FILE_LENGTH";
        public static final String FILE_INFO = "FILE_INFO";
        public static final String ENCRYPT_TYPE = "ENCRYPT_TYPE";
        public static final String REMARK = "REMARK";

        /**
         * _ID is aliased to _id for CursorAdapter, and the remaining columns follow in the order
         * declared above.
         */
        public static final String[] QUERY_PROJECTION = new String[]{
                Constants._ID + " AS _id ",
                PACKET_ID, ACCOUNT, USERNAME, BODY, TIME, MESSAGE_TYPE, DIRECTION,
                SEND_STATE, FILE_PATH, FILE_SECURITY_PATH, FILE_ID, THUMBNALL, PROGRESS,
                FILE_NAME, VOICE_LENGTH, FILE_LENGTH, FILE_INFO, ENCRYPT_TYPE, REMARK
        };


        /**
         * Returns a new list with the same columns as QUERY_PROJECTION, but here VOICE_LENGTH
         * comes before FILE_NAME, so code must not assume the two lists line up by position.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(_ID);
            tmpList.add(PACKET_ID);
            tmpList.add(ACCOUNT);
            tmpList.add(USERNAME);
            tmpList.add(BODY);
            tmpList.add(TIME);
            tmpList.add(MESSAGE_TYPE);
            tmpList.add(DIRECTION);
            tmpList.add(SEND_STATE);
            tmpList.add(FILE_PATH);
            tmpList.add(FILE_SECURITY_PATH);
            tmpList.add(FILE_ID);
            tmpList.add(THUMBNALL);
            tmpList.add(PROGRESS);
            tmpList.add(VOICE_LENGTH);
            tmpList.add(FILE_NAME);
            tmpList.add(FILE_LENGTH);
            tmpList.add(FILE_INFO);
            tmpList.add(ENCRYPT_TYPE);
            tmpList.add(REMARK);
            return tmpList;
        }
    }
}

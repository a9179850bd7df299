/*
 * Declares the column set of the basechatmessage table in the nested Constants, while the provider
 * class itself returns null from every override. As a result it does not pass that authority,
 * table or URI to BaseContentProvider. Constants builds the content URI from its authority and
 * table name. It lists the same columns, in the same order, for the query projection and for
 * getRequiredColumns.
 */
package com.miveren.qixin.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * Supplies null for every value BaseContentProvider asks for; none of these overrides read the
 * Constants declared below.
 */
public class BaseMessageProvider extends BaseContentProvider {

    @Override
    protected String getAUTHORITY() {
        return null;
    }

    @Override
    protected String getContentItemType() {
        return null;
    }

    @Override
    protected String getContentType() {
        return null;
    }

    @Override
    protected Uri getContentUri() {
        return null;
    }

    @Override
    protected String getID() {
        return null;
    }

    @Override
    protected String getTableName() {
        return null;
    }

    /**
     * Column names for the basechatmessage table; each constant's value is the same text as its
     * name, so SQL sees these upper-case strings.
     */
    public static final class Constants implements BaseColumns {

        public static final String AUTHORITY = "com.miveren.qixin.partycloud.provider.basechatmessage";
        public static final String TABLE_NAME = "basechatmessage";
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.basechatmessage";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.basechatmessage";


        public static final String _ID = "_ID";
        public static final String ACCOUNT = "ACCOUNT";
        public static final String CHAT_TYPE = "CHAT_TYPE";
        public static final String PACKET_ID = "PACKET_ID";
        public static final String USERNAME = "USERNAME";
        public static final String ROOMNAME = "ROOMNAME";
        public static final String FROM_USERNAME = "FROM_USERNAME";
        public static final String THUMBNAIL = "THUMBNAIL";
        public static final String ENCRYPT_TYPE = "ENCRYPT_TYPE";
        public static final String MESSAGE_BODY = "MESSAGE_BODY";
        public static final String MESSAGE_DIRECTION = "MESSAGE_DIRECTION";
        public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
        public static final String MESSAGE_TIME = "MESSAGE_TIME";
        public static final String MESSAGE_BUFFER = "MESSAGE_BUFFER";
        public static final String PUBSUB_CATEGORY = "PUBSUB_CATEGORY";
        public static final String PUBSUB_FLAG = "PUBSUB_FLAG";
        public static final String NODE_ID = "NODE_ID";
        public static final String DATE_UPDATE = "DATE_UPDATE";
        public static final String IMAGEURL = "IMAGEURL";
        public static final String WEBURL = "WEBURL";
        public static final String SEND_STATE = "SEND_STATE";
        public static final String STATUS = "STATUS";
        public static final String PROGRESS = "PROGRESS";
        public static final String FILE_ID = "FILE_ID";
        public static final String FILE_TYPE = "FILE_TYPE";
        public static final String FILE_INFO = "FILE_INFO";
        public static final String FILE_PATH = "FILE_PATH";
        public static final String FILE_LENGTH = "FILE_LENGTH";

        /**
         * Starts with _ID aliased to _id, the name Android's CursorAdapter expects, followed by
         * every other column constant in declaration order.
         */
        protected static final String[] QUERY_PROJECTION = new String[]{
                Constants._ID + " AS _id ",
                ACCOUNT, CHAT_TYPE, PACKET_ID, USERNAME, ROOMNAME, FROM_USERNAME, THUMBNAIL, ENCRYPT_TYPE,
                MESSAGE_BODY, MESSAGE_DIRECTION, MESSAGE_TYPE, MESSAGE_TIME, MESSAGE_BUFFER, PUBSUB_CATEGORY,
                PUBSUB_FLAG, NODE_ID, DATE_UPDATE, IMAGEURL, WEBURL, SEND_STATE, STATUS, PROGRESS, FILE_ID,
                FILE_TYPE, FILE_INFO, FILE_PATH, FILE_LENGTH
        };

        /**
         * Builds a fresh list on each call, holding _ID and every column in the same order as
         * QUERY_PROJECTION, so positions match between the two.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(_ID);
            tmpList.add(ACCOUNT);
            tmpList.add(CHAT_TYPE);
            tmpList.add(PACKET_ID);
            tmpList.add(USERNAME);
            tmpList.add(ROOMNAME);
            tmpList.add(FROM_USERNAME);
            tmpList.add(THUMBNAIL);
            tmpList.add(ENCRYPT_TYPE);
            tmpList.add(MESSAGE_BODY);
            tmpList.add(MESSAGE_DIRECTION);
            tmpList.add(MESSAGE_TYPE);
            tmpList.add(MESSAGE_TIME);
            tmpList.add(MESSAGE_BUFFER);
            tmpList.add(PUBSUB_CATEGORY);
            tmpList.add(PUBSUB_FLAG);
            tmpList.add(NODE_ID);
            tmpList.add(DATE_UPDATE);
            tmpList.add(IMAGEURL);
            tmpList.add(WEBURL);
            tmpList.add(SEND_STATE);
            tmpList.add(STATUS);
            tmpList.add(PROGRESS);
            tmpList.add(FILE_ID);
            tmpList.add(FILE_TYPE);
            tmpList.add(FILE_INFO);
            tmpList.add(FILE_PATH);
            tmpList.add(FILE_LENGTH);
            return tmpList;
        }
    }
}

/*
 * Describes the groupchatmessage table to BaseContentProvider. Each override returns a constant
 * from the nested Constants class, which holds the authority, the content URI built from it, the
 * directory and item MIME types, and the column names. Constants offers two column lists:
 * QUERY_PROJECTION for reading rows into a cursor, and getRequiredColumns for the plain column
 * names.
 */
package com.miveren.qixin.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class GroupChatMessageProvider extends BaseContentProvider {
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

    /**
     * This returns the upper-case "_ID" declared in Constants, not BaseColumns' "_id".
     */
    @Override
    protected String getID() {
        return Constants._ID;
    }

    @Override
    protected String getTableName() {
        return Constants.TABLE_NAME;
    }

    /**
     * Shared by the provider and its callers. Implementing BaseColumns brings in its _ID and
     * _COUNT, but the final _ID below hides the inherited one.
     */
    public static final class Constants implements BaseColumns {
        /**
         * The authority for this content provider
         */
        public static final String AUTHORITY = "com.miveren.qixin.partycloud.provider.groupchatmessage";
        /**
         * The content:// style URL for this table
         */
        public static final Uri URI = Uri.parse("content://" + AUTHORITY
                + "/groupchatmessage");
        /**
         * The MIME type of a directory of group chat messages.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.groupchatmessage";

        /**
         * The MIME type of a single group chat message.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.groupchatmessage";
        /**
         * The table name offered by this provider
         */
        public static final String TABLE_NAME = "groupchatmessage";
        public static final String ACCOUNT = "ACCOUNT";
        public static final String PACKET_ID = "PACKET_ID";
        public static final String ROOMNAME = "ROOMNAME";
        public static final String BODY = "BODY";
        public static final String TIME = "TIME";
        public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
        public static final String DIRECTION = "DIRECTION";
        public static final String SEND_STATE = "SEND_STATE";
        public static final String FILE_PATH = "FILE_PATH";
        public static final String FILE_SECURITY_PATH = "FILE_SECURITY_PATH";
        public static final String FILE_ID = "FILE_ID";
        public static final String PROGRESS = "PROGRESS";
        public static final String FROM_USERNAME = "FROM_USERNAME";
        public static final String THUMBNALL = "THUMBNALL";
        public static final String VOICE_LENGTH = "VOICE_LENGTH";
        public static final String FILE_NAME = "FILE_NAME";
        public static final String FILE_LENGTH = "FILE_LENGTH";
        public static final String FILE_INFO = "FILE_INFO";
        public static final String ENCRYPT_TYPE = "ENCRYPT_TYPE";
        public static final String REMARK = "REMARK";
        /**
         * "_ID" hides BaseColumns._ID ("_id"). SQLite compares column names without regard to
         * case, so both spellings name one column. A cursor, however, reports whatever name the
         * query used.
         */
        public static final String _ID = "_ID";
        /**
         * The first entry aliases _ID to "_id". A cursor read through this projection therefore
         * exposes the lower-case _id column that Android's CursorAdapter looks up. The other 20
         * columns follow in the same order as getRequiredColumns. The comma after REMARK is legal
         * in a Java array initializer and adds no element.
         */
        public static final String[] QUERY_PROJECTION = {
                _ID + " AS _id ",
                PACKET_ID,
                ACCOUNT,
                ROOMNAME,
                BODY,
                TIME,
                MESSAGE_TYPE,
                DIRECTION,
                SEND_STATE,
                FILE_PATH,
                FILE_SECURITY_PATH,
                FILE_ID,
                PROGRESS,
                FROM_USERNAME,
                THUMBNALL,
                VOICE_LENGTH,
                FILE_NAME,
                FILE_LENGTH,
                FILE_INFO,
                ENCRYPT_TYPE,
                REMARK,

        };

        /**
         * Returns a new list of all 21 column names, _ID first, in the same order as
         * QUERY_PROJECTION. Here _ID has no alias, so the entries are the stored column names.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tableColumns = new ArrayList<String>();
            tableColumns.add(_ID);
            tableColumns.add(PACKET_ID);
            tableColumns.add(ACCOUNT);
            tableColumns.add(ROOMNAME);
            tableColumns.add(BODY);
            tableColumns.add(TIME);
            tableColumns.add(MESSAGE_TYPE);
            tableColumns.add(DIRECTION);
            tableColumns.add(SEND_STATE);
            tableColumns.add(FILE_PATH);
            tableColumns.add(FILE_SECURITY_PATH);
            tableColumns.add(FILE_ID);
            tableColumns.add(PROGRESS);
            tableColumns.add(FROM_USERNAME);
            tableColumns.add(THUMBNALL);
            tableColumns.add(VOICE_LENGTH);
            tableColumns.add(FILE_NAME);
            tableColumns.add(FILE_LENGTH);
            tableColumns.add(FILE_INFO);
            tableColumns.add(ENCRYPT_TYPE);
            tableColumns.add(REMARK);
            return tableColumns;
        }
    }
}

package com.miveren.qixin.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class AccountProvider extends BaseContentProvider {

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

        public static final String AUTHORITY = "com.miveren.qixin.partycloud.provider.account";
        public static final String TABLE_NAME = "accountInfo";
        /**
         * Built from AUTHORITY and TABLE_NAME, so changing either one changes the URI every caller
         * uses.
         */
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.account";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.account";


        public static final String _ID = "_ID";
        public static final String APPLICATION = "APPLICATION";
        public static final String USERNAME = "USERNAME";
        public static final String ACCOUNT = "ACCOUNT";
        public static final String PASSWORD = "PASSWORD";
        public static final String PASSWORD4TOKEN = "PASSWORD4TOKEN";
        public static final String SERVICENAME = "SERVICENAME";
        public static final String ACCOUNTDOMAIN = "ACCOUNTDOMAIN";
        public static final String IS_LOGIN = "IS_LOGIN";
        public static final String IS_CONFLICTED = "IS_CONFLICTED";

        /**
         * _ID is aliased to _id, the column name Android's CursorAdapter requires; PASSWORD4TOKEN
         * is not selected here.
         */
        protected static final String[] QUERY_PROJECTION = new String[]{
                Constants._ID + " AS _id ",
                APPLICATION, USERNAME, ACCOUNT, PASSWORD, SERVICENAME, ACCOUNTDOMAIN, IS_LOGIN, IS_CONFLICTED
        };

        /**
         * Returns a new list on each call, with the same columns in the same order as
         * QUERY_PROJECTION except that _ID is not aliased; PASSWORD4TOKEN is left out here too.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(_ID);
            tmpList.add(APPLICATION);
            tmpList.add(USERNAME);
            tmpList.add(ACCOUNT);
            tmpList.add(PASSWORD);
            tmpList.add(SERVICENAME);
            tmpList.add(ACCOUNTDOMAIN);
            tmpList.add(IS_LOGIN);
            tmpList.add(IS_CONFLICTED);
            return tmpList;
        }
    }
}

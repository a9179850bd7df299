/*
 * Describes the userinfo table for BaseContentProvider through six overrides, each returning a
 * value from the nested Constants class: table name, authority, content URI, the two MIME types
 * and the id column. Constants names nineteen columns and returns them all from
 * getRequiredColumns. Unlike the other providers here, it declares no QUERY_PROJECTION, so no
 * "_id" alias is defined in this class.
 */
package com.miveren.qixin.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * 用户信息表
 *
 */
public class UserInfoProvider extends BaseContentProvider {

    @Override
    protected Uri getContentUri() {
        return UserInfoProvider.Constants.URI;
    }

    @Override
    protected String getAUTHORITY() {
        return UserInfoProvider.Constants.AUTHORITY;
    }

    @Override
    protected String getContentItemType() {
        return UserInfoProvider.Constants.CONTENT_ITEM_TYPE;
    }

    @Override
    protected String getContentType() {
        return UserInfoProvider.Constants.CONTENT_TYPE;
    }

    @Override
    protected String getID() {
        // Returns the class's own "_ID", not the lowercase "_id" from BaseColumns.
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
        public static final String TABLE_NAME = "userinfo";
        public static final String AUTHORITY = "com.miveren.qixin.partycloud.provider.userinfo";
        /**
         * Evaluated once at class initialization from AUTHORITY and TABLE_NAME.
         */
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.userinfo";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.userinfo";
        /**
         * 属性字段
         */
        public static final String _ID = "_ID";
        public static final String USERNAME = "USERNAME";
        public static final String REALNAME = "REALNAME";
        public static final String DEPARTMENT = "DEPARTMENT";
        public static final String POSITION = "POSITION";
        public static final String TELEPHONE = "TELEPHONE";
        public static final String CELLPHONE = "CELLPHONE";
        public static final String EMAIL = "EMAIL";
        public static final String AVATAR = "AVATAR";
        public static final String JUNAME = "JUNAME";
        public static final String VOIP_NUMBER = "VOIP_NUMBER";
        public static final String CALLING_NUMBER = "CALLING_NUMBER";
        /**
         * This and VOIP_AREA_CODE use lowercase names, unlike the other columns; SQLite matches
         * column names regardless of case, but code comparing the names as Java strings needs
         * these exact values.
         */
        public static final String MOBILE_AREA_CODE = "mobile_area_code";
        public static final String VOIP_AREA_CODE = "voip_area_code";
        public static final String LAST_UPDATE_TIME = "LAST_UPDATE_TIME";
        public static final String UID = "UID";
        /**
         * The column name is "MD5Utils" exactly as written, so refer to it through this constant.
         */
        public static final String MD5 = "MD5Utils";
        public static final String LOGINID = "LOGINID";
        public static final String ISACTIVE = "ISACTIVE";

        /**
         * Returns a new 19-entry list on each call, covering every column constant once; EMAIL and
         * AVATAR come after the two area-code columns, not in declaration order.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(_ID);
            tmpList.add(USERNAME);
            tmpList.add(REALNAME);
            tmpList.add(DEPARTMENT);
            tmpList.add(POSITION);
            tmpList.add(TELEPHONE);
            tmpList.add(CELLPHONE);
            tmpList.add(VOIP_NUMBER);
            tmpList.add(CALLING_NUMBER);
            tmpList.add(MOBILE_AREA_CODE);
            tmpList.add(VOIP_AREA_CODE);
            tmpList.add(EMAIL);
            tmpList.add(AVATAR);
            tmpList.add(JUNAME);
            tmpList.add(LAST_UPDATE_TIME);
            tmpList.add(UID);
            tmpList.add(MD5);
            tmpList.add(LOGINID);
            tmpList.add(ISACTIVE);
            return tmpList;
        }
    }
}

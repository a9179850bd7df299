/*
 * Exposes the defaultdepartments table through BaseContentProvider by overriding its hooks to
 * return constants from the nested DefaultDepartments class. When the class loads, a static block
 * registers two patterns on the inherited URI_MATCHER: the directory path and the path ending in a
 * numeric row id. Each override returns a single constant, so this class adds only table-specific
 * values to the base class.
 */
package com.miveren.qixin.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class DefaultDepartmentProvider extends BaseContentProvider {

    public static final String AUTHORITY = "com.miveren.qixin.partycloud.provider.defaultdepartment";

    /**
     * The path segment equals TABLE_NAME, so CONTENT_URI matches the DEPARTMENT pattern below, and
     * CONTENT_URI plus "/7" matches DEPARTMENT_ID.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/defaultdepartments");

    static {
        // URI_MATCHER is a static field shared by every subclass of BaseContentProvider.
        // DepartmentProvider also registers codes 1 and 2, so only the authority tells the two
        // tables apart, not the match code.
        URI_MATCHER.addURI(AUTHORITY, DefaultDepartments.TABLE_NAME, DefaultDepartments.DEPARTMENT);

        // "#" matches only a numeric segment, so "defaultdepartments/12" yields DEPARTMENT_ID
        // while "defaultdepartments/abc" matches nothing.
        URI_MATCHER.addURI(AUTHORITY, DefaultDepartments.TABLE_NAME + "/#", DefaultDepartments.DEPARTMENT_ID);

    }

    @Override
    protected String getID() {
        return DefaultDepartments._ID;
    }

    @Override
    protected Uri getContentUri() {
        return CONTENT_URI;
    }

    @Override
    protected String getAUTHORITY() {
        return AUTHORITY;
    }

    @Override
    protected String getContentItemType() {
        return DefaultDepartments.CONTENT_ITEM_TYPE;
    }

    @Override
    protected String getContentType() {
        return DefaultDepartments.CONTENT_TYPE;
    }

    @Override
    protected String getTableName() {
        return DefaultDepartments.TABLE_NAME;
    }

    public static final class DefaultDepartments implements BaseColumns {

        /*
         * The MIME type of a directory of default departments.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.defaultdepartment";

        /*
         * The MIME type of a single default department.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.defaultdepartment";

        public static final String TABLE_NAME = "defaultdepartments";

        public static final String ACCOUNT_JID = "ACCOUNT_JID";
        public static final String ORG_ID = "ORG_ID";
        public static final String ORG_NAME = "ORG_NAME";
        public static final String JU_NAME = "JU_NAME";
        public static final String HAS_CHILD = "HAS_CHILD";

        private static final int DEPARTMENT = 1;
        private static final int DEPARTMENT_ID = 2;
        /**
         * This hides BaseColumns._ID ("_id") with the upper-case "_ID", and getID returns this
         * name. It is not final.
         */
        public static String _ID = "_ID";

        /**
         * Returns a new mutable list on each call, holding the six column names with _ID first.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tableColumns = new ArrayList<String>();
            tableColumns.add(_ID);
            tableColumns.add(ACCOUNT_JID);
            tableColumns.add(ORG_ID);
            tableColumns.add(ORG_NAME);
            tableColumns.add(JU_NAME);
            tableColumns.add(HAS_CHILD);
            return tableColumns;
        }
    }
}

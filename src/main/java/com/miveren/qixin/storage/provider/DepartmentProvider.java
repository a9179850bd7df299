/*
 * Exposes the departments table through BaseContentProvider. Each override returns a constant from
 * the nested Departments class, which holds the authority, the MIME types and the column names.
 * The static block maps "departments" and "departments/<number>" to the DEPARTMENT and
 * DEPARTMENT_ID codes. The columns are the same as those of DefaultDepartmentProvider, under a
 * different authority and table.
 */
package com.miveren.qixin.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class DepartmentProvider extends BaseContentProvider {

    public static final String AUTHORITY = "com.miveren.qixin.partycloud.provider.department";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/departments");

    static {
        // These register on the same static URI_MATCHER that DefaultDepartmentProvider fills. Both
        // classes use the codes 1 and 2, so the authority is what separates the two tables.
        URI_MATCHER.addURI(AUTHORITY, Departments.TABLE_NAME, Departments.DEPARTMENT);
        URI_MATCHER.addURI(AUTHORITY, Departments.TABLE_NAME + "/#", Departments.DEPARTMENT_ID);

    }

    @Override
    protected String getID() {
        return Departments._ID;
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
        return Departments.CONTENT_ITEM_TYPE;
    }

    @Override
    protected String getContentType() {
        return Departments.CONTENT_TYPE;
    }

    @Override
    protected String getTableName() {
        return Departments.TABLE_NAME;
    }

    public static final class Departments implements BaseColumns {

        /*
         * The MIME type of a directory of departments.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.miveren.department";

        /*
         * The MIME type of a single department.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.miveren.department";

        public static final String TABLE_NAME = "departments";

        public static final String ACCOUNT_JID = "ACCOUNT_JID";
        public static final String ORG_ID = "ORG_ID";
        public static final String ORG_NAME = "ORG_NAME";
        public static final String JU_NAME = "JU_NAME";
        public static final String HAS_CHILD = "HAS_CHILD";

        private static final int DEPARTMENT = 1;
        private static final int DEPARTMENT_ID = 2;

        /**
         * A non-final field named "_ID" that hides BaseColumns._ID ("_id"). getID hands this
         * upper-case name to the base class.
         */
        public static String _ID = "_ID";

        /**
         * Each call builds a new list of six names, starting with _ID. A caller may change the
         * list without affecting later calls.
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

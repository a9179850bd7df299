/*
 * Creates the subApps table and reads it back through the content resolver as lightweight beans.
 * The create statement spells the column names literally, so they must match
 * SubApplicationProvider.Constants, which the queries use for selection and column lookup. The two
 * query methods share one mapping of six columns into SubApplicationBean; ACCOUNT and the three
 * UNREAD columns are stored but not copied into the bean.
 */
package com.miveren.qixin.storage.provider.subapplication;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SubApplicationUtils {

    /**
     * Issues a plain CREATE TABLE without IF NOT EXISTS, so it must run only once per database;
     * running it where subApps already exists makes execSQL throw an SQLException.
     */
    public static void createSubApplicationProvider(SQLiteDatabase db) {
        // Every column except the autoincrement _ID is VARCHAR, so UNREAD_COUNT and the flag
        // columns are stored and returned as text.
        db.execSQL("CREATE TABLE subApps(" +
                "_ID INTEGER primary key autoincrement," +
                "SUBAPP_ID VARCHAR," +
                "ACCOUNT VARCHAR , " +
                "SUBAPP_NAME VARCHAR , " +
                "SUBAPP_ICON VARCHAR , " +
                "SUBAPP_INTRODUCT VARCHAR , " +
                "SUBAPP_TYPE VARCHAR , " +
                "SUBAPP_AUTHORIZED VARCHAR , " +
                "UNREAD_MSG VARCHAR , " +
                "UNREAD_COUNT VARCHAR , " +
                "UNREAD_HIDDEN VARCHAR )");
    }

    public SubApplicationBean getSubAppsInfo(Context context, String account, String subAppId) {
        // A null projection asks for all columns; the two placeholders are bound in order, so with
        // account "a" and subAppId "s" the selection becomes ACCOUNT = 'a' AND SUBAPP_ID = 's'.
        Cursor mCursor = context.getContentResolver().query(SubApplicationProvider.Constants.URI, null,
                SubApplicationProvider.Constants.ACCOUNT + " = ? AND "
                        + SubApplicationProvider.Constants.SUBAPP_ID + " = ?",
                new String[]{account, subAppId}, null);

        // Stays null when the resolver returns no cursor or no row matches, so callers must check
        // for null.
        SubApplicationBean mSubApplicationBean = null;
        if (mCursor != null) {
            // Only the first matching row is read; if the account and id pair occurs more than
            // once, later rows are ignored.
            if (mCursor.moveToNext()) {
                mSubApplicationBean = new SubApplicationBean();
                int subAppIdIndex = mCursor.getColumnIndex(SubApplicationProvider.Constants.SUBAPP_ID);
                int subAppNameIndex = mCursor.getColumnIndex(SubApplicationProvider.Constants.SUBAPP_NAME);
                int subAppIconIndex = mCursor.getColumnIndex(SubApplicationProvider.Constants.SUBAPP_ICON);
                int subAppIntroductIndex = mCursor.getColumnIndex(SubApplicationProvider.Constants.SUBAPP_INTRODUCT);
                int subAppTypeIndex = mCursor.getColumnIndex(SubApplicationProvider.Constants.SUBAPP_TYPE);
                int subAppAuthorizedIndex = mCursor.getColumnIndex(SubApplicationProvider.Constants.SUBAPP_AUTHORIZED);

                mSubApplicationBean.setSubappId(mCursor.getString(subAppIdIndex));
                mSubApplicationBean.setSubappName(mCursor.getString(subAppNameIndex));
                mSubApplicationBean.setSubappIcon(mCursor.getString(subAppIconIndex));
                mSubApplicationBean.setSubappIntroduct(mCursor.getString(subAppIntroductIndex));
                mSubApplicationBean.setSubappType(mCursor.getString(subAppTypeIndex));
                mSubApplicationBean.setSubappAuthorized(mCursor.getString(subAppAuthorizedIndex));
            }
            // Closed whether or not a row was found, after all values have been copied out as
            // strings.
            mCursor.close();
        }
        return mSubApplicationBean;
    }

    /**
     * Returns an empty list, never null, when the cursor is null or has no rows for the account.
     */
    public List<SubApplicationBean> getSubAppsList(Context context, String account) {
        List<SubApplicationBean> mSubApplicationBeanList = new ArrayList<>();
        Cursor mCursor = context.getContentResolver().query(SubApplicationProvider.Constants.URI, null,
                SubApplicationProvider.Constants.ACCOUNT + " = ?",
                new String[]{account}, null);

        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                // Each row yields a new bean, appended in cursor order; no sort order is passed,
                // so the order is whatever the provider returns.
                SubApplicationBean mSubApplicationBean = new SubApplicationBean();
                int subAppIdIndex = mCursor.getColumnIndex(SubApplicationProvider.Constants.SUBAPP_ID);
                int subAppNameIndex = mCursor.getColumnIndex(SubApplicationProvider.Constants.SUBAPP_NAME);
                int subAppIconIndex = mCursor.getColumnIndex(SubApplicationProvider.Constants.SUBAPP_ICON);
                int subAppIntroductIndex = mCursor.getColumnIndex(SubApplicationProvider.Constants.SUBAPP_INTRODUCT);
                int subAppTypeIndex = mCursor.getColumnIndex(SubApplicationProvider.Constants.SUBAPP_TYPE);
                int subAppAuthorizedIndex = mCursor.getColumnIndex(SubApplicationProvider.Constants.SUBAPP_AUTHORIZED);

                mSubApplicationBean.setSubappId(mCursor.getString(subAppIdIndex));
                mSubApplicationBean.setSubappName(mCursor.getString(subAppNameIndex));
                mSubApplicationBean.setSubappIcon(mCursor.getString(subAppIconIndex));
                mSubApplicationBean.setSubappIntroduct(mCursor.getString(subAppIntroductIndex));
                mSubApplicationBean.setSubappType(mCursor.getString(subAppTypeIndex));
                mSubApplicationBean.setSubappAuthorized(mCursor.getString(subAppAuthorizedIndex));
                mSubApplicationBeanList.add(mSubApplicationBean);
            }
            mCursor.close();
        }
        return mSubApplicationBeanList;
    }

    /**
     * Being a non-static inner class, each bean is tied to an enclosing SubApplicationUtils
     * instance and can only be created through one, as the query methods do; it holds plain
     * strings copied from the cursor, with public fields alongside the accessors.
     */
    public class SubApplicationBean {
        public String subappId;
        public String subappName;
        public String subappIcon;
        public String subappIntroduct;
        public String subappType;
        public String subappAuthorized;

        public String getSubappId() {
            return subappId;
        }

        public void setSubappId(String subappId) {
            this.subappId = subappId;
        }

        public String getSubappName() {
            return subappName;
        }

        public void setSubappName(String subappName) {
            this.subappName = subappName;
        }

        public String getSubappIcon() {
            return subappIcon;
        }

        public void setSubappIcon(String subappIcon) {
            this.subappIcon = subappIcon;
        }

        public String getSubappIntroduct() {
            return subappIntroduct;
        }

        public void setSubappIntroduct(String subappIntroduct) {
            this.subappIntroduct = subappIntroduct;
        }

        public String getSubappType() {
            return subappType;
        }

        public void setSubappType(String subappType) {
            this.subappType = subappType;
        }

        public String getSubappAuthorized() {
            return subappAuthorized;
        }

        public void setSubappAuthorized(String subappAuthorized) {
            this.subappAuthorized = subappAuthorized;
        }
    }

}

/*
 * Describes the USER_MULTI_COMPANY table's five columns for greenDAO queries and passes the
 * config, session and UserMultiCompany class to EntityDao.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UserMultiCompany to the USER_MULTI_COMPANY table with a Long key taken from tableId (see EntityDao).
 */
public class UserMultiCompanyDao extends EntityDao<UserMultiCompany> {

    public static final String TABLENAME = "USER_MULTI_COMPANY";

    /**
     * Column descriptors for query conditions; ordinals follow column order and only TableId is
     * flagged as primary key.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property CompanyId = new Property(2, String.class, "companyId", false, "COMPANY_ID");
        public final static Property CompanyName = new Property(3, String.class, "companyName", false, "COMPANY_NAME");
        /**
         * Major uses primitive boolean, so the entity field cannot be null and defaults to false.
         */
        public final static Property Major = new Property(4, boolean.class, "major", false, "MAJOR");
    }

    public UserMultiCompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserMultiCompany.class);
    }
}

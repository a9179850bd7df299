/*
 * Declares the nine columns of the department table for EntityDao, with no converters. Every
 * column except the key and ORDER_NUM is TEXT.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.DepartmentsEntity;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DepartmentsEntity to the DEPARTMENTS_ENTITY table with a Long key taken from id (see EntityDao).
 */
public class DepartmentsEntityDao extends EntityDao<DepartmentsEntity> {

    public static final String TABLENAME = "DEPARTMENTS_ENTITY";

    public static class Properties {
        /**
         * A null id on insert lets SQLite pick the row id, which EntityDao then writes back into
         * the entity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ACCOUNT_JID = new Property(1, String.class, "ACCOUNT_JID", false, "ACCOUNT_JID");
        public final static Property CompanyId = new Property(2, String.class, "companyId", false, "COMPANY_ID");
        public final static Property ORG_ID = new Property(3, String.class, "ORG_ID", false, "ORG_ID");
        public final static Property ORG_NAME = new Property(4, String.class, "ORG_NAME", false, "ORG_NAME");
        public final static Property JU_NAME = new Property(5, String.class, "JU_NAME", false, "JU_NAME");
        public final static Property HAS_CHILD = new Property(6, String.class, "HAS_CHILD", false, "HAS_CHILD");
        /**
         * IS_DEFAULT and HAS_CHILD are String fields. They are therefore stored as TEXT, not as
         * the 1/0 integers a boolean property would get.
         */
        public final static Property IS_DEFAULT = new Property(7, String.class, "IS_DEFAULT", false, "IS_DEFAULT");
        /**
         * Primitive int, so ORDER_NUM is created NOT NULL and read with getInt.
         */
        public final static Property Order_num = new Property(8, int.class, "order_num", false, "ORDER_NUM");
    }

    public DepartmentsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DepartmentsEntity.class);
    }
}

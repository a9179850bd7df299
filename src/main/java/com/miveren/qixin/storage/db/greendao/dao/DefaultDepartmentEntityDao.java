/*
 * Declares the ten columns of the default-department table for EntityDao, which creates, binds and
 * reads the table by reflection, with no converters.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DefaultDepartmentEntity to the DEFAULT_DEPARTMENT_ENTITY table with a Long key taken from id (see EntityDao).
 */
public class DefaultDepartmentEntityDao extends EntityDao<DefaultDepartmentEntity> {

    public static final String TABLENAME = "DEFAULT_DEPARTMENT_ENTITY";

    public static class Properties {
        /**
         * The key column is _id. Each Property name, such as ACCOUNT_JID, must equal a field name
         * in DefaultDepartmentEntity or one of its superclasses exactly, or the EntityDao
         * constructor throws a DaoException.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ACCOUNT_JID = new Property(1, String.class, "ACCOUNT_JID", false, "ACCOUNT_JID");
        public final static Property CompanyId = new Property(2, String.class, "companyId", false, "COMPANY_ID");
        public final static Property CompanyName = new Property(3, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property ORG_ID = new Property(4, String.class, "ORG_ID", false, "ORG_ID");
        public final static Property ORG_NAME = new Property(5, String.class, "ORG_NAME", false, "ORG_NAME");
        public final static Property JU_NAME = new Property(6, String.class, "JU_NAME", false, "JU_NAME");
        public final static Property HAS_CHILD = new Property(7, String.class, "HAS_CHILD", false, "HAS_CHILD");
        /**
         * Primitive boolean, so MAJOR is INTEGER NOT NULL. True is written as 1 and false as 0,
         * and any nonzero value reads back as true.
         */
        public final static Property Major = new Property(8, boolean.class, "major", false, "MAJOR");
        public final static Property ShowType = new Property(9, String.class, "showType", false, "SHOW_TYPE");
    }

    public DefaultDepartmentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DefaultDepartmentEntity.class);
    }
}

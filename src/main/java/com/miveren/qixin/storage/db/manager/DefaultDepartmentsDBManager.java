/*
 * Saves, reads and deletes default department rows in DefaultDepartmentEntity, keyed by
 * ACCOUNT_JID and ORG_ID, with CompanyId added in the multi-company calls. The upserts look for an
 * existing row, copy its id onto the incoming entity and update; when no row is found they insert.
 * Queries filter on ACCOUNT_JID plus CompanyId, ORG_ID or Major. Deletes load the matching rows
 * first and then remove them one at a time inside a single transaction.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.DefaultDepartmentEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DefaultDepartmentsDBManager {

    private static DefaultDepartmentsDBManager INSTANCE;
    private DaoSession daoSession;

    /**
     * Public, so instances can also be created outside getInstance; the local DaoManager is used
     * here only to init it and fetch the session.
     */
    public DefaultDepartmentsDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    public static DefaultDepartmentsDBManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DefaultDepartmentsDBManager(context);
        }
        return INSTANCE;
    }

    /**
     * Returns the same rows as queryAllDefaultDepts: every row for the account, with no ordering
     * applied.
     */
    public List<DefaultDepartmentEntity> getDefaultDepts(String accountJid) {
        WhereCondition where = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        return daoSession.queryBuilder(DefaultDepartmentEntity.class).where(where).list();
    }

    /**
     * 更新默认部门
     *
     * @param defaultDepartmentEntity
     */
    private void updateDefaultDept(DefaultDepartmentEntity defaultDepartmentEntity) {
        daoSession.update(defaultDepartmentEntity);
    }

    /**
     * 插入默认部门
     *
     * @param defaultDepartmentEntity
     */
    private void insertDefaultDept(DefaultDepartmentEntity defaultDepartmentEntity) {
        daoSession.insert(defaultDepartmentEntity);
    }

    public void insertOrReplaceDefaultDept(DefaultDepartmentEntity defaultDepartmentEntity) {
        // The upsert key is account plus ORG_ID only, found through the deprecated
        // queryDefaultDept. CompanyId plays no part, so a row stored for the same org under
        // another company can be the one overwritten.
        DefaultDepartmentEntity deptEntity = queryDefaultDept(defaultDepartmentEntity.getACCOUNT_JID(), defaultDepartmentEntity.getORG_ID());
        if (deptEntity != null) {
            // Copying the stored id gives update the key it writes by; the caller's entity is
            // changed in place.
            defaultDepartmentEntity.setId(deptEntity.getId());
            updateDefaultDept(defaultDepartmentEntity);
        } else {
            insertDefaultDept(defaultDepartmentEntity);
        }
    }

    /**
     * 保存多点定制版默认部门
     *
     * @param defaultDepartmentEntity
     */
    public void insertOrReplaceMultiCoDefaultDept(DefaultDepartmentEntity defaultDepartmentEntity) {
        WhereCondition accountJid = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(defaultDepartmentEntity.getACCOUNT_JID());
        WhereCondition companyId = DefaultDepartmentEntityDao.Properties.CompanyId.eq(defaultDepartmentEntity.getCompanyId());
        WhereCondition orgId = DefaultDepartmentEntityDao.Properties.ORG_ID.eq(defaultDepartmentEntity.getORG_ID());
        // The three conditions are ANDed, so one org saved under two companies stays as two rows.
        // If several rows match, only the first one returned is updated.
        List<DefaultDepartmentEntity> query = daoSession.queryBuilder(DefaultDepartmentEntity.class)
                .where(accountJid, companyId, orgId).list();
        if (query != null && query.size() > 0) {
            defaultDepartmentEntity.setId(query.get(0).getId());
            updateDefaultDept(defaultDepartmentEntity);
        } else {
            insertDefaultDept(defaultDepartmentEntity);
        }
    }

    /**
     * 通过accountJid和orgId 查询默认部门
     *
     * @param accountJid
     * @param orgId
     * @return
     */
    @Deprecated
    public DefaultDepartmentEntity queryDefaultDept(String accountJid, String orgId) {
        // May match several rows; only the first is returned, and null when none match.
        WhereCondition where1 = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        WhereCondition where2 = DefaultDepartmentEntityDao.Properties.ORG_ID.eq(orgId);
        List<DefaultDepartmentEntity> query = daoSession.queryBuilder(DefaultDepartmentEntity.class)
                .where(where1, where2).list();
        return query != null && query.size() > 0 ? query.get(0) : null;
    }

    /**
     * 通过accountJid查询默认的所有部门信息
     *
     * @param accountJid
     * @return
     */
    public List<DefaultDepartmentEntity> queryAllDefaultDepts(String accountJid) {
        WhereCondition where = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        return daoSession.queryBuilder(DefaultDepartmentEntity.class).where(where).list();
    }

    /**
     * 根据公司ID查询到该公司的主要部门
     *
     * @param accountJid
     * @param companyId
     * @return
     */
    public DefaultDepartmentEntity queryMajorDept(String accountJid, String companyId) {
        WhereCondition accountJ = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        WhereCondition comp = DefaultDepartmentEntityDao.Properties.CompanyId.eq(companyId);
        // Only rows with Major set to true count; the first match is returned, or null when the
        // company has none.
        WhereCondition major = DefaultDepartmentEntityDao.Properties.Major.eq(true);
        List<DefaultDepartmentEntity> queryMajor = daoSession.queryBuilder(DefaultDepartmentEntity.class)
                .where(accountJ, comp, major).list();
        return queryMajor != null && queryMajor.size() > 0 ? queryMajor.get(0) : null;
    }

    /**
     * 查询所有的非主要的组织信息
     *
     * @param accountJid
     * @param companyId
     * @return
     */
    public List<DefaultDepartmentEntity> queryNoMajorDept(String accountJid, String companyId) {
        WhereCondition accountJ = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        // CompanyId uses notEq, so this lists the account's non-major rows that belong to
        // companies other than companyId.
        WhereCondition comp = DefaultDepartmentEntityDao.Properties.CompanyId.notEq(companyId);
        WhereCondition major = DefaultDepartmentEntityDao.Properties.Major.eq(false);
        List<DefaultDepartmentEntity> queryAll = daoSession.queryBuilder(DefaultDepartmentEntity.class)
                .where(accountJ, comp, major).list();
        return queryAll;
    }

    /**
     * 移除该用户下所有的默认部门
     */
    public void deleteAllDefaultDept(String accountJid) {
        WhereCondition accountJ = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        // Rows are loaded outside the transaction and then deleted one entity at a time inside
        // runInTx. The deletions therefore commit together, or roll back together if one throws,
        // and an empty list commits nothing.
        final List<DefaultDepartmentEntity> defaultDepartmentEntities = daoSession.queryBuilder(DefaultDepartmentEntity.class)
                .where(accountJ).list();
        daoSession.runInTx(() -> {
            for (DefaultDepartmentEntity e : defaultDepartmentEntities) {
                daoSession.delete(e);
            }
        });
    }

    /**
     * 移除多点定制版下的默认部门
     *
     * @param accountJid
     * @param companyId
     */
    public void removeMutilCoDefaultDepts(String accountJid, String companyId) {
        WhereCondition accountJ = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        WhereCondition compJ = DefaultDepartmentEntityDao.Properties.CompanyId.eq(companyId);
        // Same load-then-delete pattern as deleteAllDefaultDept, narrowed to one CompanyId under
        // the account.
        List<DefaultDepartmentEntity> defaultDepartmentEntities = daoSession.queryBuilder(DefaultDepartmentEntity.class)
                .where(accountJ, compJ).list();
        daoSession.runInTx(() -> {
            for (DefaultDepartmentEntity e : defaultDepartmentEntities) {
                daoSession.delete(e);
            }
        });
    }
}

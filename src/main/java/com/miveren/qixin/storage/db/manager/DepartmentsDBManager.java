/*
 * Stores the departments a user has collected as DepartmentsEntity rows through a greenDAO
 * session, keyed by ACCOUNT_JID and ORG_ID, with CompanyId added in the multi-company variants.
 * The upserts find an existing row, copy its id onto the incoming entity and update; when none
 * exists they insert. Removals query the matching rows and delete each one inside runInTx. Reads
 * filter by account and optionally by org or company, and only queryCollectDeptsByUser sorts its
 * results.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.DepartmentsEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.DepartmentsEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DepartmentsDBManager {

    private static DepartmentsDBManager INSTANCE;
    private DaoSession daoSession;

    /**
     * The constructor is public, so instances other than the one from getInstance can exist; each
     * takes its session from DaoManager after init.
     */
    public DepartmentsDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    public static DepartmentsDBManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DepartmentsDBManager(context);
        }
        return INSTANCE;
    }

    /**
     * 添加收藏的部门信息
     *
     * @param departmentsEntity
     */
    private void insertCollectDepartment(DepartmentsEntity departmentsEntity) {
        // Insert exceptions are not caught and reach the public caller.
        daoSession.insert(departmentsEntity);
    }

    /**
     * 更新收藏的部门信息
     *
     * @param departmentsEntity
     */
    private void updateCollectDepartment(DepartmentsEntity departmentsEntity) {
        daoSession.update(departmentsEntity);
    }

    /**
     * 插入或者更新收藏的部门
     *
     * @param departmentsEntity
     */
    @Deprecated
    public void insertOrReplaceCollectDept(DepartmentsEntity departmentsEntity) {
        // The key ignores CompanyId; when several rows share the account and org, the first one
        // returned is overwritten.
        WhereCondition where1 = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(departmentsEntity.getACCOUNT_JID());
        WhereCondition where2 = DepartmentsEntityDao.Properties.ORG_ID.eq(departmentsEntity.getORG_ID());
        List<DepartmentsEntity> query = daoSession.queryBuilder(DepartmentsEntity.class).where(where1, where2).list();
        if (query != null && query.size() > 0) {
            DepartmentsEntity oldDept = query.get(0);
            // Gives update the stored row's key; the caller's entity is modified in place.
            departmentsEntity.setId(oldDept.getId());
            updateCollectDepartment(departmentsEntity);
        } else {
            insertCollectDepartment(departmentsEntity);
        }
    }

    /**
     * 多点定制版收藏部门
     *
     * @param departmentsEntity
     */
    public void insertOrRepleaceMultiCoCollectDept(DepartmentsEntity departmentsEntity) {
        // The three conditions are ANDed, so the same org collected under two companies is kept as
        // two separate rows.
        WhereCondition accountJid = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(departmentsEntity.getACCOUNT_JID());
        WhereCondition companyId = DepartmentsEntityDao.Properties.CompanyId.eq(departmentsEntity.getCompanyId());
        WhereCondition orgId = DepartmentsEntityDao.Properties.ORG_ID.eq(departmentsEntity.getORG_ID());
        List<DepartmentsEntity> query = daoSession.queryBuilder(DepartmentsEntity.class)
                .where(accountJid, companyId, orgId).list();
        if (query != null && query.size() > 0) {
            DepartmentsEntity oldDept = query.get(0);
            departmentsEntity.setId(oldDept.getId());
            updateCollectDepartment(departmentsEntity);
        } else {
            insertCollectDepartment(departmentsEntity);
        }
    }

    /**
     * 移除收藏的部门
     */
    public void removeCollectDept(String orgId, String accountJid) {
        // The query runs inside the outer transaction and the deletes run inside a nested runInTx.
        // An exception from any delete leaves both transactions unsuccessful and reaches the
        // caller.
        daoSession.runInTx(() -> {
            WhereCondition where1 = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
            WhereCondition where2 = DepartmentsEntityDao.Properties.ORG_ID.eq(orgId);
            final List<DepartmentsEntity> dept = daoSession.queryBuilder(DepartmentsEntity.class).where(where1, where2).list();
            daoSession.runInTx(() -> {
                for (DepartmentsEntity d : dept) {
                    daoSession.delete(d);
                }
            });
        });

    }

    /**
     * 移除多点定制的收藏部门
     *
     * @param orgId
     * @param accountJid
     * @param companyId
     */
    public void removeMultiCoCollectDept(String companyId, String orgId, String accountJid) {
        // Same as removeCollectDept with CompanyId added, so only the entry under that company is
        // removed and entries for the same org under other companies remain.
        daoSession.runInTx(() -> {
            WhereCondition where1 = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
            WhereCondition where2 = DepartmentsEntityDao.Properties.ORG_ID.eq(orgId);
            WhereCondition where3 = DepartmentsEntityDao.Properties.CompanyId.eq(companyId);
            final List<DepartmentsEntity> dept = daoSession.queryBuilder(DepartmentsEntity.class).where(where1, where2, where3).list();
            daoSession.runInTx(() -> {
                for (DepartmentsEntity d : dept) {
                    daoSession.delete(d);
                }
            });
        });
    }

    /**
     * 移除该用户下所有部门
     *
     * @param accountJid
     */
    public void removeAllCollectDeptByUser(String accountJid) {
        WhereCondition where1 = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        // Loaded before the transaction starts; every row of the account is then deleted in one
        // runInTx, and an empty result leaves nothing to delete.
        final List<DepartmentsEntity> dept = daoSession.queryBuilder(DepartmentsEntity.class).where(where1).list();
        daoSession.runInTx(() -> {
            for (DepartmentsEntity d : dept) {
                daoSession.delete(d);
            }
        });
    }

    /**
     * 移除多点定制版该单位下的所有收藏信息
     *
     * @param accountJid
     * @param companyId
     */
    public void removeMutilCollectDepts(String accountJid, String companyId) {
        WhereCondition accountJ = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        WhereCondition compJ = DepartmentsEntityDao.Properties.CompanyId.eq(companyId);
        // Matches the account and a single CompanyId; the deletes share one transaction and roll
        // back together if one throws.
        final List<DepartmentsEntity> departmentsEntities = daoSession.queryBuilder(DepartmentsEntity.class)
                .where(accountJ, compJ).list();
        daoSession.runInTx(() -> {
            for (DepartmentsEntity collectDept : departmentsEntities) {
                daoSession.delete(collectDept);
            }
        });
    }

    /**
     * 按照用户查询收藏的部门
     *
     * @param accountJid
     * @return
     */
    public List<DepartmentsEntity> queryCollectDeptsByUser(String accountJid) {
        WhereCondition where1 = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        // The only read here that applies an ordering: ascending Order_num.
        return daoSession.queryBuilder(DepartmentsEntity.class).where(where1)
                .orderAsc(DepartmentsEntityDao.Properties.Order_num).list();
    }

    /**
     * 通过用户和部门ID查询部门
     *
     * @param orgId
     * @param accountJid
     * @return
     */
    @Deprecated
    public DepartmentsEntity queryCollectDept(String orgId, String accountJid) {
        WhereCondition where1 = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        WhereCondition where2 = DepartmentsEntityDao.Properties.ORG_ID.eq(orgId);
        // May match several rows; only the first is returned, or null when none match. CompanyId
        // is not checked.
        List<DepartmentsEntity> query = daoSession.queryBuilder(DepartmentsEntity.class).where(where1, where2).list();
        return query != null && query.size() > 0 ? query.get(0) : null;
    }

    /**
     * 多点定制版根据单位查部门列表
     *
     * @param accountJid
     * @param companyId
     * @return
     */
    public List<DepartmentsEntity> queryAllCollectDeptsbyDOrgId(String accountJid, String companyId) {
        WhereCondition where1 = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        WhereCondition where2 = DepartmentsEntityDao.Properties.CompanyId.eq(companyId);
        // Filters on CompanyId, not ORG_ID, applies no ordering, and returns an empty list when
        // nothing matches.
        return daoSession.queryBuilder(DepartmentsEntity.class).where(where1, where2).list();
    }
}

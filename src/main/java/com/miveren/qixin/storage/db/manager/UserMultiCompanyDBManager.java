/*
 * Reads and writes UserMultiCompany rows through a greenDAO DaoSession taken once, in the
 * constructor, from a DaoManager set up with the application context. getInstance hands every
 * caller that one manager. Lookups filter on Account, and the major-unit lookup also filters on
 * Major. queryWithCondition joins any list of conditions with AND, and on failure it logs and
 * returns null. insertOrUpdateUser and deleteEntity first find rows matching both Account and
 * CompanyId through queryWithCondition. They then either update the first match by reusing its
 * table id, or delete every match inside one transaction.
 */
package com.miveren.qixin.storage.db.manager;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.UserMultiCompanyDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Desc: 用户多单位信息数据管理
 */
public class UserMultiCompanyDBManager {

    /**
     * Session used by every query and write below; it is set once in the constructor and never
     * replaced.
     */
    private DaoSession daoSession;

    public UserMultiCompanyDBManager() {
        DaoManager manager = DaoManager.getInstance();
        // init runs before getDaoSession so the session is read from a manager set up with the
        // application context rather than the caller's.
        manager.init(RuixinApp.getContext());
        daoSession = manager.getDaoSession();
    }

    private static UserMultiCompanyDBManager instance;

    /**
     * Builds the manager on the first call and returns that same object afterwards; the null check
     * is not guarded by a lock.
     */
    public static UserMultiCompanyDBManager getInstance() {
        if (instance == null) {
            instance = new UserMultiCompanyDBManager();
        }
        return instance;
    }

    public List<UserMultiCompany> queryAllEntities() {
        QueryBuilder<UserMultiCompany> builder = daoSession.queryBuilder(UserMultiCompany.class);
        return builder.list();
    }

    /**
     * 查询用户所有单位信息
     *
     * @param jid 用户jid
     */
    public List<UserMultiCompany> queryEntitiesWithJid(String jid) {
        WhereCondition account = UserMultiCompanyDao.Properties.Account.eq(jid);
        return daoSession.queryBuilder(UserMultiCompany.class).where(account).list();
    }

    /**
     * 查询登录的主单位信息
     *
     * @param jid 用户jid
     */
    public UserMultiCompany queryMajorEntityWithJid(String jid) {
        WhereCondition account = UserMultiCompanyDao.Properties.Account.eq(jid);
        WhereCondition major = UserMultiCompanyDao.Properties.Major.eq(true);
        // uniqueOrThrow throws a greenDAO DaoException if no row has this account with Major true,
        // and also if more than one does, so callers get exactly one entity or an exception, never
        // null.
        return daoSession.queryBuilder(UserMultiCompany.class).where(account, major).uniqueOrThrow();
    }

    /**
     * @param conditions
     * @return List<UserMultiCompany>
     * @MethodName queryWithCondition
     * @Description 根据条件查询
     */
    public List<UserMultiCompany> queryWithCondition(List<WhereCondition> conditions) {
        QueryBuilder<UserMultiCompany> queryBuilder = daoSession.queryBuilder(UserMultiCompany.class);
        List<UserMultiCompany> result = null;
        try {
            // A null or empty list means no filter, so every row is returned.
            if (null == conditions || conditions.size() <= 0) {
                result = queryBuilder.list();
            } else {
                for (int i = 0; i < conditions.size(); i++) {
                    // Each where call adds a condition joined with AND; for [Account = a,
                    // CompanyId = c] only rows matching both come back.
                    queryBuilder.where(conditions.get(i));
                }
                result = queryBuilder.list();
            }
        } catch (Exception e) {
            // Any query failure is logged and result stays null, so callers must treat null as
            // failure rather than as an empty table.
            LogUtils.e(e);
        }
        return result;
    }

    public boolean insertEntity(UserMultiCompany entity) {
        // The insert returns the new row id, and -1 is treated as a failed insert.
        return daoSession.insert(entity) != -1;
    }

    /**
     * 插入多个对象(存在就覆盖)
     *
     * @param entities
     */
    public void insertEntities(final List<UserMultiCompany> entities) {
        if (null == entities || entities.isEmpty()) {
            return;
        }
        // All rows are written in one transaction, and insertOrReplace overwrites a row that
        // already has the same key instead of failing.
        daoSession.runInTx(() -> {
            for (UserMultiCompany entity : entities) {
                daoSession.insertOrReplace(entity);
            }
        });
    }

    /**
     * @param entity 需要更新的对象
     * @Description 更新对象
     */
    public boolean updateEntity(UserMultiCompany entity) {
        try {
            // update matches the stored row by the entity's key; any exception is logged and
            // reported as false.
            daoSession.update(entity);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 插入或更新
     *
     * @param entity
     */
    public boolean insertOrUpdateUser(UserMultiCompany entity) {
        try {
            List<WhereCondition> conditions = new ArrayList<>();
            conditions.add(UserMultiCompanyDao.Properties.Account.eq(entity.getAccount()));
            conditions.add(UserMultiCompanyDao.Properties.CompanyId.eq(entity.getCompanyId()));
            // Account and CompanyId together identify the row to reuse.
            List<UserMultiCompany> tempList = queryWithCondition(conditions);
            if (tempList != null && tempList.size() > 0) {
                // Copying the stored table id onto the incoming entity makes update overwrite that
                // row; if several rows match, only the first one's id is used.
                entity.setTableId(tempList.get(0).getTableId());
                return updateEntity(entity);
            } else {
                // Reached both when nothing matched and when the lookup failed and returned null.
                return insertEntity(entity);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * @param entity
     * @Description 删除对象
     */
    public boolean deleteEntity(UserMultiCompany entity) {
        try {
            List<WhereCondition> conditions = new ArrayList<>();
            conditions.add(UserMultiCompanyDao.Properties.Account.eq(entity.getAccount()));
            conditions.add(UserMultiCompanyDao.Properties.CompanyId.eq(entity.getCompanyId()));
            List<UserMultiCompany> tempList = queryWithCondition(conditions);
            // All matches are deleted in one transaction; with no match it still returns true,
            // while a null list from a failed lookup throws in the loop and the catch returns
            // false.
            daoSession.runInTx(() -> {
                for (UserMultiCompany temp : tempList) {
                    daoSession.delete(temp);
                }
            });
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * @param account 用户jid
     * @Description 删除多个对象
     */
    public boolean deleteEntitiesByJid(String account) {
        try {
            List<WhereCondition> conditions = new ArrayList<>();
            conditions.add(UserMultiCompanyDao.Properties.Account.eq(account));
            List<UserMultiCompany> tempList = queryWithCondition(conditions);
            // A null list means the lookup failed. Nothing is deleted, and the method returns
            // false.
            if (tempList != null) {
                daoSession.runInTx(() -> {
                    for (UserMultiCompany temp : tempList) {
                        daoSession.delete(temp);
                    }
                });
            }

            // True also when the account had no rows to delete.
            return tempList != null;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }


}

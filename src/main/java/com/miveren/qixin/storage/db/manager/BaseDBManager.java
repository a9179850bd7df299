package com.miveren.qixin.storage.db.manager;

import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.List;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Reads and writes any registered entity in the session DaoManager holds at the time of the call,
 * for the converters (BaseConvert) that store parts of an entity in their own tables.
 */
public class BaseDBManager {

    private static final BaseDBManager INSTANCE = new BaseDBManager();

    public static BaseDBManager getInstance() {
        return INSTANCE;
    }

    private AbstractDaoSession session() {
        return DaoManager.getInstance().getDaoSession();
    }

    public <T> T queryByTableId(Long tableId, Class<T> entityClass) {
        return session().load(entityClass, tableId);
    }

    public <T> List<T> queryByCondition(Class<T> entityClass, WhereCondition condition) {
        return session().queryBuilder(entityClass).where(condition).list();
    }

    /**
     * Rows that match the condition in ascending order of orderBy.
     */
    public <T> List<T> queryByCondition(Class<T> entityClass, Property orderBy, WhereCondition condition) {
        QueryBuilder<T> queryBuilder = session().queryBuilder(entityClass).where(condition);
        return queryBuilder.orderAsc(orderBy).list();
    }

    /**
     * Returns the new row's table id.
     */
    public long insert(Object entity) {
        return session().insert(entity);
    }

    public void update(Object entity) {
        session().update(entity);
    }
}

/*
 * Keeps each account's sub-applications per server group in the shared greenDAO session, read in
 * ascending SubAppManualIndex. deleteByGroupId and insertAll each run in their own transaction, so
 * a group can be replaced by calling them in that order as two separate transactions.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.MySubApplication;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.MySubApplicationDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.List;

/**
 * 我的子应用(排序)表操作管理员：
 */
public class MySubAppDBManager {

    /**
     * Created lazily by getInstance; only the first context reaches DaoManager.init through this
     * path.
     */
    private static MySubAppDBManager MY_SUBAPP_DB_MANAGER_INSTANCE;

    public MySubAppDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        // Opens or reuses the shared session that session() returns.
        daoManager.init(context);
    }

    /**
     * The session DaoManager holds now (reopened by DaoManager.init when the app's database changes).
     */
    private DaoSession session() {
        return DaoManager.getInstance().getDaoSession();
    }

    public static MySubAppDBManager getInstance(Context context) {
        if (MY_SUBAPP_DB_MANAGER_INSTANCE == null) {
            MY_SUBAPP_DB_MANAGER_INSTANCE = new MySubAppDBManager(context);
        }
        return MY_SUBAPP_DB_MANAGER_INSTANCE;
    }

    /**
     * 账号在某个服务器分组下的子应用，按本地排序
     */
    public List<MySubApplication> queryByGroupId(String account, String groupId) {
        return session().queryBuilder(MySubApplication.class)
                .where(MySubApplicationDao.Properties.Account.eq(account), MySubApplicationDao.Properties.SubGroupId.eq(groupId))
                .orderAsc(MySubApplicationDao.Properties.SubAppManualIndex).list();
    }

    public void deleteByGroupId(String account, String groupId) {
        // Uses queryByGroupId, so the delete covers exactly the same account and group filter as
        // the read.
        List<MySubApplication> list = queryByGroupId(account, groupId);
        session().runInTx(() -> {
            for (MySubApplication mySubApplication : list) {
                session().delete(mySubApplication);
            }
        });
    }

    /**
     * Rows are inserted as given in one transaction; a null list throws, an empty list commits
     * nothing, and an entity already carrying a used table id fails on the key and rolls back the
     * batch.
     */
    public void insertAll(List<MySubApplication> list) {
        session().runInTx(() -> {
            for (MySubApplication mySubApplication : list) {
                session().insert(mySubApplication);
            }
        });
    }
}

/*
 * Stores one transfer configuration per account in the FileTransferConfig table through greenDAO.
 * The manager takes the shared DaoSession from DaoManager and caches the generated dao for
 * inserts, while lookups and deletes go through the session's query builder. getInstance creates
 * one instance lazily and reuses it.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.FileTransferConfig;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.FileTransferConfigDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 文件传输配置表操作管理员：
 */
public class FileTransferConfigDBManager {

    private static FileTransferConfigDBManager FILETRANSFER_DB_MANAGER_INSTANCE;
    private DaoSession daoSession;
    private FileTransferConfigDao dao;

    public FileTransferConfigDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
        dao = daoSession.getFileTransferConfigDao();
    }

    /**
     * Lazy creation without locking; the context matters only on the first call.
     */
    public static FileTransferConfigDBManager getInstance(Context context) {
        if (FILETRANSFER_DB_MANAGER_INSTANCE == null) {
            FILETRANSFER_DB_MANAGER_INSTANCE = new FileTransferConfigDBManager(context);
        }
        return FILETRANSFER_DB_MANAGER_INSTANCE;
    }

    /**
     * Returns the first config row for the account, or null when none exists.
     */
    public FileTransferConfig queryFileTransferConfig(String account) {
        QueryBuilder<FileTransferConfig> queryBuilder = daoSession.queryBuilder(FileTransferConfig.class)
                .where(FileTransferConfigDao.Properties.Account.eq(account));
        List<FileTransferConfig> list = queryBuilder.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public boolean insertEntity(FileTransferConfig entity) {
        try {
            // Success means the returned row id is not -1; any exception is printed and reported
            // as false.
            long result = dao.insert(entity);
            return result != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes every row for the account one at a time, outside a transaction. A failure partway is
     * logged, and rows already deleted stay deleted.
     */
    public void deleteEntity(String account) {
        try {
            QueryBuilder<FileTransferConfig> queryBuilder = daoSession.queryBuilder(FileTransferConfig.class)
                    .where(FileTransferConfigDao.Properties.Account.eq(account));
            List<FileTransferConfig> list = queryBuilder.list();
            for (FileTransferConfig fileTransferConfig : list) {
                daoSession.delete(fileTransferConfig);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}

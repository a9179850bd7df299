package com.miveren.qixin.subapps.api;

import android.content.Context;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.SubApplicationUnreadNumEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.List;

/**
 * 子应用未读数：当前登录账号每个子应用一行
 */
public class SubApplicationUnreadManager {

    private static SubApplicationUnreadManager instance;

    private SubApplicationUnreadManager(Context context) {
        DaoManager.getInstance().init(context);
    }

    public static synchronized SubApplicationUnreadManager getInstance(Context context) {
        if (instance == null) {
            instance = new SubApplicationUnreadManager(context);
        }
        return instance;
    }

    /**
     * 当前账号该子应用的未读记录，没有时为 null
     */
    public SubApplicationUnreadNumEntity getUnreadEntityBySubappId(String subAppId) {
        List<SubApplicationUnreadNumEntity> list = daoSession().queryBuilder(SubApplicationUnreadNumEntity.class)
                .where(SubApplicationUnreadNumEntityDao.Properties.Account.eq(account()),
                        SubApplicationUnreadNumEntityDao.Properties.SubAppId.eq(subAppId)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public int getUnreadNumBySubAppId(String subAppId) {
        SubApplicationUnreadNumEntity entity = getUnreadEntityBySubappId(subAppId);
        return entity == null ? 0 : entity.getUnreadMessageCount();
    }

    /**
     * 按 (账号, 子应用) 插入或更新
     */
    public void insertOrUpdateUnreadEntity(SubApplicationUnreadNumEntity entity) {
        SubApplicationUnreadNumEntity stored = getUnreadEntityBySubappId(entity.getSubAppId());
        if (stored != null) {
            entity.setTableId(stored.getTableId());
            daoSession().update(entity);
        } else {
            daoSession().insert(entity);
        }
    }

    /**
     * 未读数清零
     */
    public void clearUnreadNum(String subAppId) {
        SubApplicationUnreadNumEntity entity = getUnreadEntityBySubappId(subAppId);
        if (entity != null) {
            entity.setUnreadMessageCount(0);
            daoSession().update(entity);
        }
    }

    private static DaoSession daoSession() {
        return DaoManager.getInstance().getDaoSession();
    }

    private static String account() {
        return RuixinInstance.getInstance().getRuixinAccount().userId();
    }
}

/*
 * Saves schedule entries and lists one account's entries from the start of the current day onward,
 * always through the session DaoManager holds at the time of the call.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.ScheduleEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.Calendar;
import java.util.List;

/**
 * 日程(TODO)表操作管理员：
 */
public class RXDBTODOManager {


    /**
     * There is no shared instance here, so each construction calls DaoManager.init again.
     */
    public RXDBTODOManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
    }

    /**
     * The session DaoManager holds now (reopened by DaoManager.init when the app's database changes).
     */
    private DaoSession session() {
        return DaoManager.getInstance().getDaoSession();
    }

    /**
     * 保存一条日程
     */
    public long insertTODO(ScheduleEntity entity) {
        return session().insert(entity);
    }

    /**
     * 账号从今天零点起的日程，按开始时间排序
     */
    public List<ScheduleEntity> queryTODOFromToday(String account) {
        // Midnight in the device's default time zone: for a call at 15:20 the bound becomes
        // 00:00:00.000 of that day, so earlier entries from today are still listed.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return session().queryBuilder(ScheduleEntity.class)
                .where(ScheduleEntityDao.Properties.Account.eq(account),
                        ScheduleEntityDao.Properties.StartTime.ge(today.getTimeInMillis()))
                .orderAsc(ScheduleEntityDao.Properties.StartTime).list();
    }
}

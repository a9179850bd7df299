package com.miveren.qixin.subapps.rxmail.utils;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.storage.db.entity.MailAccountConfigEntity;
import com.miveren.qixin.storage.db.greendao.dao.MailAccountConfigEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.List;

/**
 * The mail account of the signed-in user, from the mail account settings (MailAccountConfigEntity).
 */
public class RMAccountUtil {

    private static final RMAccountUtil INSTANCE = new RMAccountUtil();

    public static RMAccountUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The address of the user's default mail account, or null when none is set.
     */
    public String getCurrentLoginEmail() {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(RuixinApp.getContext());
        List<MailAccountConfigEntity> list = daoManager.getDaoSession().queryBuilder(MailAccountConfigEntity.class)
                .where(MailAccountConfigEntityDao.Properties.Account_id.eq(RuixinApp.getInstance().getAccountName()),
                        MailAccountConfigEntityDao.Properties.Is_default.eq(1))
                .list();
        return list.isEmpty() ? null : list.get(0).getAccount_name();
    }
}

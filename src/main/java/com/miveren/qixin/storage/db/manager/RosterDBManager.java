/*
 * Stores each account's frequent contacts in a greenDAO table, meant as one row per (account,
 * username), and serves lookups, sorted listing and substring search over them. All reads and
 * writes go through the session DaoManager holds at call time, after the constructor has
 * initialised DaoManager. insertEntity looks up the pair first and reuses the stored table id, so
 * saving the same contact again updates it in place. insertRosters runs that for a whole list in
 * one transaction. Rows can be deleted by username alone, by account, or where a user lists
 * themself.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.RosterEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 常用联系人表操作管理员：每个账号每个联系人(username)一行
 */
public class RosterDBManager {

    /**
     * Created on the first getInstance call; later Context arguments are not used.
     */
    private static RosterDBManager ROSTER_DB_MANAGER_INSTANCE;

    public RosterDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
    }

    /**
     * The session DaoManager holds now (reopened by DaoManager.init when the app's database changes).
     */
    private DaoSession session() {
        return DaoManager.getInstance().getDaoSession();
    }

    public static RosterDBManager getInstance(Context context) {
        if (ROSTER_DB_MANAGER_INSTANCE == null) {
            ROSTER_DB_MANAGER_INSTANCE = new RosterDBManager(context);
        }
        return ROSTER_DB_MANAGER_INSTANCE;
    }

    public RosterEntity queryRosterByUserName(String account, String username) {
        List<RosterEntity> list = session().queryBuilder(RosterEntity.class)
                .where(RosterEntityDao.Properties.Account.eq(account), RosterEntityDao.Properties.Username.eq(username)).list();
        // Returns the first match, in no set order, or null when the account has no such contact.
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean isHaveRoster(String account, String username) {
        return queryRosterByUserName(account, username) != null;
    }

    /**
     * username 是否是账号的常用联系人
     */
    public boolean isRosterByUserName(String account, String username) {
        // Gives the same answer as isHaveRoster, since both come down to a non-null lookup.
        return isHaveRoster(account, username);
    }

    public List<RosterEntity> queryAllRoster(String account) {
        // Ascending sortKey sets the order of the list.
        return session().queryBuilder(RosterEntity.class).where(RosterEntityDao.Properties.Account.eq(account))
                .orderAsc(RosterEntityDao.Properties.SortKey).list();
    }

    /**
     * 账号、姓名或拼音包含 query 的联系人
     */
    public List<RosterEntity> searchRoster(String account, String query) {
        QueryBuilder<RosterEntity> queryBuilder = session().queryBuilder(RosterEntity.class);
        // The query goes into the LIKE pattern unchanged, so a % or _ in it acts as a wildcard.
        // "abc" becomes "%abc%", and a null query becomes "%null%". SQLite's LIKE ignores case for
        // ASCII letters by default.
        String like = "%" + query + "%";
        // The account condition is ANDed with an OR over username, real name and pinyin, so a hit
        // in any one of the three is enough.
        return queryBuilder.where(RosterEntityDao.Properties.Account.eq(account),
                queryBuilder.or(RosterEntityDao.Properties.Username.like(like), RosterEntityDao.Properties.Realname.like(like),
                        RosterEntityDao.Properties.Pinyin.like(like)))
                .orderAsc(RosterEntityDao.Properties.SortKey).list();
    }

    /**
     * 按 (account, username) 插入或更新
     */
    public boolean insertEntity(RosterEntity entity) {
        try {
            RosterEntity stored = queryRosterByUserName(entity.getAccount(), entity.getUsername());
            if (stored != null) {
                // Copying the stored key turns the save into an update of the existing row instead
                // of a second row for the same contact.
                entity.setTableId(stored.getTableId());
                session().update(entity);
            } else {
                session().insert(entity);
            }
            // Returns true after either branch; a thrown exception is logged and gives false.
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    public void insertRosters(List<RosterEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // insertEntity catches its own exceptions, so a failing contact is logged and skipped
        // while the rest of the transaction still commits.
        session().runInTx(() -> {
            for (RosterEntity entity : list) {
                insertEntity(entity);
            }
        });
    }

    /**
     * 删除联系人 username 的记录
     */
    public void deleteByUserId(String username) {
        // Matches this username in every account, not only one.
        List<RosterEntity> list = session().queryBuilder(RosterEntity.class)
                .where(RosterEntityDao.Properties.Username.eq(username)).list();
        for (RosterEntity entity : list) {
            session().delete(entity);
        }
    }

    /**
     * 删除账号的全部常用联系人
     */
    public void deleteAllRoster(String account) {
        // The rows are read before the transaction begins, then deleted in a single commit.
        List<RosterEntity> list = queryAllRoster(account);
        session().runInTx(() -> {
            for (RosterEntity entity : list) {
                session().delete(entity);
            }
        });
    }

    /**
     * 删除账号自己出现在自己联系人中的记录(account == username)
     */
    public void deleteSelfRosters() {
        // Loads the whole table across all accounts and compares in Java. Rows with a null account
        // are skipped, and the comparison is case-sensitive.
        List<RosterEntity> list = session().queryBuilder(RosterEntity.class).list();
        for (RosterEntity entity : list) {
            if (entity.getAccount() != null && entity.getAccount().equals(entity.getUsername())) {
                session().delete(entity);
            }
        }
    }
}

/*
 * Stores friend and friend-request entries as NewFriendEntity rows for an account, converting from
 * FriendBean in insertFriend and back in toBean by copying the same five fields. Every read and
 * the deletes go through query, which filters by account alone when loginId is null and by account
 * and login_id otherwise. Bulk insert and the account-wide delete each run in one transaction.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.module.model.FriendBean;
import com.miveren.qixin.storage.db.entity.NewFriendEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.NewFriendEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友及好友申请表操作管理员：每个账号每个好友(login_id)一行
 */
public class NewFriendsDBManager {

    /**
     * Created lazily by getInstance with the first context given.
     */
    private static NewFriendsDBManager NEW_FRIENDS_DB_MANAGER_INSTANCE;

    public NewFriendsDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
    }

    /**
     * The session DaoManager holds now (reopened by DaoManager.init when the app's database changes).
     */
    private DaoSession session() {
        return DaoManager.getInstance().getDaoSession();
    }

    public static NewFriendsDBManager getInstance(Context context) {
        if (NEW_FRIENDS_DB_MANAGER_INSTANCE == null) {
            NEW_FRIENDS_DB_MANAGER_INSTANCE = new NewFriendsDBManager(context);
        }
        return NEW_FRIENDS_DB_MANAGER_INSTANCE;
    }

    private List<NewFriendEntity> query(String account, String loginId) {
        // A null loginId means every row of the account, so queryWaitFriendByLoginId and
        // deleteFriendByLoginId given null act on all of them.
        if (loginId == null) {
            return session().queryBuilder(NewFriendEntity.class).where(NewFriendEntityDao.Properties.Account.eq(account)).list();
        }
        return session().queryBuilder(NewFriendEntity.class)
                .where(NewFriendEntityDao.Properties.Account.eq(account), NewFriendEntityDao.Properties.Login_id.eq(loginId)).list();
    }

    public void insertFriend(String account, List<FriendBean> friends) {
        // Null or empty input returns before any transaction is opened.
        if (friends == null || friends.isEmpty()) {
            return;
        }
        session().runInTx(() -> {
            // Each friend becomes a new row; account comes from the argument, not the bean, and
            // rows already stored for the same login_id are not looked up.
            for (FriendBean friend : friends) {
                NewFriendEntity entity = new NewFriendEntity();
                entity.setAccount(account);
                entity.setLogin_id(friend.getLogin_id());
                entity.setName(friend.getName());
                entity.setStatus(friend.getStatus());
                entity.setDescription(friend.getDescription());
                entity.setRemark_name(friend.getRemark_name());
                session().insert(entity);
            }
        });
    }

    /**
     * Returns an empty list, never null, when the account has no rows; the beans carry no account.
     */
    public List<FriendBean> queryAllFriends(String account) {
        List<FriendBean> friends = new ArrayList<>();
        for (NewFriendEntity entity : query(account, null)) {
            friends.add(toBean(entity));
        }
        return friends;
    }

    /**
     * 该用户尚未处理(status 为 wait)的好友申请，没有时为 null
     */
    public FriendBean queryWaitFriendByLoginId(String account, String loginId) {
        for (NewFriendEntity entity : query(account, loginId)) {
            // Status is compared ignoring case, so WAIT and Wait also count; the first such row in
            // query order is returned.
            if ("wait".equalsIgnoreCase(entity.getStatus())) {
                return toBean(entity);
            }
        }
        return null;
    }

    /**
     * Runs without a transaction, each row deleted on its own; exceptions reach the caller.
     */
    public void deleteFriendByLoginId(String account, String loginId) {
        for (NewFriendEntity entity : query(account, loginId)) {
            session().delete(entity);
        }
    }

    /**
     * Loads the rows first, then deletes all of the account's rows in one transaction.
     */
    public void deleteSelfFriend(String account) {
        List<NewFriendEntity> list = query(account, null);
        session().runInTx(() -> {
            for (NewFriendEntity entity : list) {
                session().delete(entity);
            }
        });
    }

    /**
     * Copies the five shared fields; account and table id are not carried into the bean.
     */
    private static FriendBean toBean(NewFriendEntity entity) {
        FriendBean friend = new FriendBean();
        friend.setLogin_id(entity.getLogin_id());
        friend.setName(entity.getName());
        friend.setStatus(entity.getStatus());
        friend.setDescription(entity.getDescription());
        friend.setRemark_name(entity.getRemark_name());
        return friend;
    }
}

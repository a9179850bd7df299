/*
 * Keeps group chat rows per signed-in account in the GroupInfo table. A row is identified by
 * account plus group id, and every lookup filters by account first. Lists from elsewhere are
 * merged through insertGroupInfos, which stamps each row with the account and passes it to
 * insertOrUpdateUser inside one transaction. There, existing rows get only their supplied fields
 * changed. List reads are ordered by Update_date, newest first, and removal goes through delete,
 * which looks the row up again before deleting it.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.GroupInfoDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 群聊数据库操作管理员：
 */
public class GroupInfoDBManager {

    private static GroupInfoDBManager GROUPINFO_DB_MANAGER_INSTANCE;
    private DaoSession daoSession;
    private GroupInfoDao dao;

    public GroupInfoDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
        dao = daoSession.getGroupInfoDao();
    }

    /**
     * Lazy creation without locking; the context is used only on the first call.
     */
    public static GroupInfoDBManager getInstance(Context context) {
        if (GROUPINFO_DB_MANAGER_INSTANCE == null) {
            GROUPINFO_DB_MANAGER_INSTANCE = new GroupInfoDBManager(context);
        }
        return GROUPINFO_DB_MANAGER_INSTANCE;
    }

    /**
     * 查询所有群聊会话
     * @param account 用户jid
     * @return 群聊会话列表
     */
    public List<GroupInfo> queryGroups(String account) {
        try {
            WhereCondition con1 = GroupInfoDao.Properties.Account.eq(account);
            QueryBuilder<GroupInfo> queryBuilder = daoSession.queryBuilder(GroupInfo.class).where(con1);
            queryBuilder.orderDesc(GroupInfoDao.Properties.Update_date);
            // Any query error is printed and null is returned, so callers must handle null as well
            // as an empty list.
            return queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<GroupInfo> queryGroups(String account, String groupName) {
        try {
            WhereCondition con1 = GroupInfoDao.Properties.Account.eq(account);
            // Substring match: "dev" matches a group named "web dev team". The text goes into the
            // LIKE pattern unchanged, so a % or _ inside it acts as a wildcard.
            WhereCondition con2 = GroupInfoDao.Properties.Group_name.like("%" + groupName + "%");
            QueryBuilder<GroupInfo> queryBuilder = daoSession.queryBuilder(GroupInfo.class).where(con1, con2);
            queryBuilder.orderDesc(GroupInfoDao.Properties.Update_date);
            return queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据用户账号删除会话
     * @param account 用户账号
     */
    public void deleteGroupsOfAccount(String account) {
        WhereCondition con1 = GroupInfoDao.Properties.Account.eq(account);
        QueryBuilder<GroupInfo> queryBuilder = daoSession.queryBuilder(GroupInfo.class);
        List<GroupInfo> list = null;
        try {
            list = queryBuilder.where(con1).list();
            if (list != null && list.size() > 0) {
                for (GroupInfo groupInfo : list) {
                    // Each found row is removed through delete, which queries it again by account
                    // and group id before deleting and detaching it.
                    delete(account, groupInfo.getGroup_id());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询一个群聊会话
     * @param account 用户jid
     * @param groupId 群聊jid
     * @return 群聊对象
     */
    public GroupInfo queryGroupMembers(String account, String groupId){
        try {
            WhereCondition con1 = GroupInfoDao.Properties.Account.eq(account);
            WhereCondition con2 = GroupInfoDao.Properties.Group_id.eq(groupId);
            QueryBuilder<GroupInfo> queryBuilder = daoSession.queryBuilder(GroupInfo.class).where(con1, con2);
            // greenDAO unique throws when more than one row matches; that is caught here, so
            // duplicates give null just like no row.
            GroupInfo groupInfo = queryBuilder.unique();
            return groupInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 批量群聊会话插入数据库
     * @param username 用户jid
     * @param entities 群聊数据列表
     */
    public void insertGroupInfos(final String username,final List<GroupInfo> entities) {
        // Runs the whole batch in one transaction. insertOrUpdateUser catches its own exceptions,
        // so a row that fails just returns false and the loop goes on.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (GroupInfo groupInfo : entities) {
                    // The account is written into each passed object before the lookup, because
                    // insertOrUpdateUser matches on it.
                    groupInfo.setAccount(username);
                    insertOrUpdateUser(groupInfo);
                }
            }
        });
    }

    public boolean insertEntity(GroupInfo entity){
        // No exception handling here; insertOrUpdateUser catches anything it throws.
        return dao.insert(entity) != -1;
    }

    public boolean updateEntity(GroupInfo entity){
        try {
            dao.update(entity);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 插入或更新群聊会话，当会话不存在时进行插入，存在时进行更新
     * @param entity 群聊会话
     */
    public boolean insertOrUpdateUser(GroupInfo entity){
        try {
            GroupInfo user = daoSession.queryBuilder(GroupInfo.class).where(
                    GroupInfoDao.Properties.Account.eq(entity.getAccount()),
                    GroupInfoDao.Properties.Group_id.eq(entity.getGroup_id())
            ).unique();
            // Reaching here needs at most one matching row, since unique throws on more, and that
            // ends in the catch with false.
            if (EmptyUtils.isNotEmpty(user)) {
                // Sentinel values mean "not supplied": a null name, count -1, update date 0 or
                // null member JSON leave the stored value alone. Example: an entity with count 5,
                // a null name, date 0 and null JSON changes only the count.
                if (entity.getGroup_name() != null)
                    user.setGroup_name(entity.getGroup_name());
                if (entity.getCount() != -1)
                    user.setCount(entity.getCount());
                if (entity.getUpdate_date() != 0)
                    user.setUpdate_date(entity.getUpdate_date());
                if (entity.getUserListJson() != null) {
                    user.setUserListJson(entity.getUserListJson());
                }
                // Updates the stored row rather than the passed entity, so the passed object's id
                // is never needed.
                return updateEntity(user);
            }else {
                // No row yet: the passed entity is inserted whole, sentinel values included.
                return insertEntity(entity);
            }

        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 查询群聊会话
     * @param account 用户jid
     * @param groupId 群聊id
     * @return 群聊会话
     */
    public GroupInfo queryGroup(String account, String groupId){
        // Same lookup as queryGroupMembers; errors are logged and give null.
        try {
            WhereCondition con1 = GroupInfoDao.Properties.Account.eq(account);
            WhereCondition con2 = GroupInfoDao.Properties.Group_id.eq(groupId);
            QueryBuilder<GroupInfo> queryBuilder = daoSession.queryBuilder(GroupInfo.class).where(con1, con2);
             GroupInfo groupInfoEntity = queryBuilder.unique();
            return groupInfoEntity;
        } catch (Exception e) {
            LogUtils.e("devuser", "delete error " + e.getMessage());
        }
        return null;
    }

    /**
     * 根据账号和群聊id删除群聊
     * @param account 账号
     * @param roomId 群聊id
     */
    public void delete(String account, String roomId) {
        GroupInfo user = queryGroup(account, roomId);
        if (user != null) {
            daoSession.delete(user);
            dao.detach(user);
        }
    }

    /**
     * 判断该用户是否是群主
     * @param account 用户账号
     * @param groupId 群聊id
     * @return 是否是群主
     */
    public boolean isGroupManager(String groupId, String account) {
        // The parameters come in the order group id, then account. The result is true only when
        // the account's own row for the group names that same account as creator, and false when
        // no row exists. Unlike the queries above, an exception from unique is not caught here.
        WhereCondition con1 = GroupInfoDao.Properties.Account.eq(account);
        WhereCondition con2 = GroupInfoDao.Properties.Group_id.eq(groupId);
        QueryBuilder<GroupInfo> queryBuilder = daoSession.queryBuilder(GroupInfo.class).
                where(con1, con2);
        GroupInfo groupInfo = queryBuilder.unique();
        if(groupInfo != null && account.equals(groupInfo.getCreator())){
            return true;
        }
        return false;
    }
}

/*
 * Reads and writes MissionEntity rows through greenDAO, each row scoped to an account and found
 * within it by task id. A single lazily built instance holds one DaoSession and MissionEntityDao,
 * taken from DaoManager after it is initialised. Bulk sync runs insertMissions, then setRole,
 * which derives the creator, executor and copy flags from the JSON member lists, then
 * insertOrUpdateEntity, which merges into an existing row or inserts. queryMissions filters on
 * those flags and states. Deletes work per task or for a whole account.
 */
package com.miveren.qixin.subapps.TODO.db;

import android.content.Context;

import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.MissionEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.MissionEntityDao.Properties;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class MissionDBManager {

    private DaoManager daoManager = DaoManager.getInstance();
    private DaoSession daoSession;
    private MissionEntityDao dao;
    /**
     * Set on the first getInstance call; the constructor is also public, so other instances with
     * their own session references can exist.
     */
    private static MissionDBManager missionDBManager;

    public enum QueryType {
        EXECUTOR, CREATOR, CARBON_COPY,MISSION_STATUS_FINISHED,MISSION_STATUS_UNFINISHED
    }

    /**
     * Only the context of the first call reaches DaoManager.init; contexts passed later are
     * ignored.
     */
    public static MissionDBManager getInstance(Context context) {
        if (missionDBManager == null) {
            missionDBManager = new MissionDBManager(context);
        }
        return missionDBManager;
    }

    public MissionDBManager(Context context) {
        // init must run before getDaoSession, because the session and dao below come from the
        // initialised manager.
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
        dao = daoSession.getMissionEntityDao();
    }
    /**
     * Every query is limited to login_id's rows and adds a role or state filter by queryType. A
     * null type matches no branch and returns all of the account's rows, newest Stime first.
     */
    public List<MissionEntity> queryMissions(String login_id, QueryType queryType) {
        WhereCondition accountCondition = Properties.Account.eq(login_id);
        QueryBuilder<MissionEntity> queryBuilder = daoSession.queryBuilder(MissionEntity.class);
        WhereCondition executeCondition;
        WhereCondition announceCondition;
        WhereCondition carbonCopyCondition;
        if (QueryType.CREATOR.equals(queryType)) {
            executeCondition = Properties.Is_creator.eq(true);
            return queryBuilder.where(accountCondition, executeCondition).orderDesc(Properties.Ctime).list();
        } else if (QueryType.MISSION_STATUS_FINISHED.equals(queryType)) {
            executeCondition = Properties.Is_creator.eq(true);
            announceCondition = Properties.Is_executor.eq(true);
            WhereCondition completeCondition = Properties.Task_state.eq("STATE_COMPLETED");
            WhereCondition taskCompleteCondition = Properties.Is_complete.eq("STATE_COMPLETED");
            return queryBuilder.where(accountCondition,queryBuilder.or(queryBuilder.and(
                    executeCondition, completeCondition), queryBuilder.and(announceCondition, queryBuilder.or(completeCondition,taskCompleteCondition)))).orderDesc(Properties.Etime).list();
        } else if (QueryType.MISSION_STATUS_UNFINISHED.equals(queryType)) {
            executeCondition = Properties.Is_creator.eq(true);
            announceCondition = Properties.Is_executor.eq(true);
            WhereCondition completeCondition = Properties.Task_state.eq("STATE_UNDONE");
            WhereCondition taskCompleteCondition = Properties.Is_complete.eq("STATE_UNDONE");
            return queryBuilder.where(accountCondition, queryBuilder.or(queryBuilder.and(
                    executeCondition, completeCondition), queryBuilder.and(announceCondition, queryBuilder.and(completeCondition,taskCompleteCondition)))).orderDesc(Properties.Ctime).list();
        } else if (QueryType.EXECUTOR.equals(queryType)) {
            executeCondition = Properties.Is_executor.eq(true);
            return queryBuilder.where(accountCondition, executeCondition).orderDesc(Properties.Ctime).list();
        } else if (QueryType.CARBON_COPY.equals(queryType)) {
            carbonCopyCondition = Properties.Is_copy.eq(true);
            return queryBuilder.where(accountCondition, carbonCopyCondition).orderDesc(Properties.Ctime).list();
        }
        return queryBuilder.where(accountCondition).orderDesc(Properties.Stime).list();
    }
    /**
     * Passes a null type, which falls through to the all-rows query ordered by Stime.
     */
    public List<MissionEntity> queryMissions(String login_id) {
        return queryMissions(login_id, null);
    }

    /**
     * Returns null when no row matches. greenDAO's unique() throws if more than one row has this
     * account and task id.
     */
    public MissionEntity queryMission(String login_id, String task_id) {
        MissionEntity ret = null;
        WhereCondition accountCondition = Properties.Account.eq(login_id);
        WhereCondition missionCondition = Properties.Task_id.eq(task_id);
        ret = daoSession.queryBuilder(MissionEntity.class).where(accountCondition, missionCondition).unique();
        return ret;
    }


    public boolean insertEntity(MissionEntity entity) {
        // insert returns the new row id, so -1 is taken as failure; exceptions from insert are not
        // caught here.
        return dao.insert(entity) != -1;
    }

    /**
     * A missing row is a no-op. After the delete, the entity is detached so the dao's identity
     * scope no longer hands back the deleted object.
     */
    public void deleteEntity(String login_id, String task_id) {
        MissionEntity entity = queryMission(login_id, task_id);
        if (null != entity) {
            daoManager.getDaoSession().delete(entity);
            dao.detach(entity);
        }
    }

    /**
     * Any exception from update is logged and turned into false, so callers see only success or
     * failure.
     */
    public boolean updateEntity(MissionEntity entity) {
        boolean ret = true;
        try {
            dao.update(entity);
        } catch (Exception e) {
            LogUtils.e(e);
            ret = false;
        }
        return ret;
    }

    /**
     * Looks up the stored row by account and task id. If it exists, fields from entity are copied
     * onto it and that row is updated, so its key comes from the database. Most fields are copied
     * only when non-null or non-empty, so a partial entity does not wipe stored values. With no
     * stored row, entity is inserted as given. Any exception, including a duplicate match in
     * unique(), gives false.
     */
    public boolean insertOrUpdateEntity(MissionEntity entity) {
        boolean ret = true;
        try {
            WhereCondition accountCondition = Properties.Account.eq(entity.getAccount());
            WhereCondition missionCondition = Properties.Task_id.eq(entity.getTask_id());
            MissionEntity newEntity = daoSession.queryBuilder(MissionEntity.class).where(accountCondition, missionCondition).unique();
            if (EmptyUtils.isNotEmpty(newEntity)) {
                if (null != entity.getIs_complete()) {
                    newEntity.setIs_complete(entity.getIs_complete());
                }
                // The three role flags are copied without a check; in insertMissions, setRole has
                // always set them just before.
                newEntity.setIs_creator(entity.getIs_creator());
                newEntity.setIs_executor(entity.getIs_executor());
                newEntity.setIs_copy(entity.getIs_copy());
                // -1 marks an entity with no calendar id, so the stored id is kept.
                if (-1 != entity.getCalendar_id()) {
                    newEntity.setCalendar_id(entity.getCalendar_id());
                }
                if (null != entity.getTask_state()) {
                    newEntity.setTask_state(entity.getTask_state());
                }
                if (null != entity.getTask_type_alias()) {
                    newEntity.setTask_type_alias(entity.getTask_type_alias());
                }
                if (null != entity.getTask_type_name()) {
                    newEntity.setTask_type_name(entity.getTask_type_name());
                }
                if (null != entity.getView_source()) {
                    newEntity.setView_source(entity.getView_source());
                }
                if (null != entity.getMajor()) {
                    newEntity.setMajor(entity.getMajor());
                }
                if (null != entity.getMajor_alias()) {
                    newEntity.setMajor_alias(entity.getMajor_alias());
                }
                if (null != entity.getSubject()) {
                    newEntity.setSubject(entity.getSubject());
                }

                // The times are checked with EmptyUtils rather than a plain null test, so empty
                // values also leave the stored time in place.
                if (EmptyUtils.isNotEmpty(entity.getStime())) {
                    newEntity.setStime(entity.getStime());
                }
                if (EmptyUtils.isNotEmpty(entity.getEtime())) {
                    newEntity.setEtime(entity.getEtime());
                }
                if (EmptyUtils.isNotEmpty(entity.getCtime())) {
                    newEntity.setCtime(entity.getCtime());
                }
                if (null != entity.getOverdue()) {
                    newEntity.setOverdue(entity.getOverdue());
                }
                if (null != entity.getMembers_complete_total()) {
                    newEntity.setMembers_complete_total(entity.getMembers_complete_total());
                }
                if (null != entity.getMembers_dynamic_total()) {
                    newEntity.setMembers_dynamic_total(entity.getMembers_dynamic_total());
                }

                if (null != entity.getRemind()) {
                    newEntity.setRemind(entity.getRemind());
                }
                if (null != entity.getAdmin_username()) {
                    newEntity.setAdmin_username(entity.getAdmin_username());
                }
                if (null != entity.getAdmin_id()) {
                    newEntity.setAdmin_id(entity.getAdmin_id());
                }
                if (null != entity.getIs_allday()) {
                    newEntity.setIs_allday(entity.getIs_allday());
                }
                if (null != entity.getWhose_task()) {
                    newEntity.setWhose_task(entity.getWhose_task());
                }
                if (null != entity.getExecute_members()) {
                    newEntity.setExecute_members(entity.getExecute_members());
                }
                if (null != entity.getCc_members()) {
                    newEntity.setCc_members(entity.getCc_members());
                }
                if (null != entity.getExecute_dynamic()) {
                    newEntity.setExecute_dynamic(entity.getExecute_dynamic());
                }
                ret = updateEntity(newEntity);
            } else {
                ret = insertEntity(entity);
            }
        } catch (Exception e) {
            ret = false;
            LogUtils.e(e);
        }
        return ret;
    }



    /**
     * Runs the whole batch in one transaction. Each entity is changed in place, given the account
     * and role flags, then merged. insertOrUpdateEntity catches its own exceptions, so one failed
     * row neither aborts the batch nor is reported; its return value is ignored.
     */
    public void insertMissions(final String login_id, final List<MissionEntity> entities) {
        daoSession.runInTx(() -> {
            for (MissionEntity entity : entities) {
                entity.setAccount(login_id);
                setRole(login_id,entity);
                insertOrUpdateEntity(entity);
            }
        });
    }

    /**
     * 根据执行人和抄送人列表设置当前账号的角色（创建者、执行人、抄送人）及完成状态
     */
    public void setRole(String loginID,MissionEntity entity){
        // A null entity is skipped. loginID must be non-null once a member list has entries, as
        // equals is called on it.
        if (null != entity) {
            String executeStr = entity.getExecute_members();
            String ccStr = entity.getCc_members();
            // Both member fields are parsed from JSON; a null or empty list is simply skipped.
            List<MissionMember> executeList = JSONUtils.GsonToList(executeStr, MissionMember.class);
            List<MissionMember> ccList = JSONUtils.GsonToList(ccStr, MissionMember.class);
            List<String> executeRet = new ArrayList<>();
            List<String> ccRet = new ArrayList<>();
            if (null != executeList && executeList.size() > 0) {
                for (MissionMember var : executeList) {
                    executeRet.add(var.getLogin_id());
                    // is_complete is taken from the executor entry whose login id matches. If
                    // there is no match it is left unchanged; if several match, the last one wins.
                    if (loginID.equals(var.getLogin_id())){
                        entity.setIs_complete(var.getIs_complete());
                    }
                }
            }
            if (null != ccList && ccList.size() > 0) {
                for (MissionMember var : ccList) {
                    ccRet.add(var.getLogin_id());
                }
            }
            // A missing admin_id means this account is not the creator.
            if (null != entity.getAdmin_id() && entity.getAdmin_id().equals(loginID)) {
                entity.setIs_creator(true);
            } else {
                entity.setIs_creator(false);
            }
            // Each flag is reset either way, so a role dropped from the lists is cleared on the
            // next sync. For example, executors "a","b" and loginID "b" give is_executor true, and
            // is_copy stays false unless "b" is also in the cc list.
            if (executeRet.contains(loginID)) {
                entity.setIs_executor(true);
            } else {
                entity.setIs_executor(false);
            }
            if (ccRet.contains(loginID)) {
                entity.setIs_copy(true);
            } else {
                entity.setIs_copy(false);
            }

        }
    }


    /**
     * Loads all of the account's rows first, then deletes them in one transaction. Each delete
     * looks up its row again by task id. With no rows, no transaction is opened.
     */
    public void deleteMissions(final String login_id) {
        List<MissionEntity> list = daoSession.queryBuilder(MissionEntity.class).where(Properties.Account.eq(login_id)).list();
        if (null != list && list.size() > 0) {
            daoSession.runInTx(() -> {
                for (MissionEntity entity : list) {
                    deleteEntity(login_id, entity.getTask_id());
                }
            });
        }
    }

}

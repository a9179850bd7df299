/*
 * Holds one DAO per entity for a single session. Each DAO is built from a private copy of the
 * master's DaoConfig with its own identity scope, and each is registered under its entity class.
 * AbstractDaoSession uses that registration so generic calls such as insert(entity) or load(cls,
 * key) find the right DAO from the entity's class. Sessions come from DaoMaster.newSession, which
 * passes the shared config map, so every DAO class looked up here must already be registered on
 * the master. All DAOs run on the database passed to super.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.DepartmentsEntity;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.storage.db.entity.FileEntity;
import com.miveren.qixin.storage.db.entity.FileTransferConfig;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.entity.MailAccountConfigEntity;
import com.miveren.qixin.storage.db.entity.MailContactsEntity;
import com.miveren.qixin.storage.db.entity.MailInfoEntity;
import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import com.miveren.qixin.storage.db.entity.MySubApplication;
import com.miveren.qixin.storage.db.entity.NewFriendEntity;
import com.miveren.qixin.storage.db.entity.PubSubAttention;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.entity.ShareContent;
import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;
import com.miveren.qixin.storage.db.entity.TextContent;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.storage.db.entity.VCardContent;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * One DAO for each entity of the schema (see DaoMaster), registered so that the session's
 * insert, update, delete, load and queryBuilder accept the entity classes.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each DAO field is set once in the constructor and never replaced, so a getter returns the
     * same instance for the whole life of the session.
     */
    private final UserInfoDao userInfoDao;
    private final FileEntityDao fileEntityDao;
    private final DepartmentsEntityDao departmentsEntityDao;
    private final DefaultDepartmentEntityDao defaultDepartmentEntityDao;
    private final FileTransferConfigDao fileTransferConfigDao;
    private final GroupInfoDao groupInfoDao;
    private final MsgNotificationEntityDao msgNotificationEntityDao;
    private final UserMultiCompanyDao userMultiCompanyDao;
    private final FileContentDao fileContentDao;
    private final BaseChatMessageDao baseChatMessageDao;
    private final PubSubItemContentDao pubSubItemContentDao;
    private final TextContentDao textContentDao;
    private final ShareContentDao shareContentDao;
    private final VCardContentDao vCardContentDao;
    private final MailAccountConfigEntityDao mailAccountConfigEntityDao;
    private final MailContactsEntityDao mailContactsEntityDao;
    private final MailInfoEntityDao mailInfoEntityDao;
    private final MySubApplicationDao mySubApplicationDao;
    private final MissionEntityDao missionEntityDao;
    private final RecentMessageDao recentMessageDao;
    private final RosterEntityDao rosterEntityDao;
    private final PubSubEntityDao pubSubEntityDao;
    private final PubSubAttentionDao pubSubAttentionDao;
    private final ScheduleEntityDao scheduleEntityDao;
    private final NewFriendEntityDao newFriendEntityDao;
    private final SubApplicationUnreadNumEntityDao subApplicationUnreadNumEntityDao;

    /**
     * The type decides how every DAO caches entities. Session keeps loaded entities by key for as
     * long as this session lives; None makes each load build a new object.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each pair first builds a DAO from its own config copy, then registers it under its
        // entity class. Registering the same entity class twice would leave only the later DAO in
        // the session's map.
        userInfoDao = new UserInfoDao(config(daoConfigMap, UserInfoDao.class, type), this);
        registerDao(UserInfo.class, userInfoDao);
        fileEntityDao = new FileEntityDao(config(daoConfigMap, FileEntityDao.class, type), this);
        registerDao(FileEntity.class, fileEntityDao);
        departmentsEntityDao = new DepartmentsEntityDao(config(daoConfigMap, DepartmentsEntityDao.class, type), this);
        registerDao(DepartmentsEntity.class, departmentsEntityDao);
        defaultDepartmentEntityDao = new DefaultDepartmentEntityDao(config(daoConfigMap, DefaultDepartmentEntityDao.class, type), this);
        registerDao(DefaultDepartmentEntity.class, defaultDepartmentEntityDao);
        fileTransferConfigDao = new FileTransferConfigDao(config(daoConfigMap, FileTransferConfigDao.class, type), this);
        registerDao(FileTransferConfig.class, fileTransferConfigDao);
        groupInfoDao = new GroupInfoDao(config(daoConfigMap, GroupInfoDao.class, type), this);
        registerDao(GroupInfo.class, groupInfoDao);
        msgNotificationEntityDao = new MsgNotificationEntityDao(config(daoConfigMap, MsgNotificationEntityDao.class, type), this);
        registerDao(MsgNotificationEntity.class, msgNotificationEntityDao);
        userMultiCompanyDao = new UserMultiCompanyDao(config(daoConfigMap, UserMultiCompanyDao.class, type), this);
        registerDao(UserMultiCompany.class, userMultiCompanyDao);
        fileContentDao = new FileContentDao(config(daoConfigMap, FileContentDao.class, type), this);
        registerDao(FileContent.class, fileContentDao);
        // BaseChatMessageDao's constructor also fills its converter slots, so this DAO is ready to
        // bind and read once the line returns.
        baseChatMessageDao = new BaseChatMessageDao(config(daoConfigMap, BaseChatMessageDao.class, type), this);
        registerDao(BaseChatMessage.class, baseChatMessageDao);
        pubSubItemContentDao = new PubSubItemContentDao(config(daoConfigMap, PubSubItemContentDao.class, type), this);
        registerDao(PubSubItemContent.class, pubSubItemContentDao);
        textContentDao = new TextContentDao(config(daoConfigMap, TextContentDao.class, type), this);
        registerDao(TextContent.class, textContentDao);
        shareContentDao = new ShareContentDao(config(daoConfigMap, ShareContentDao.class, type), this);
        registerDao(ShareContent.class, shareContentDao);
        vCardContentDao = new VCardContentDao(config(daoConfigMap, VCardContentDao.class, type), this);
        registerDao(VCardContent.class, vCardContentDao);
        mailAccountConfigEntityDao = new MailAccountConfigEntityDao(config(daoConfigMap, MailAccountConfigEntityDao.class, type), this);
        registerDao(MailAccountConfigEntity.class, mailAccountConfigEntityDao);
        mailContactsEntityDao = new MailContactsEntityDao(config(daoConfigMap, MailContactsEntityDao.class, type), this);
        registerDao(MailContactsEntity.class, mailContactsEntityDao);
        mailInfoEntityDao = new MailInfoEntityDao(config(daoConfigMap, MailInfoEntityDao.class, type), this);
        registerDao(MailInfoEntity.class, mailInfoEntityDao);
        mySubApplicationDao = new MySubApplicationDao(config(daoConfigMap, MySubApplicationDao.class, type), this);
        registerDao(MySubApplication.class, mySubApplicationDao);
        missionEntityDao = new MissionEntityDao(config(daoConfigMap, MissionEntityDao.class, type), this);
        registerDao(MissionEntity.class, missionEntityDao);
        recentMessageDao = new RecentMessageDao(config(daoConfigMap, RecentMessageDao.class, type), this);
        registerDao(RecentMessage.class, recentMessageDao);
        rosterEntityDao = new RosterEntityDao(config(daoConfigMap, RosterEntityDao.class, type), this);
        registerDao(RosterEntity.class, rosterEntityDao);
        pubSubEntityDao = new PubSubEntityDao(config(daoConfigMap, PubSubEntityDao.class, type), this);
        registerDao(PubSubEntity.class, pubSubEntityDao);
        pubSubAttentionDao = new PubSubAttentionDao(config(daoConfigMap, PubSubAttentionDao.class, type), this);
        registerDao(PubSubAttention.class, pubSubAttentionDao);
        scheduleEntityDao = new ScheduleEntityDao(config(daoConfigMap, ScheduleEntityDao.class, type), this);
        registerDao(ScheduleEntity.class, scheduleEntityDao);
        newFriendEntityDao = new NewFriendEntityDao(config(daoConfigMap, NewFriendEntityDao.class, type), this);
        registerDao(NewFriendEntity.class, newFriendEntityDao);
        subApplicationUnreadNumEntityDao = new SubApplicationUnreadNumEntityDao(config(daoConfigMap, SubApplicationUnreadNumEntityDao.class, type), this);
        registerDao(SubApplicationUnreadNumEntity.class, subApplicationUnreadNumEntityDao);
    }

    /**
     * Looks up the master's config for the DAO class and clones it before initIdentityScope. This
     * gives each session a fresh identity scope and leaves the master's shared config unchanged
     * for the next session. If the class was never registered on the master, get returns null and
     * the clone call throws a NullPointerException.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Returns the DAO built in the constructor; every call returns the same instance.
     */
    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public FileEntityDao getFileEntityDao() {
        return fileEntityDao;
    }

    public DepartmentsEntityDao getDepartmentsEntityDao() {
        return departmentsEntityDao;
    }

    public DefaultDepartmentEntityDao getDefaultDepartmentEntityDao() {
        return defaultDepartmentEntityDao;
    }

    public FileTransferConfigDao getFileTransferConfigDao() {
        return fileTransferConfigDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public MsgNotificationEntityDao getMsgNotificationEntityDao() {
        return msgNotificationEntityDao;
    }

    public UserMultiCompanyDao getUserMultiCompanyDao() {
        return userMultiCompanyDao;
    }

    public FileContentDao getFileContentDao() {
        return fileContentDao;
    }

    /**
     * Entities bound or read through this DAO pass through the converters set in
     * BaseChatMessageDao's constructor.
     */
    public BaseChatMessageDao getBaseChatMessageDao() {
        return baseChatMessageDao;
    }

    public PubSubItemContentDao getPubSubItemContentDao() {
        return pubSubItemContentDao;
    }

    public TextContentDao getTextContentDao() {
        return textContentDao;
    }

    public ShareContentDao getShareContentDao() {
        return shareContentDao;
    }

    public VCardContentDao getVCardContentDao() {
        return vCardContentDao;
    }

    public MailAccountConfigEntityDao getMailAccountConfigEntityDao() {
        return mailAccountConfigEntityDao;
    }

    public MailContactsEntityDao getMailContactsEntityDao() {
        return mailContactsEntityDao;
    }

    public MailInfoEntityDao getMailInfoEntityDao() {
        return mailInfoEntityDao;
    }

    public MySubApplicationDao getMySubApplicationDao() {
        return mySubApplicationDao;
    }

    public MissionEntityDao getMissionEntityDao() {
        return missionEntityDao;
    }

    public RecentMessageDao getRecentMessageDao() {
        return recentMessageDao;
    }

    public RosterEntityDao getRosterEntityDao() {
        return rosterEntityDao;
    }

    public PubSubEntityDao getPubSubEntityDao() {
        return pubSubEntityDao;
    }

    public PubSubAttentionDao getPubSubAttentionDao() {
        return pubSubAttentionDao;
    }

    public ScheduleEntityDao getScheduleEntityDao() {
        return scheduleEntityDao;
    }

    public NewFriendEntityDao getNewFriendEntityDao() {
        return newFriendEntityDao;
    }
}

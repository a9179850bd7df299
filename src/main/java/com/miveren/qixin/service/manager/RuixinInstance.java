/*
 * Central hub of the Ruixin library: it builds the REST APIs, the IM connection manager, the
 * account manager and a fixed, ordered list of module managers, then forwards lifecycle events to
 * them. init must run first, because it stores the context, binds this object as the
 * connection-state listener, initializes every module and starts the IM engine when the connection
 * is closed. Login, logout, kick-off and each IM connection callback go to the account manager
 * where relevant and then to every module in list order. The imInitialized flag links
 * closeConnection to the next startConnect, so the IM engine is re-initialized only after the
 * previous session has finished closing.
 */
package com.miveren.qixin.service.manager;

import android.content.Context;

import com.miveren.qixin.module.eventbus.IMConnectionEvent;
import com.miveren.qixin.module.manager.contact.ContactManager;
import com.miveren.qixin.module.manager.contact.DepartmentsManager;
import com.miveren.qixin.module.manager.contact.FriendsManager;
import com.miveren.qixin.module.manager.contact.MultiCompanyDepartmentManager;
import com.miveren.qixin.module.manager.contact.RosterManager;
import com.miveren.qixin.module.manager.contact.UserMultiCompanyManager;
import com.miveren.qixin.module.manager.contact.VCardManager;
import com.miveren.qixin.module.manager.FileTransferManager;
import com.miveren.qixin.module.manager.commonchat.ChatManager;
import com.miveren.qixin.module.manager.group.GroupManager;
import com.miveren.qixin.module.manager.home.HomePageCustomManager;
import com.miveren.qixin.module.manager.notification.NotificationSender;
import com.miveren.qixin.module.manager.pubsub.PubSubManager;
import com.miveren.qixin.module.manager.recentmsg.RecentMsgManager;
import com.miveren.qixin.plugin.mdm.MdmService;
import com.miveren.qixin.service.im.engine.interfaces.account.IRuixinAccount;
import com.miveren.qixin.service.manager.engine.RongRuiXinIM;
import com.miveren.qixin.service.manager.engine.connection.IRuixinConnectionStateListener;
import com.miveren.qixin.service.manager.engine.connection.RongConnectionManager;
import com.miveren.qixin.service.manager.engine.connection.RuixinConnectionResult;
import com.miveren.qixin.service.manager.engine.connection.RuixinConnectionStatus;
import com.miveren.qixin.service.manager.interfaces.IRuixinModuleManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.rfutils.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 融信库的中枢：创建网络接口、IM连接、账号管理和各模块管理器，
 * 并把初始化、登录、IM连接状态和退出登录分发给各模块。
 */
public class RuixinInstance implements IRuixinConnectionStateListener {

    private static final String TAG = "RuixinInstance";
    /**
     * Longest time startConnect waits for the status to reach closed before it initializes anyway.
     * With 10 ms sleeps that is about 500 polls at most.
     */
    private static final long RECONNECT_WAIT_MILLIS = 5000;

    /**
     * Volatile is required for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully built object.
     */
    private static volatile RuixinInstance instance;

    /**
     * Stays null until init runs. initConnection passes it to the connection manager, so init must
     * come before any startConnect.
     */
    private Context mContext;
    private final RestfulApi restfulApi;
    /**
     * The same IM object is given to the connection manager. Its session is ended both on an
     * explicit close and on every connectionClosed callback.
     */
    private final RongRuiXinIM im = new RongRuiXinIM();
    private final RongConnectionManager connectionManager;
    private final RuixinAccountManager accountManager;
    private final CustomConfigManager customConfigManager;
    private final RecentMsgManager recentMsgManager = new RecentMsgManager();
    private final NotificationSender notificationSender = new NotificationSender();
    private final RuixinCommonManager ruixinCommonManager = new RuixinCommonManager();
    private final ChatManager chatManager = new ChatManager();
    private final FileTransferManager fileTransferManager = new FileTransferManager();
    private final HomePageCustomManager homePageCustomManager = new HomePageCustomManager();
    private GroupManager groupManager;
    // 联系人：名片、通讯录、好友、常用联系人、部门、多单位
    private final VCardManager vCardManager;
    private final ContactManager contactManager;
    private final FriendsManager friendsManager;
    private final RosterManager rosterManager;
    private final PubSubManager pubSubManager;
    private final DepartmentsManager departmentsManager = new DepartmentsManager();
    private final MultiCompanyDepartmentManager multiCompanyDepartmentManager = new MultiCompanyDepartmentManager();
    private final UserMultiCompanyManager userMultiCompanyManager = new UserMultiCompanyManager();
    /**
     * Registration order is dispatch order for init, login, logout and connection events.
     * Iterating a CopyOnWriteArrayList uses a snapshot, so these loops cannot throw
     * ConcurrentModificationException.
     */
    private final List<IRuixinModuleManager> moduleManagers = new CopyOnWriteArrayList<>();
    // IM引擎是否已初始化(退出登录时IM监听被移除，下次连接前重新初始化)
    private volatile boolean imInitialized = false;

    /**
     * Double-checked locking creates the instance lazily and only once. The unsynchronized first
     * check keeps later calls lock-free.
     */
    public static RuixinInstance getInstance() {
        if (instance == null) {
            synchronized (RuixinInstance.class) {
                if (instance == null) {
                    instance = new RuixinInstance();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once, from getInstance. The four contact managers share one contact API. The
     * custom-config manager is added first, so it receives init, login and logout before every
     * other module, and the pub-sub manager receives them last.
     */
    private RuixinInstance() {
        restfulApi = RestfulApi.getInstance();
        connectionManager = new RongConnectionManager(im);
        accountManager = new RuixinAccountManager(restfulApi.getAuthApi());
        customConfigManager = new CustomConfigManager(restfulApi.getCustomApi());
        moduleManagers.add(customConfigManager);
        moduleManagers.add(new MdmService());
        moduleManagers.add(recentMsgManager);
        moduleManagers.add(notificationSender);
        moduleManagers.add(ruixinCommonManager);
        groupManager = new GroupManager(restfulApi.getGroupManager());
        moduleManagers.add(groupManager);
        moduleManagers.add(chatManager);
        moduleManagers.add(fileTransferManager);
        moduleManagers.add(homePageCustomManager);
        vCardManager = new VCardManager(restfulApi.getContactApi());
        contactManager = new ContactManager(restfulApi.getContactApi());
        friendsManager = new FriendsManager(restfulApi.getContactApi());
        rosterManager = new RosterManager(restfulApi.getContactApi());
        moduleManagers.add(vCardManager);
        moduleManagers.add(contactManager);
        moduleManagers.add(friendsManager);
        moduleManagers.add(rosterManager);
        moduleManagers.add(departmentsManager);
        moduleManagers.add(multiCompanyDepartmentManager);
        moduleManagers.add(userMultiCompanyManager);
        pubSubManager = new PubSubManager(restfulApi.getPubSubApi());
        moduleManagers.add(pubSubManager);
    }

    /**
     * 初始化：读取已登录的账号，初始化各模块，启动IM引擎，下载全局配置
     */
    public void init(Context context) {
        // Only the application context is kept, so this long-lived singleton holds no reference to
        // an Activity.
        mContext = context.getApplicationContext();
        accountManager.init(mContext);
        // The listener is bound before the modules and the IM engine are initialized, so no
        // connection-state callback is missed.
        connectionManager.bindConnectionStateListener(this);
        // Each module receives the connection manager's connection as its IM engine. The base
        // module registers its message listener on it during this call.
        for (IRuixinModuleManager manager : moduleManagers) {
            manager.init(mContext, connectionManager.getConnection());
        }
        // 上次的退出登录仍在移除IM监听时，IM引擎留到下次连接前再初始化
        if (connectionManager.getConnectionStatus() == RuixinConnectionStatus.closed) {
            initConnection();
        } else {
            // Example: if a previous logout left the status at connecting, the flag is false here.
            // The next startConnect then waits for closed before it initializes.
            imInitialized = false;
        }
        // The global settings download starts on every init, whether or not a user is logged in.
        customConfigManager.downloadGlobalSetting();
    }

    private void initConnection() {
        // The flag is set before init, so a startConnect that follows takes the fast path.
        imInitialized = true;
        connectionManager.init(mContext);
    }

    /**
     * 用IM令牌连接IM服务器
     */
    void startConnect(String userId, String imToken) {
        // Fast path: the engine has been initialized since the last close, so the connection
        // starts immediately on the caller's thread.
        if (imInitialized) {
            connectionManager.startConnect(userId, imToken);
            return;
        }
        // 退出登录在连接线程上移除IM监听，等它结束(状态为closed)再初始化，否则新设的监听会被移除
        long end = System.currentTimeMillis() + RECONNECT_WAIT_MILLIS;
        // This loop blocks the calling thread for up to 5 s. It stops as soon as the status is
        // closed or the deadline passes, and initialization happens either way.
        while (connectionManager.getConnectionStatus() != RuixinConnectionStatus.closed && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the caller can still see it, and the wait ends
                // early.
                Thread.currentThread().interrupt();
                break;
            }
        }
        initConnection();
        // 初始化在主线程上进行，连接排在它之后
        AndroidSchedulers.mainThread().scheduleDirect(() -> connectionManager.startConnect(userId, imToken));
    }

    /**
     * 登录成功后通知各模块
     */
    void onLogin(String userId, String loginName) {
        // In the base module, onLogin stores the user id and sets isLogin, so modules have a user
        // only after this loop.
        for (IRuixinModuleManager manager : moduleManagers) {
            manager.onLogin(userId, loginName);
        }
    }

    /**
     * 退出登录：各模块退出，断开IM
     */
    void onLogout(String userId) {
        // Modules handle the logout before the IM session ends and the connection logs out.
        for (IRuixinModuleManager manager : moduleManagers) {
            manager.onLogout(userId);
        }
        closeConnection();
    }

    /**
     * 退出IM登录；IM监听随之移除，下次连接前重新初始化
     */
    void closeConnection() {
        // The flag is cleared before teardown starts, so a concurrent startConnect takes the
        // waiting path.
        imInitialized = false;
        im.endSession();
        connectionManager.logout();
    }

    /**
     * 被其他客户端顶掉时停止当前账号的所有服务
     */
    public void cancelAll() {
        // The id is read before onKickedOff, so each module's onLogout receives the kicked
        // account's id. Unlike onLogout, this neither closes the connection nor clears
        // imInitialized.
        String userId = accountManager.userId();
        accountManager.onKickedOff();
        for (IRuixinModuleManager manager : moduleManagers) {
            manager.onLogout(userId);
        }
    }

    @Override
    public void connectionCreated() {
        LogUtils.i(TAG, "connectionCreated");
        // The account manager learns of the new connection before any module does.
        accountManager.onConnectionCreated();
        for (IRuixinModuleManager manager : moduleManagers) {
            manager.connectionCreated();
        }
    }

    @Override
    public void connected() {
        LogUtils.i(TAG, "connected");
        // 各模块在connected中添加的IM监听属于这次连接
        im.onConnected(() -> {
            for (IRuixinModuleManager manager : moduleManagers) {
                manager.connected();
            }
        });
        // Subscribers on the default EventBus get true here, and false from both close callbacks.
        EventBus.getDefault().post(new IMConnectionEvent(true));
    }

    @Override
    public void connectionClosed() {
        LogUtils.i(TAG, "connectionClosed");
        // The IM session is ended before modules hear of the close.
        im.endSession();
        for (IRuixinModuleManager manager : moduleManagers) {
            manager.connectionClosed();
        }
        EventBus.getDefault().post(new IMConnectionEvent(false));
    }

    @Override
    public void connectionClosedOnError(RuixinConnectionResult result, Exception e) {
        LogUtils.e(TAG, "connectionClosedOnError " + result);
        // The account manager sees the failure reason (for example kickoff or imAuthError) before
        // the modules do.
        accountManager.onConnectionError(result);
        for (IRuixinModuleManager manager : moduleManagers) {
            manager.connectionClosedOnError(result, e);
        }
        EventBus.getDefault().post(new IMConnectionEvent(false));
    }

    public RestfulApi getRestfulApi() {
        return restfulApi;
    }

    public RongConnectionManager getConnectionManager() {
        return connectionManager;
    }

    /**
     * Returns the same object as getRuixinAccountManager, typed as the account interface.
     */
    public IRuixinAccount getRuixinAccount() {
        return accountManager;
    }

    public RuixinAccountManager getRuixinAccountManager() {
        return accountManager;
    }

    public CustomConfigManager getCustomConfigManager() {
        return customConfigManager;
    }

    public PubSubManager getPubSubManager() {
        return pubSubManager;
    }

    public RecentMsgManager getRecentMsgManager() {
        return recentMsgManager;
    }

    public NotificationSender getNotificationSender() {
        return notificationSender;
    }

    public RuixinCommonManager getRuixinCommonManager() {
        return ruixinCommonManager;
    }

    public ChatManager getChatManager() {
        return chatManager;
    }

    public GroupManager getGroupManager() {
        return groupManager;
    }

    /**
     * Returns the file-transfer manager.
     */
    public FileTransferManager getFileManager() {
        return fileTransferManager;
    }

    public HomePageCustomManager getHomePageCustomManager() {
        return homePageCustomManager;
    }

    public VCardManager getVCardManager() {
        return vCardManager;
    }

    public ContactManager getContactManager() {
        return contactManager;
    }

    public FriendsManager getFriendsManager() {
        return friendsManager;
    }

    public RosterManager getRosterManager() {
        return rosterManager;
    }

    public DepartmentsManager getDepartmentsManager() {
        return departmentsManager;
    }

    public MultiCompanyDepartmentManager getMultiCompanyDepartmentManager() {
        return multiCompanyDepartmentManager;
    }

    public UserMultiCompanyManager getUserMultiCompanyManager() {
        return userMultiCompanyManager;
    }
}

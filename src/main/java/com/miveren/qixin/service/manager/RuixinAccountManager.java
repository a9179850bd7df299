/*
 * Drives login as a chain across threads. onLogin checks the input, then on a single-thread
 * executor authenticates, fetches an IM token asynchronously and starts the IM connection; the
 * connection layer finishes or fails the login through onConnectionCreated or onConnectionError. A
 * sequence number, taken for each attempt and bumped by cancelConnect, makes stale steps return
 * early, while pendingAccount marks a login waiting for its connection. Success stores the account
 * as the newest provider row and reports through the single-use LoginCallback, and failures also
 * post AccountEventBus events. Logout clears local state at once and queues the server call on the
 * same executor, so a later login waits behind it.
 */
package com.miveren.qixin.service.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.plugin.env.device.AndroidId;
import com.miveren.qixin.service.im.engine.interfaces.account.IRuixinAccountManager;
import com.miveren.qixin.service.manager.engine.connection.RuixinConnectionResult;
import com.miveren.qixin.service.network.httpapi.interfaces.IAuth;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.model.AuthResponse;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.storage.provider.AccountProvider;
import com.miveren.qixin.utils.constant.ErrCodeConstants;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 账号管理：账号密码登录(IAuth.login) → 取IM令牌 → 连接IM → 保存账号；退出登录。
 * 账号保存在AccountProvider的accountInfo表中，IS_LOGIN标记当前登录的账号。
 */
public class RuixinAccountManager implements IRuixinAccountManager {

    private static final String TAG = "RuixinAccount";
    /**
     * Upper bound on how long the login thread blocks for the server's logout answer, so a login
     * queued afterwards is delayed by at most this much.
     */
    private static final long LOGOUT_WAIT_SECONDS = 10;

    /**
     * Used once per attempt: the field is cleared before the callback is invoked, so each login
     * gets at most one of onSuccess, onFail or onAuthFail.
     */
    public interface LoginCallback {
        /**
         * firstLogin is true when no stored row had this login name before the attempt.
         */
        void onSuccess(boolean firstLogin);

        void onFail(String msg);

        /**
         * Used when the server rejected the credentials or reported the user locked; onFail covers
         * empty input, transport errors and IM-step failures.
         */
        void onAuthFail(String msg);
    }

    /**
     * 登录失败发生的阶段：NORMAL 账号密码，MID 已通过认证但IM连接失败，FAIL 网络等其他原因
     */
    public enum AuthStrategy {
        NORMAL, MID, FAIL
    }

    private final IAuth authApi;
    /**
     * Runs both the authentication call and the queued server logout, so a logout's request
     * finishes or times out before the next login authenticates.
     */
    private final ExecutorService loginExecutor = Executors.newSingleThreadExecutor();
    private Context mContext;

    /**
     * Set by init and by a completed login, and cleared by any logout or kick-off.
     */
    private volatile RuixinAccount selfAccount;
    /**
     * The server session token; it is set only after a login's IM connection succeeds and becomes
     * null after logout.
     */
    private volatile String token;
    /**
     * Set as soon as the IM token arrives, before the connection succeeds; server logout and token
     * renewal send it.
     */
    private volatile String imToken;
    private volatile boolean logined = false;
    /**
     * Set only through setAuthenticateResult and reset by logoutLocally.
     */
    private volatile boolean authenticated = false;

    // 正在进行的登录
    private volatile RuixinAccount pendingAccount;
    /**
     * Held until the connection succeeds, so a failed attempt never replaces the current token.
     */
    private volatile String pendingToken;
    private volatile LoginCallback loginCallback;
    private volatile boolean firstLogin;
    /**
     * True when a cancel came while a login was waiting for its connection; onConnectionCreated
     * then closes the connection that completes afterwards.
     */
    private volatile boolean loginCancelled;
    // 每次登录加一，取消时也加一，使进行中的登录作废
    private volatile int loginSeq;

    public RuixinAccountManager(IAuth authApi) {
        this.authApi = authApi;
    }

    /**
     * 读取上次登录且未退出的账号
     */
    public void init(Context context) {
        mContext = context;
        // Restores the newest row flagged IS_LOGIN = 1, so the account survives restarts; token
        // and logined are not restored here.
        selfAccount = queryAccount(AccountProvider.Constants.IS_LOGIN + "=?", new String[]{"1"});
    }

    /**
     * 账号密码登录。结果由callback返回，失败时另外发出AccountEventBus事件(1、4或5)。
     */
    public void onLogin(String loginName, String password, RuiXinEnum.RuiXinLoginAccountType type, LoginCallback callback) {
        // Stored before the input check, so even an empty-input failure reaches this callback.
        loginCallback = callback;
        loginCancelled = false;
        // This attempt's number; every later step compares it with loginSeq and quietly gives up
        // once a newer login or a cancel has bumped it.
        int seq = ++loginSeq;
        if (EmptyUtils.isEmpty(loginName) || EmptyUtils.isEmpty(password)) {
            // Fails synchronously on the caller's thread with code -1, an empty message and the
            // NORMAL stage, before any network call.
            failLogin(AuthStrategy.NORMAL, -1, "");
            return;
        }
        loginExecutor.execute(() -> {
            AuthResponse auth;
            try {
                // Blocking call on the login thread; only AuthThrowable is handled here.
                auth = authApi.login(loginName, password, "", deviceId(), 0);
            } catch (AuthThrowable e) {
                if (seq != loginSeq) {
                    return;
                }
                LogUtils.e(TAG, "login failed " + e.getErrorCode() + " " + e.getMessage());
                // Code -1 means a transport failure and gives event 1 with FAIL plus onFail. A
                // locked user gets event 4, and any other code gets event 5 carrying the message
                // and code in a map; both of these end in onAuthFail.
                if (e.getErrorCode() == -1) {
                    failLogin(AuthStrategy.FAIL, -1, e.getMessage());
                } else if (e.getErrorCode() == ErrCodeConstants.USER_LOCK) {
                    postEvent(4, e.getErrorCode(), e.getMessage(), null, null);
                    notifyFail(true, e.getMessage());
                } else {
                    Map<String, Object> error = new HashMap<>();
                    error.put(ErrCodeConstants.AUTHENTICATE_EXCEPTION, e.getMessage());
                    error.put(ErrCodeConstants.AUTHENTICATE_EXCEPTION_CODE, e.getErrorCode());
                    postEvent(5, e.getErrorCode(), e.getMessage(), null, error);
                    notifyFail(true, e.getMessage());
                }
                return;
            }
            // Checked again after the blocking call, because a cancel or a newer login may have
            // come while it ran.
            if (seq != loginSeq) {
                return;
            }
            RuixinAccount account = new RuixinAccount();
            account.setUserId(auth.getUser_id());
            account.setLoginName(loginName);
            account.setPassword(password);
            // Computed before saveAccount runs, so it reflects whether this login name had ever
            // been stored.
            firstLogin = queryAccount(AccountProvider.Constants.ACCOUNT + "=?", new String[]{loginName}) == null;
            // Set before the IM token request so that the connection result can find the account;
            // cancelConnect and any failure clear it.
            pendingAccount = account;
            pendingToken = auth.getToken();
            authApi.getIMToken(auth.getToken(), GlobalConfig.RC_APP_KEY, new IResultCallback<String>() {
                @Override
                public void onResult(String data) {
                    if (seq != loginSeq) {
                        return;
                    }
                    imToken = data;
                    // Only starts the connection; success or failure comes back later through
                    // onConnectionCreated or onConnectionError.
                    RuixinInstance.getInstance().startConnect(account.getUserId(), data);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (seq != loginSeq) {
                        return;
                    }
                    // An IM token failure counts as MID: the credentials were accepted but the IM
                    // step failed.
                    failLogin(AuthStrategy.MID, errCode, errMsg);
                }
            });
        });
    }

    /**
     * IM连接已建立：完成正在进行的登录
     */
    void onConnectionCreated() {
        // Read once into a local, because cancelConnect may clear the field at the same time.
        RuixinAccount account = pendingAccount;
        // With no login waiting, the connection is kept unless a cancel happened during the wait.
        if (account == null) {
            if (loginCancelled) {
                // 登录已取消：不保留这次IM连接
                loginCancelled = false;
                RuixinInstance.getInstance().closeConnection();
            }
            return;
        }
        // Cleared first, so a second connection event for the same attempt finds nothing to
        // complete.
        pendingAccount = null;
        // The session token becomes current only now, after the IM connection has succeeded.
        token = pendingToken;
        // The row is stored before selfAccount and logined change.
        saveAccount(account);
        selfAccount = account;
        logined = true;
        LogUtils.i(TAG, "login success " + account.getUserId());
        RuixinInstance.getInstance().onLogin(account.getUserId(), account.getLoginName());
        // 登录时即取好自己的名片，界面线程上读到的是缓存
        selfUserInfo();
        LoginCallback callback = loginCallback;
        loginCallback = null;
        if (callback != null) {
            // Invoked on the thread that called onConnectionCreated.
            callback.onSuccess(firstLogin);
        }
    }

    /**
     * IM连接失败：正在登录时登录失败
     */
    void onConnectionError(RuixinConnectionResult result) {
        // Connection failures outside a login attempt are ignored here.
        if (pendingAccount != null) {
            pendingAccount = null;
            // The result's ordinal and name become the error code and message; for example, its
            // third constant gives code 2.
            failLogin(AuthStrategy.MID, result.ordinal(), result.name());
        }
    }

    /**
     * 登录失败：发出带失败阶段的事件(eventType 1)，登录界面据此提示
     */
    public void loginFailed(AuthStrategy strategy, int errorCode, String errMsg) {
        postEvent(1, errorCode, errMsg, strategy, null);
    }

    private void failLogin(AuthStrategy strategy, int errorCode, String errMsg) {
        loginFailed(strategy, errorCode, errMsg);
        // The event is posted before the callback is invoked.
        notifyFail(false, errMsg);
    }

    private void notifyFail(boolean auth, String msg) {
        // Clearing it means a connection that completes later is not taken as this login's
        // success.
        pendingAccount = null;
        LoginCallback callback = loginCallback;
        loginCallback = null;
        if (callback != null) {
            if (auth) {
                callback.onAuthFail(msg);
            } else {
                callback.onFail(msg);
            }
        }
    }

    /**
     * Posted on the default EventBus; strategy is set only for event 1 and the error map only for
     * event 5.
     */
    private void postEvent(int type, int value, String msg, AuthStrategy strategy, Map<String, Object> error) {
        AccountEventBus event = new AccountEventBus();
        event.setEventType(type);
        event.setEventValue(value);
        event.setErrMessage(msg);
        event.setStrategy(strategy);
        event.setEventError(error);
        EventBus.getDefault().post(event);
    }

    /**
     * 取消正在进行的登录
     */
    public void cancelConnect() {
        // Recorded only when a login was waiting for its connection; before that point the seq
        // bump alone stops the chain.
        loginCancelled = pendingAccount != null;
        loginSeq++;
        pendingAccount = null;
        loginCallback = null;
        RuixinInstance.getInstance().getConnectionManager().cancelConnect();
    }

    /**
     * 退出登录。notifyServer为true时通知服务器注销本次会话。
     */
    public void onLogout(boolean notifyServer) {
        // Captured before logoutLocally clears it, so the provider row and RuixinInstance still
        // get this account.
        RuixinAccount account = selfAccount;
        if (notifyServer && token != null) {
            // Captured now because logoutLocally clears imToken before the queued task runs.
            String oldImToken = imToken;
            // 在登录线程上等注销完成：注销的回答会清掉网络层的令牌，之后的登录排在它后面
            loginExecutor.execute(() -> {
                // Counted down on both result and error, so the wait ends as soon as the server
                // answers; otherwise it times out after LOGOUT_WAIT_SECONDS.
                CountDownLatch done = new CountDownLatch(1);
                authApi.logout(oldImToken, deviceId(), new IResultCallback<String>() {
                    @Override
                    public void onResult(String data) {
                        LogUtils.i(TAG, "server logout");
                        done.countDown();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        LogUtils.e(TAG, "server logout failed " + errMsg);
                        done.countDown();
                    }
                });
                try {
                    done.await(LOGOUT_WAIT_SECONDS, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared.
                    Thread.currentThread().interrupt();
                }
            });
        }
        // Local state is cleared immediately, without waiting for the server.
        logoutLocally();
        if (account != null) {
            ContentValues values = new ContentValues();
            // Only IS_LOGIN is reset; the row and its stored credentials stay, so
            // getLatestLoginAccount still returns it.
            values.put(AccountProvider.Constants.IS_LOGIN, 0);
            mContext.getContentResolver().update(AccountProvider.Constants.URI, values,
                    AccountProvider.Constants.ACCOUNT + "=?", new String[]{account.getLoginName()});
        }
        // Called even without an account, passing null as the user id.
        RuixinInstance.getInstance().onLogout(account == null ? null : account.getUserId());
    }

    /**
     * 被其他客户端登录顶掉：本地退出，账号标记为冲突
     */
    void onKickedOff() {
        // Unlike onLogout, this sends nothing to the server and does not call
        // RuixinInstance.onLogout.
        RuixinAccount account = selfAccount;
        logoutLocally();
        if (account != null) {
            ContentValues values = new ContentValues();
            values.put(AccountProvider.Constants.IS_LOGIN, 0);
            // saveAccount resets IS_CONFLICTED to 0 on the next successful login of this name.
            values.put(AccountProvider.Constants.IS_CONFLICTED, 1);
            mContext.getContentResolver().update(AccountProvider.Constants.URI, values,
                    AccountProvider.Constants.ACCOUNT + "=?", new String[]{account.getLoginName()});
        }
    }

    private void logoutLocally() {
        // pendingAccount and loginSeq are left alone, so an attempt already in progress is not
        // affected.
        logined = false;
        authenticated = false;
        token = null;
        imToken = null;
        selfAccount = null;
    }

    /**
     * 最近一次登录的账号(包括已退出的)，没有时为null
     */
    public RuixinAccount getLatestLoginAccount() {
        // No filter and newest _ID first, so the last saved login is returned whether or not it is
        // still logged in.
        return queryAccount(null, null);
    }

    /**
     * 登录成功的账号作为最新一行保存，并标记为已登录
     */
    private void saveAccount(RuixinAccount account) {
        // Deleting and then reinserting gives the account the highest _ID, which is how
        // queryAccount's DESC ordering finds the latest login.
        mContext.getContentResolver().delete(AccountProvider.Constants.URI,
                AccountProvider.Constants.ACCOUNT + "=?", new String[]{account.getLoginName()});
        ContentValues values = new ContentValues();
        values.put(AccountProvider.Constants.APPLICATION, mContext.getPackageName());
        values.put(AccountProvider.Constants.USERNAME, account.getUserId());
        values.put(AccountProvider.Constants.ACCOUNT, account.getLoginName());
        values.put(AccountProvider.Constants.PASSWORD, account.getPassword());
        values.put(AccountProvider.Constants.SERVICENAME, UrlConfig.getServiceName());
        values.put(AccountProvider.Constants.ACCOUNTDOMAIN, "");
        values.put(AccountProvider.Constants.IS_LOGIN, 1);
        values.put(AccountProvider.Constants.IS_CONFLICTED, 0);
        mContext.getContentResolver().insert(AccountProvider.Constants.URI, values);
    }

    /**
     * Returns the first matching row by descending _ID, or null when mContext is unset, nothing
     * matches or the query throws; only user id, login name and password are read.
     */
    private RuixinAccount queryAccount(String selection, String[] args) {
        if (mContext == null) {
            return null;
        }
        try (Cursor cursor = mContext.getContentResolver().query(AccountProvider.Constants.URI, null, selection, args,
                AccountProvider.Constants._ID + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                RuixinAccount account = new RuixinAccount();
                account.setUserId(cursor.getString(cursor.getColumnIndexOrThrow(AccountProvider.Constants.USERNAME)));
                account.setLoginName(cursor.getString(cursor.getColumnIndexOrThrow(AccountProvider.Constants.ACCOUNT)));
                account.setPassword(cursor.getString(cursor.getColumnIndexOrThrow(AccountProvider.Constants.PASSWORD)));
                return account;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "query account", e);
        }
        return null;
    }

    private String deviceId() {
        // Empty string until init supplies a context.
        return mContext == null ? "" : new AndroidId(mContext).getUniqueID();
    }

    @Override
    public String token() {
        return token;
    }

    @Override
    public String hrToken() {
        return token;
    }

    /**
     * force为true时向服务器续期，取得新的令牌
     */
    @Override
    public String token(boolean force) {
        // Renews only when asked and a session exists; on failure the old token is kept and
        // returned.
        if (force && token != null) {
            try {
                // Blocking network call; the renewed token replaces the stored one.
                token = authApi.renew(imToken, deviceId(), token).getToken();
            } catch (Exception e) {
                LogUtils.e(TAG, "renew token", e);
            }
        }
        return token;
    }

    @Override
    public String loginName() {
        RuixinAccount account = selfAccount;
        return account == null ? null : account.getLoginName();
    }

    @Override
    public String userId() {
        RuixinAccount account = selfAccount;
        return account == null ? null : account.getUserId();
    }

    /**
     * 自己的名片：没有缓存时向服务器取并缓存(工作线程)
     */
    @Override
    public UserInfo selfUserInfo() {
        // Without a user or a context there is nothing to fetch.
        String userId = userId();
        if (userId == null || mContext == null) {
            return null;
        }
        try {
            return RuixinInstance.getInstance().getVCardManager().getUserInfo(userId);
        } catch (IOException | ServiceErrorException e) {
            // Errors are logged and turned into null.
            LogUtils.e(TAG, "self vcard", e);
            return null;
        }
    }

    /**
     * 当前账号，所属单位为登录后取到的主单位
     */
    @Override
    public RuixinAccount selfAccount() {
        RuixinAccount account = selfAccount;
        // Fills the company name on first read, and only while it is still null; if no major
        // company is known yet, the next call tries again.
        if (account != null && account.getCompanyName() == null) {
            UserMultiCompany major = RuixinInstance.getInstance().getUserMultiCompanyManager().getMajorCompany();
            if (major != null) {
                account.setCompanyName(major.getCompanyName());
            }
        }
        return account;
    }

    @Override
    public boolean isLogined() {
        return logined;
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    public void setLoginName(String loginName) {
        RuixinAccount account = selfAccount;
        if (account != null) {
            account.setLoginName(loginName);
        }
    }

    @Override
    public void setUserId(String userId) {
        RuixinAccount account = selfAccount;
        if (account != null) {
            account.setUserId(userId);
        }
    }

    @Override
    public void setAuthenticateResult(boolean authenticated) {
        // The only place this flag is set to a given value; logoutLocally resets it.
        this.authenticated = authenticated;
    }
}

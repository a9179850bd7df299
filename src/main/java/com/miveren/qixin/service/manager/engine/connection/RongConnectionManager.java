/*
 * Manages the life of one IRuixinIM connection and mirrors it in a volatile state that callers
 * read through getConnectionStatus and isAuthenticated. init saves the context and schedules
 * connection.initial on the Android main thread, passing this manager as both the initial listener
 * and the status listener. startConnect, logout and disconnect do their work as tasks on one
 * shared single-thread executor, so they run in the order submitted. Results come back through
 * onInitialized, onError, onTokenIncorrect and onChanged, which update the state and report to the
 * bound state listener. A state listener must be bound before those callbacks or any connect
 * attempt, because those paths call it without a null check.
 */
package com.miveren.qixin.service.manager.engine.connection;

import android.content.Context;

import com.miveren.qixin.service.im.engine.interfaces.IRuixinConnectionStatusListener;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.utils.NetworkModule;
import com.miveren.qixin.utils.NetworkState;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 使用了rongSDK的connectionmanager
 */
public class RongConnectionManager implements IRuixinConnectionManager {
    private static RongConnectionManager INSTANCE = null;
    private boolean isScheduled = false;
    private IRuixinIM connection = null;

    private static final String TAG = "rongSDKInit";
    private static final long RETRY_DURATION_SPEC = 10;
    /**
     * Static, so every manager instance shares this one worker thread and its queue.
     */
    private static ScheduledExecutorService DEFAULT_EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    // 连接状态
    private volatile RuixinConnectionStatus connectionState = RuixinConnectionStatus.closed;
    // 连接状态监听器
    private IRuixinConnectionStateListener stateListener;

    private Context mContext = null;

    /**
     * Only stores the connection; nothing is initialised until init is called with a context.
     */
    public RongConnectionManager(IRuixinIM connection) {
        this.connection = connection;
    }

    public IRuixinIM getConnection() {
        return connection;
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
        createConnection();
    }

    @Override
    public RuixinConnectionStatus getConnectionStatus() {
        return connectionState;
    }

    @Override
    public void bindConnectionStateListener(IRuixinConnectionStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * 初始化与服务器的连接
     */
    private IRuixinIM createConnection() {
        LogUtils.d(TAG, "init IM on Thread" + Thread.currentThread().getId());
        //在主线程中初始化
        AndroidSchedulers.mainThread().createWorker().schedule(() -> connection.initial(mContext, this, this));
        return connection;
    }

    @Override
    public void startConnect(String userName, String password) {
        LogUtils.e(TAG, "启动登陆线程,调用者是: " + Thread.currentThread().getStackTrace()[3].getMethodName());

        NetworkState connectivityStatus = NetworkModule.getInstance().getConnectivityStatus(mContext);

        // Leaves silently unless the network is WIFI or MOBILEDATA and the state is neither
        // connected nor connecting. A cancelled state with WIFI passes this check and is then
        // turned away inside the task.
        if (!(connectivityStatus == NetworkState.WIFI ||
                connectivityStatus == NetworkState.MOBILEDATA) ||
                connectionState == RuixinConnectionStatus.connected || connectionState == RuixinConnectionStatus.connecting) {
            LogUtils.d(TAG, "startConnectAndLogin: 不符合重连条件");
            return;
        }

        DEFAULT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.i(TAG, "startConnectAndLogin occupied connection thread");
                    // The state is checked again on the executor because an earlier queued task or
                    // an SDK callback can change it after the outer check. Conflict and canceled
                    // are reported as errors. The cancelled state is left as it is, so further
                    // attempts keep being refused until a callback, logout or disconnect sets it
                    // to closed.
                    if (connectionState == RuixinConnectionStatus.connected || connectionState == RuixinConnectionStatus.connecting) {
                        stateListener.connectionClosedOnError(RuixinConnectionResult.conflict, null);
                        return;
                    } else if (connectionState == RuixinConnectionStatus.cancelled) {
                        stateListener.connectionClosedOnError(RuixinConnectionResult.canceled, null);
                        return;
                    }
                    // Marked connecting before the call, so a startConnect made while this login
                    // is pending fails the outer check. connect returns before login finishes; the
                    // outcome arrives later through the callbacks below.
                    connectionState = RuixinConnectionStatus.connecting;
                    LogUtils.i(TAG, "第 1 次连接服务器");
                    connection.connect(userName, password);
                } catch (Exception e) {
                    LogUtils.i(TAG, "连接失败", e);
                    stateListener.connectionClosedOnError(RuixinConnectionResult.netInvalid, e);
                }
                LogUtils.i(TAG, "startConnectAndLogin release connection thread");
            }
        });
    }

    /**
     * Runs after any queued connect task, logs out and then detaches the IM listeners through
     * unInitial. With a non-null connection the state becomes closed even when an exception was
     * reported.
     */
    public void logout() {
        DEFAULT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (connection != null) {
                    try {
                        LogUtils.i(TAG, "断开连接");
                        connection.logout();
                        connection.unInitial();
                    } catch (Exception e) {
                        LogUtils.i(TAG, e.getMessage(), e);
                        stateListener.connectionClosedOnError(RuixinConnectionResult.netInvalid, e);
                    }
                    connectionState = RuixinConnectionStatus.closed;
                }
            }
        });
    }

    /**
     * Same sequence as logout, but calls disconnect on the connection instead of logout.
     */
    public void disconnect() {
        DEFAULT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (connection != null) {
                    try {
                        LogUtils.i(TAG, "断开连接");
                        connection.disconnect();
                        connection.unInitial();
                    } catch (Exception e) {
                        LogUtils.i(TAG, e.getMessage(), e);
                        stateListener.connectionClosedOnError(RuixinConnectionResult.netInvalid, e);
                    }
                    connectionState = RuixinConnectionStatus.closed;
                }
            }
        });
    }

    /**
     * Only moves connecting to cancelled, which makes a startConnect task still waiting in the
     * queue report canceled; a login call already in progress is not stopped, and any other state
     * only logs.
     */
    public void cancelConnect() {
        if (connectionState == RuixinConnectionStatus.connecting) {
            connectionState = RuixinConnectionStatus.cancelled;
        } else {
            LogUtils.i(TAG, "断开连接");
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onInitialized() {
        stateListener.connectionCreated();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        LogUtils.i(TAG, "IM初始化异常:" + errorMessage);
        connectionState = RuixinConnectionStatus.closed;
        stateListener.connectionClosedOnError(RuixinConnectionResult.initError, null);
    }

    @Override
    public void onTokenIncorrect() {
        LogUtils.i(TAG, "IM登录错误");
        connectionState = RuixinConnectionStatus.closed;
        stateListener.connectionClosedOnError(RuixinConnectionResult.imAuthError, null);
    }

    @Override
    public void onChanged(IRuixinConnectionStatusListener.ConnectionStatus status) {
        switch (status) {
            case NETWORK_UNAVAILABLE:
                connectionState = RuixinConnectionStatus.closed;
                stateListener.connectionClosedOnError(RuixinConnectionResult.netInvalid, null);
                break;
            case CONNECTED:
                connectionState = RuixinConnectionStatus.connected;
                stateListener.connected();
                break;
            case CONNECTING:
                connectionState = RuixinConnectionStatus.connecting;
                break;
            case DISCONNECTED:
                connectionState = RuixinConnectionStatus.closed;
                stateListener.connectionClosed();
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                connectionState = RuixinConnectionStatus.closed;
                //cancel all app services
                RuixinInstance.getInstance().cancelAll();
                LogUtils.e("kickoff");
                stateListener.connectionClosedOnError(RuixinConnectionResult.kickoff, null);
                break;
            case TOKEN_INCORRECT:
                connectionState = RuixinConnectionStatus.closed;
                stateListener.connectionClosedOnError(RuixinConnectionResult.imAuthError, null);
                break;
            case SERVER_INVALID:
                connectionState = RuixinConnectionStatus.closed;
                stateListener.connectionClosedOnError(RuixinConnectionResult.netInvalid, null);
                break;
        }
    }

    /**
     * True only in the connected state, so connecting or cancelled both count as not
     * authenticated.
     */
    public boolean isAuthenticated() {
        return connectionState == RuixinConnectionStatus.connected;
    }
}

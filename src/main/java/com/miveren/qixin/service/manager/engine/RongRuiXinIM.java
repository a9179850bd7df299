/*
 * Adapts the Rong IM client SDK to the app's RuixinIM contract for a single message type,
 * RuixinMessage. initial sets the server addresses, push and the custom message type, and
 * registers two SDK listeners: one turns incoming SDK messages into RuixinMessage and hands them
 * to the dispatcher, the other forwards mapped connection states. connect logs in with a token and
 * reports the outcome both to the account manager and to the initial listener saved by initial, so
 * initial should run first for that listener to hear the result. sendMessage and the receive path
 * share one lazily created adapter that converts messages in both directions.
 */
package com.miveren.qixin.service.manager.engine;

import android.content.Context;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.im.IMConfiguration;
import com.miveren.qixin.service.im.RuixinIM;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.impl.RongMessageAdapter;
import com.miveren.qixin.service.im.engine.impl.RongMessageBody;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinConnectionStatusListener;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIMInitialListener;
import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageAdapter;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.qixin.utils.rx.RetryWithDelay;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.rong.imkit.RongCallService;
import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.push.RongPushClient;

public class RongRuiXinIM extends RuixinIM<RuixinMessage> {
    private static final String TAG = "IM_Log";

    /**
     * Source of the navigation and file server addresses that initial passes to the SDK before
     * calling init.
     */
    private IMConfiguration imConfiguration = new IMConfiguration();

    /**
     * Static lock used only by getAdapter, so all instances synchronise on the same object when
     * creating their adapter.
     */
    private static Object adapterLOCK = new Object();

    private static Object instanceLOCK = new Object();

    /**
     * Set by initial and cleared by unInitial; the connect callbacks check it for null, so a login
     * result arriving after unInitial still updates the account manager but notifies no listener.
     */
    private IRuixinIMInitialListener initialListener;
    private static RongRuiXinIM Instance;
    private RongMessageAdapter messageAdapter;


    /**
     * Double-checked creation: the unlocked null test skips the lock once the adapter exists, and
     * the second test inside the lock stops two threads from both creating one. The same instance
     * serves toLocal on receive and fromLocal on send.
     */
    public IMessageAdapter<Message> getAdapter() {
        if (messageAdapter == null) {
            synchronized (adapterLOCK) {
                if (messageAdapter == null) {
                    messageAdapter = new RongMessageAdapter();
                }
            }
        }
        return messageAdapter;
    }

    @Override
    public void initial(Context context, IRuixinIMInitialListener initialListener, IRuixinConnectionStatusListener connectionStatusListener) {
        LogUtils.i(TAG, "开始初始化融云IM");
        // 设置融云文本服务器和融云文件服务器
        RongIMClient.setServerInfo(imConfiguration.getNaviServerAddr(), imConfiguration.getFileServerAddr());
        LogUtils.i(TAG, "NaviServerAddr:" + imConfiguration.getNaviServerAddr() + " FileServerAddr:" + imConfiguration.getFileServerAddr());

        //小米推送
        RongPushClient.registerMiPush(RuixinApp.getInstance().getApplicationContext(),"MI_PUSH_APP_ID","MI_PUSH_APP_KEY");

        RongPushClient.registerHWPush(context);

        //初始化rongSDK
        RongIMClient.init(context, GlobalConfig.RC_APP_KEY);
        RongIMClient.setStatisticDomain(GlobalConfig.RC_API_HOST);
        try {
            // Registers the custom body class so the SDK can carry it; if registration throws
            // AnnotationNotFoundException, only the stack trace is printed and initialisation
            // continues.
            RongIMClient.registerMessageType(RongMessageBody.class);
        } catch (AnnotationNotFoundException e) {
            e.printStackTrace();
        }
        // 注册消息监听
        RongIMClient.setOnReceiveMessageListener((msg, left) -> {
            LogUtils.i(TAG, "注册消息监听", msg.getContent().toString(), left+"");
            // 解析消息，并调用dispatcher派发
            RuixinMessage mm = getAdapter().toLocal(msg);
            if (mm.getMsgBody() != null && mm.getMsgBody().getDomain() != null && mm.getMsgBody().getEvent() != null) {
                mm.setUnReceiveMsgCount(left);
                dispatcher.dispatch(mm);
                return true;
            }else{
                return false;
            }
        });

        // 注册连接状态监听
        RongIMClient.setConnectionStatusListener(status -> {
            LogUtils.i(TAG, "Connection: " + status.getMessage());
            connectionStatusListener.onChanged(connectionStatusFromRong(status));
        });

        this.initialListener = initialListener;

        RongCallService.onInit(context);
        RongCallService.setEngineServerInfo();
    }

    @Override
    public void unInitial() {
        // Detaches both SDK listeners and drops the initial listener, but does not disconnect or
        // log out; callers pair it with logout or disconnect.
        RongIMClient.setOnReceiveMessageListener(null);
        RongIMClient.setConnectionStatusListener(null);
        initialListener = null;
    }

    @Override
    public void connect(String userId, String token) {
        LogUtils.i(TAG, "start login: userId " + userId);
        // Only the token is sent to the SDK; userId is used for logging alone. Every branch
        // records the authentication result on the account manager before notifying the initial
        // listener, so that record is updated even when no listener is set.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtils.e(TAG, "login: onTokenIncorrect");

                //融云IM认证失败
               RuixinInstance.getInstance().getRuixinAccountManager().setAuthenticateResult(false);
                if (initialListener != null) {
                    initialListener.onTokenIncorrect();
                }
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i(TAG, "login: success " + s);
                //融云IM认证成功
                RuixinInstance.getInstance().getRuixinAccountManager().setAuthenticateResult(true);
                if (initialListener != null) {
                    initialListener.onInitialized();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.e(TAG, "login: onError " + errorCode.getMessage());
                //融云IM认证失败
                RuixinInstance.getInstance().getRuixinAccountManager().setAuthenticateResult(false);
                if (initialListener != null) {
                    initialListener.onError(errorCode.getValue(), errorCode.getMessage());
                }
            }
        });
    }

    @Override
    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    @Override
    public void logout() {
        RongIMClient.getInstance().logout();
    }


    @Override
    public void sendMessage(RuixinMessage message, String targetId, String pushData, RuixinMessage.RuixinConversationType type, IProcessListener<RuixinMessage> listener) {
        // Wraps the SDK's callback-style send in an Observable. onSuccess emits the sent message
        // and onError fails the stream, while onAttached only logs. Because retryWhen resubscribes
        // on failure, the create block runs again, so the message is converted and sent anew on
        // each retry rather than reusing the first attempt.
        Observable
                .create((ObservableEmitter<Message> emitter) -> {
                    RongIMClient.getInstance().sendMessage(getAdapter().fromLocal(message, type), targetId, pushData, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message s) {
                            LogUtils.d(TAG, "onAttached " + s.getUId());
                        }

                        @Override
                        public void onSuccess(Message s) {
                            LogUtils.i(TAG, "send message \n" + s.getContent() + "\n success " + s.getContent().toString());
                            emitter.onNext(s);
                        }

                        @Override
                        public void onError(Message s, RongIMClient.ErrorCode errorCode) {
                            LogUtils.e(TAG, "send Message \n" + s.getContent() + "\n fail " + errorCode);
                            emitter.onError(new Throwable(errorCode.getMessage()));
                        }
                    });
                })
                .retryWhen(new RetryWithDelay(1,2000))
                .subscribe(msg -> {
                    if (listener != null) {
                        listener.onResult(getAdapter().toLocal(msg));
                    }
                }, e -> {
                    // Once retries are exhausted, any send failure reaches the listener as code -1
                    // with the throwable's message; with a null listener the failure is neither
                    // logged nor reported.
                    if (listener != null) {
                        LogUtils.e(TAG, "send message " + message.getMsgBody() + "\n fail: " + e.getMessage());
                        listener.onError(-1, e.getMessage());
                    }
                });
    }


    @Override
    public IRuixinGroupApi getRuiXinGroupManager() {
        // Group operations go through the REST API singleton, not through the Rong SDK.
        return RestfulApi.getInstance().getGroupManager();
    }

    @Override
    public void getUnreadMessageCount(IResultCallback<Integer> resultCallback) {
        // Asks the SDK for the total unread count and passes success or the SDK error code and
        // message through; a null callback makes the request with its result discarded.
        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (resultCallback != null) {
                    resultCallback.onResult(integer);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode.getValue(), errorCode.getMessage());
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // True only for CONNECTED; CONNECTING and every other state count as not ready.
        return RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /**
     * Maps on the SDK status's numeric value: for example value 3 gives
     * KICKED_OFFLINE_BY_OTHER_CLIENT and 5 gives SERVER_INVALID. Any value outside -1 to 5 falls
     * through to NETWORK_UNAVAILABLE, the same result as -1.
     */
    private IRuixinConnectionStatusListener.ConnectionStatus connectionStatusFromRong(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        switch (status.getValue()) {
            case -1:
                return IRuixinConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE;
            case 0:
                return IRuixinConnectionStatusListener.ConnectionStatus.CONNECTED;
            case 1:
                return IRuixinConnectionStatusListener.ConnectionStatus.CONNECTING;
            case 2:
                return IRuixinConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            case 3:
                return IRuixinConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
            case 4:
                return IRuixinConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
            case 5:
                return IRuixinConnectionStatusListener.ConnectionStatus.SERVER_INVALID;
        }
        return IRuixinConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE;
    }

}

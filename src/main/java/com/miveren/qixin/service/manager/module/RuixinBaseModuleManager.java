/*
 * Base class for module managers. init stores the context and the IM engine, and registers the
 * module's message processor when a subclass supplies a filter. Login and logout set or clear the
 * current user. Each instance owns a single-thread executor, which asyncOnModuleThread and
 * createObservableOnModuleQueue use, so module work runs one task at a time in submission order.
 * Shared helpers save recent-conversation rows without losing their pin and unread state, and send
 * sync messages to the user's own id.
 */
package com.miveren.qixin.service.manager.module;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.impl.RongMessageBody;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;
import com.miveren.qixin.service.im.engine.interfaces.message.filter.IMessageInterceptor;
import com.miveren.qixin.service.manager.engine.connection.RuixinConnectionResult;
import com.miveren.qixin.service.manager.interfaces.IRuixinModuleManager;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.greendao.dao.RecentMessageDao;
import com.miveren.qixin.storage.db.manager.BaseDBManager;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;
import com.miveren.qixin.utils.interfaces.ReturnSomeThing;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 模块管理器的基类：保存上下文、IM引擎和当前用户，每个模块有自己的工作线程。
 * 子类覆盖normalMessageFilter后，接收的消息交给MessageProcessor处理。
 */
public abstract class RuixinBaseModuleManager implements IRuixinModuleManager {

    private static final String TAG = "RuixinModule";

    protected Context mContext;
    protected IRuixinIM im;
    // 登录用户的id，未登录时为null
    protected String userId;
    /**
     * True between onLogin and onLogout; it is not reset by connection closes.
     */
    protected boolean isLogin = false;
    /**
     * Single thread, so tasks run one after another in submission order. After onDestroy shuts it
     * down, further execute calls are rejected with RejectedExecutionException.
     */
    protected ExecutorService moduleExecutor = Executors.newSingleThreadExecutor();
    // 同一个监听者，再次init时替换而不重复注册
    private final IMessageInterceptor<RuixinMessage> messageInterceptor = this::MessageProcessor;

    public RuixinBaseModuleManager() {
    }

    @Override
    public void init(Context context, IRuixinIM im) {
        // Both fields are stored even when no listener is registered, so sendSYNCMessage can still
        // use im.
        this.mContext = context;
        this.im = im;
        IMessageFilter<RuixinMessage> filter = normalMessageFilter();
        // Nothing is registered when im is null or when the subclass keeps the default null
        // filter.
        if (im != null && filter != null) {
            im.addMessageListener(messageInterceptor, filter);
        }
    }

    @Override
    public void onLogin(String userId, String account) {
        this.userId = userId;
        this.isLogin = true;
    }

    @Override
    public void onLogout(String userId) {
        // The argument is ignored; login state is cleared whichever id is passed.
        this.isLogin = false;
        this.userId = null;
    }

    @Override
    public void onDestroy() {
        // Queued tasks still finish, but no new ones are accepted.
        moduleExecutor.shutdown();
    }

    @Override
    public void connectionCreated() {
    }

    @Override
    public void connected() {
    }

    @Override
    public void connectionClosed() {
    }

    @Override
    public void connectionClosedOnError(RuixinConnectionResult result, Exception e) {
    }

    /**
     * 处理normalMessageFilter接收的消息
     */
    protected void MessageProcessor(RuixinMessage message) {
    }

    /**
     * 本模块关心的消息；返回null时不注册
     */
    protected IMessageFilter<RuixinMessage> normalMessageFilter() {
        return null;
    }

    /**
     * 在模块线程上执行
     */
    protected void asyncOnModuleThread(Runnable runnable) {
        moduleExecutor.execute(runnable);
    }

    /**
     * 在模块线程上取值的Observable；取到null时只结束，不发出值
     */
    protected <T> Observable<T> createObservableOnModuleQueue(ReturnSomeThing<T> returnSomeThing) {
        // A cold Observable: the supplier runs again on the module thread for each subscription.
        // With RxJava's create, an exception thrown by the supplier reaches the subscriber as
        // onError.
        return Observable.<T>create(emitter -> {
            T result = returnSomeThing.returnSomeThing();
            if (result != null) {
                emitter.onNext(result);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.from(moduleExecutor));
    }

    /**
     * 保存最近会话：同一账号同一会话已有一行时更新它(保留置顶和未读数)，否则插入
     */
    protected void insertOrUpdateRecentMessage(RecentMessage recentMessage) {
        // The row is matched on account plus conversation id. Example: a stored row with table id
        // 7 and 3 unread is found, so the new entity takes id 7, the pin fields and 3 unread, and
        // the update overwrites that row. Only the first match is used.
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(RecentMessageDao.Properties.Account.eq(recentMessage.getAccount()));
        conditions.add(RecentMessageDao.Properties.ConversationId.eq(recentMessage.getConversationId()));
        List<RecentMessage> stored = RecentMsgDBManager.getInstance(mContext).queryWithCondition(conditions);
        if (stored != null && !stored.isEmpty()) {
            RecentMessage old = stored.get(0);
            recentMessage.setTableId(old.getTableId());
            recentMessage.setTopState(old.getTopState());
            recentMessage.setTopMode(old.getTopMode());
            recentMessage.setUnreadCount(old.getUnreadCount());
            RecentMsgDBManager.getInstance(mContext).updateEntity(recentMessage);
        } else {
            // With no match, the row is inserted through the generic DB manager.
            BaseDBManager.getInstance().insert(recentMessage);
        }
    }

    /**
     * 向自己发送同步消息（如会话已读），data为{"conversationId": conversationId}
     */
    protected void sendSYNCMessage(String conversationId, String domain, String event) {
        // Returns silently before init or while no user is logged in.
        if (im == null || userId == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("conversationId", conversationId);
        RuixinMessage message = new RuixinMessage();
        message.setFrom(userId);
        message.setTo(userId);
        // Each sync message gets a fresh random UUID in its body.
        message.setMsgBody(new RongMessageBody(domain, event, UUID.randomUUID().toString(), data.toJSONString()));
        // The message goes as a private message addressed to the sender's own id.
        im.sendMessage(message, userId, null, RuixinMessage.RuixinConversationType.PRIVATE, null);
        LogUtils.d(TAG, "send sync message " + domain + " " + event + " " + conversationId);
    }
}

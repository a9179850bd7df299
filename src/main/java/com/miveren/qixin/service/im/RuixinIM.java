/*
 * Base for the IM engines: every listener registration goes through one MultiDispatcher, and
 * listeners registered while the connected hooks run are also recorded as belonging to the current
 * session. onConnected first drops the previous session's listeners. It then marks the running
 * thread, so addMessageListener can tell session registrations from permanent ones. The mark is
 * cleared even if a hook throws.
 */
package com.miveren.qixin.service.im;

import com.miveren.qixin.service.im.engine.impl.MultiDispatcher;
import com.miveren.qixin.service.im.engine.interfaces.IMessageDispatcher;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;
import com.miveren.qixin.service.im.engine.interfaces.message.filter.IMessageInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM引擎的基类，收到的消息经dispatcher派发给各监听者
 */
public abstract class RuixinIM<T extends RuixinMessage> implements IRuixinIM {

    protected IMessageDispatcher<RuixinMessage> dispatcher = new MultiDispatcher<>();

    // 连接成功(connected)时各模块添加的监听只属于这次连接，连接结束或再次连接成功时移除；初始化时添加的监听一直保留
    private final List<IMessageInterceptor<RuixinMessage>> sessionListeners = new CopyOnWriteArrayList<>();
    /**
     * Non-null only while onConnected runs; volatile so registrations from other threads read it
     * correctly and stay permanent.
     */
    private volatile Thread connectedThread;

    @Override
    public void addMessageListener(IMessageInterceptor<RuixinMessage> listener, IMessageFilter<RuixinMessage> filter) {
        dispatcher.addMessageListener(listener, filter);
        // Only registrations made on the thread running the connected hooks are recorded;
        // concurrent calls from other threads are not.
        if (Thread.currentThread() == connectedThread) {
            sessionListeners.add(listener);
        }
    }

    /**
     * 执行连接成功的回调，先移除上次连接的监听，回调中添加的监听记为这次连接的
     */
    public synchronized void onConnected(Runnable connectedHooks) {
        // Runs first, so a reconnect without an explicit endSession still clears the old listeners
        // before the hooks add new ones.
        endSession();
        connectedThread = Thread.currentThread();
        try {
            connectedHooks.run();
        } finally {
            connectedThread = null;
        }
    }

    /**
     * 连接结束(退出登录、断开)：移除这次连接添加的监听
     */
    public void endSession() {
        // The copy-on-write list iterates a snapshot, so removing each entry inside the loop does
        // not disturb the iteration.
        for (IMessageInterceptor<RuixinMessage> listener : sessionListeners) {
            dispatcher.removeMessageListener(listener);
            sessionListeners.remove(listener);
        }
    }

    @Override
    public void removeMessageListener(IMessageInterceptor<RuixinMessage> listener) {
        dispatcher.removeMessageListener(listener);
    }
}

/*
 * Pairs an interceptor with an optional filter, and forwards a message to the interceptor only
 * when the filter is absent or accepts it.
 */
package com.miveren.qixin.service.im.engine.interfaces.message.filter;

import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;

public class ListenerWrapper<T> {
    private IMessageInterceptor<T> mIMessageInterceptor;
    private IMessageFilter<T> mRuiXinMessageFilter;

    public ListenerWrapper(IMessageInterceptor mIMessageInterceptor, IMessageFilter mRuiXinMessageFilter) {
        this.mIMessageInterceptor = mIMessageInterceptor;
        this.mRuiXinMessageFilter = mRuiXinMessageFilter;
    }

    public void notifyListener(T message) {
        // A null filter lets every message pass.
        if (mRuiXinMessageFilter == null || mRuiXinMessageFilter.accept(message)) {
            mIMessageInterceptor.onProcess(message);
        }
    }
}

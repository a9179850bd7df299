/*
 * Guards a RuixinMessage interceptor with an optional filter: interceptorMessage calls
 * interceptorRuiXinMessage only when no filter is set or the filter accepts the message.
 */
package com.miveren.qixin.service.im.engine.interfaces.message.intercepter;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;

public class InterceptorWrapper {
    ISendingRuiXinMessageInterceptor mSendingRuiXinMessageInterceptor;
    IMessageFilter<RuixinMessage> mRuiXinMessageFilter;

    public InterceptorWrapper(ISendingRuiXinMessageInterceptor msg, IMessageFilter<RuixinMessage> filter) {
        mSendingRuiXinMessageInterceptor = msg;
        mRuiXinMessageFilter = filter;
    }

    public void interceptorMessage(RuixinMessage message) {
        // A rejecting filter drops the message silently, with no callback.
        if(mRuiXinMessageFilter == null || mRuiXinMessageFilter.accept(message)) {
            mSendingRuiXinMessageInterceptor.interceptorRuiXinMessage(message);
        }
    }
}

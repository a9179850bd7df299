/*
 * A hook that sees an outgoing message before sending; it returns nothing, so any change must be
 * made to the message itself.
 */
package com.miveren.qixin.service.im.engine.interfaces.message.intercepter;

import com.miveren.qixin.service.im.RuixinMessage;

/**
 * 发送消息前的拦截者
 */
public interface ISendingRuiXinMessageInterceptor {

    void interceptorRuiXinMessage(RuixinMessage message);
}

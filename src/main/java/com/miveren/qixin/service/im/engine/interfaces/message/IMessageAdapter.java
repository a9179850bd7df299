/*
 * Converts outgoing RuixinMessages into the SDK message type M for a given conversation type,
 * converts received ones back, and reports through accept whether an SDK message is handled.
 */
package com.miveren.qixin.service.im.engine.interfaces.message;

import com.miveren.qixin.service.im.RuixinMessage;

/**
 * 本地消息与IM SDK消息之间的转换
 */
public interface IMessageAdapter<M> {

    M fromLocal(RuixinMessage from, RuixinMessage.RuixinConversationType type);

    RuixinMessage toLocal(M message);

    boolean accept(M message);
}

/*
 * Converts between the app's RuixinMessage and the Rong IM library's Message in both directions,
 * and accept lets every library message through. Outgoing conversion needs only the target, the
 * conversation type and the body. Incoming conversion copies ids, sent time, direction and status,
 * and expects the content to be a RongMessageBody.
 */
package com.miveren.qixin.service.im.engine.impl;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageAdapter;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongMessageAdapter implements IMessageAdapter<Message> {

    @Override
    public Message fromLocal(RuixinMessage from, RuixinMessage.RuixinConversationType type) {
        // The conversation type crosses between the two enums by its integer value, so both enums
        // must use the same codes.
        return Message.obtain(from.getTo(), Conversation.ConversationType.setValue(type.getValue()), from.getMsgBody());
    }

    @Override
    public RuixinMessage toLocal(Message message) {
        RuixinMessage ruixinMessage = new RuixinMessage();
        ruixinMessage.setFrom(message.getSenderUserId());
        ruixinMessage.setTo(message.getTargetId());
        ruixinMessage.setMsgid(message.getUId());
        ruixinMessage.setMsgServerTime(message.getSentTime());
        // Direction is compared by integer code against SEND's index; any other code becomes
        // RECEIVE.
        if (message.getMessageDirection().getValue() == RuixinMessage.Direction.SEND.getIndex()) {
            ruixinMessage.setmDirection(RuixinMessage.Direction.SEND);
        } else {
            ruixinMessage.setmDirection(RuixinMessage.Direction.RECEIVE);
        }

        // Content of any other MessageContent type makes this cast throw ClassCastException.
        ruixinMessage.setMsgBody((RongMessageBody) message.getContent());
        ruixinMessage.setmMsgStatus(translateSendStatus(message));
        return ruixinMessage;
    }

    /**
     * Only outgoing messages consult the library's send status; incoming ones are reported as
     * RECEIVED regardless. A status code outside the five listed maps to SENDFAILED.
     */
    private RuixinMessage.MsgStatus translateSendStatus(Message message) {
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            switch (message.getSentStatus().getValue()) {
                case 10:
                    return RuixinMessage.MsgStatus.SENDING;
                case 20:
                    return RuixinMessage.MsgStatus.SENDFAILED;
                case 30:
                    return RuixinMessage.MsgStatus.SENDSUCCESS;
                case 40:
                    return RuixinMessage.MsgStatus.RECEIVED;
                case 50:
                    return RuixinMessage.MsgStatus.READ;
                default:
                    return RuixinMessage.MsgStatus.SENDFAILED;
            }
        } else {
            return RuixinMessage.MsgStatus.RECEIVED;
        }
    }

    @Override
    public boolean accept(Message message) {
        return true;
    }
}

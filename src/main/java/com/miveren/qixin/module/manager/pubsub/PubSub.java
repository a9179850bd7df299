/*
 * One official-account session bound to a manager and a node id. Its single operation builds a
 * locally originated text message and hands it to the manager's savePubSubMessage. The text is
 * stored in the pubsub item-list shape: one item whose title and summary both hold the text, with
 * an empty link and image.
 */
package com.miveren.qixin.module.manager.pubsub;

import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.utils.MessageUtils;
import com.miveren.qixin.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 一个公众号会话，由PubSubManager.getPubSub创建并缓存
 */
public class PubSub implements IPubSub {

    private final PubSubManager manager;

    private final String nodeId;

    public PubSub(PubSubManager manager, String nodeId) {
        this.manager = manager;
        this.nodeId = nodeId;
    }

    /**
     * 文字消息按公众号消息保存：一条内容，标题和摘要都是文字
     */
    @Override
    public void insertTextToDB(String nodeId, String text, boolean hasRead) {
        // The current account is used as the recipient and to look up the node's stored entity.
        String account = RuixinInstance.getInstance().getRuixinAccount().userId();
        // The same generated id serves as both message id and item id, linking the item to its
        // message.
        String messageId = MessageUtils.messageId(nodeId);
        PubSubItemContent item = new PubSubItemContent();
        item.setMessageId(messageId);
        // The item's group id is the current time in milliseconds from TimeManager.
        item.setGroupId(TimeManager.getInstance().getCurrentTimeMillis());
        item.setItemId(messageId);
        item.setIndex(0);
        item.setTitle(text);
        item.setSummary(text);
        item.setLink("");
        item.setImageUrl("");
        item.setPublished(TimeUtils.getPubSubTimeFormatFromMillis(new Date()));
        List<PubSubItemContent> contents = new ArrayList<>();
        contents.add(item);

        BaseChatMessage message = new BaseChatMessage();
        message.setMessageId(messageId);
        // Uses the nodeId argument, not the session's own nodeId field, for the conversation and
        // sender.
        message.setConversationId(nodeId);
        message.setFromId(nodeId);
        message.setToId(account);
        message.setDomain(RuixinMessage.ChatType.PUBSUB.getDomain());
        message.setDirection(RuixinMessage.Direction.RECEIVE);
        // Node name and avatar are copied only when the node's entity row exists locally;
        // otherwise they stay unset.
        PubSubEntity entity = manager.pubSubEntityDBManager.queryEntityWithNodeID(account, nodeId);
        if (entity != null) {
            message.setConversationName(entity.getNodeName());
            message.setAvatarUrl(entity.getAvatar());
        }
        message.setMsgType(RuixinMessage.MsgType.TEXT);
        message.setMsgContentType(RuixinMessage.MsgContentType.PUBSUB);
        message.setPubsubMsgContents(contents);
        // hasRead is forwarded, so the manager decides how the message counts toward unread.
        manager.savePubSubMessage(hasRead, message);
    }
}

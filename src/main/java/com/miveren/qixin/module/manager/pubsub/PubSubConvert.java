/*
 * Stateless singleton that turns pushed pubsub IM messages into local BaseChatMessage records and
 * maps pushed item type codes onto message types. parseRuiXinMsg2BaseChatMsg keeps the routing
 * fields and stores the raw items in remark. parsePubsubType2MsgType maps a single item's integer
 * type to a MsgType, with anything unknown becoming UNDEFINED.
 */
package com.miveren.qixin.module.manager.pubsub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.impl.RongMessageBody;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.rfutils.utils.LogUtils;

/**
 * 公众号推送消息与本地消息之间的转换
 */
public class PubSubConvert {

    private static final PubSubConvert INSTANCE = new PubSubConvert();

    private PubSubConvert() {
    }

    public static PubSubConvert getInstance() {
        return INSTANCE;
    }

    /**
     * IM推送转成本地消息：会话为发送方(公众号nodeId)，推送条目以{"itemData": itemsData}存在remark中，
     * 供以后重新解析消息类型；没有消息体时为null
     */
    public BaseChatMessage parseRuiXinMsg2BaseChatMsg(RuixinMessage message) {
        // A null message, a missing body or missing body data all log and return null, so callers
        // must check the result.
        RongMessageBody body = message == null ? null : message.getMsgBody();
        if (body == null || body.getData() == null) {
            LogUtils.e("PubSubConvert", "pubsub message without body: " + message);
            return null;
        }
        BaseChatMessage baseMessage = new BaseChatMessage();
        baseMessage.setMessageId(body.getMsgId());
        // The pushing node is both conversation and sender, so every push from one node lands in
        // one conversation.
        baseMessage.setConversationId(message.getFrom());
        baseMessage.setFromId(message.getFrom());
        baseMessage.setToId(message.getTo());
        baseMessage.setDomain(body.getDomain());
        baseMessage.setMsgServerTime(message.getMsgServerTime());
        baseMessage.setDirection(RuixinMessage.Direction.RECEIVE);
        baseMessage.setMsgContentType(RuixinMessage.MsgContentType.PUBSUB);
        // fastjson throws on malformed data rather than returning null.
        JSONObject data = JSON.parseObject(body.getData());
        if (data != null && data.getJSONArray("itemsData") != null) {
            JSONObject remark = new JSONObject();
            // The key changes here: "itemsData" is read from the push and stored as "itemData".
            // For example, {"itemsData":[…]} becomes remark {"itemData":[…]}. Without that array,
            // remark stays unset.
            remark.put("itemData", data.getJSONArray("itemsData"));
            baseMessage.setRemark(remark.toJSONString());
        }
        return baseMessage;
    }

    /**
     * 推送条目的type转成消息类型：0与20为文字(通知)，1为单图文(无图)，2为单图文(有图)；
     * 其他类型本版本不显示，为UNDEFINED
     */
    public RuixinMessage.MsgType parsePubsubType2MsgType(Integer type) {
        // A null type is treated like an unknown code.
        if (type == null) {
            return RuixinMessage.MsgType.UNDEFINED;
        }
        switch (type) {
            // Codes 0 and 20 share the same result; any code other than 0, 1, 2 or 20 falls to
            // default.
            case 0:
            case 20:
                return RuixinMessage.MsgType.TEXT;
            case 1:
                return RuixinMessage.MsgType.SINGLE_PUBSUB_NO_PIC;
            case 2:
                return RuixinMessage.MsgType.SINGLE_PUBSUB_PIC;
            default:
                return RuixinMessage.MsgType.UNDEFINED;
        }
    }
}

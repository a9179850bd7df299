/*
 * Stores and reads chat messages through the session DaoManager holds. Before each write, the
 * text, share and vCard parts are saved through their own managers and the returned row ids are
 * set on the message; after each read through query, the parts are loaded back by those ids.
 * Messages are matched by (account, messageId) on insert, listed per account and conversation in
 * ascending MsgServerTime, and deleted per conversation or domain in one transaction. The
 * constructor runs DaoManager.init, so the singleton must be created with a context before
 * session() is used.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.storage.db.entity.ShareContent;
import com.miveren.qixin.storage.db.entity.TextContent;
import com.miveren.qixin.storage.db.entity.VCardContent;
import com.miveren.qixin.storage.db.greendao.dao.BaseChatMessageDao;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.MsgNotificationEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.PubSubItemContentDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 聊天消息表操作管理员：文字、分享、名片内容由各自的内容管理员保存，消息行记下它们的表 id；
 * 文件与公众号内容由消息表的转换器保存。
 */
public class BaseChatMsgDBManager {

    /**
     * Created lazily by getInstance; the context passed on the first call is the one kept.
     */
    private static BaseChatMsgDBManager BASE_CHAT_MSG_DB_MANAGER_INSTANCE;
    /**
     * Kept only to reach the content managers' getInstance in saveContents.
     */
    private final Context context;

    public BaseChatMsgDBManager(Context context) {
        this.context = context;
        DaoManager daoManager = DaoManager.getInstance();
        // Opens or reuses the shared session that every later session() call returns.
        daoManager.init(context);
    }

    /**
     * The session DaoManager holds now (reopened by DaoManager.init when the app's database changes).
     */
    private DaoSession session() {
        return DaoManager.getInstance().getDaoSession();
    }

    public static BaseChatMsgDBManager getInstance(Context context) {
        if (BASE_CHAT_MSG_DB_MANAGER_INSTANCE == null) {
            BASE_CHAT_MSG_DB_MANAGER_INSTANCE = new BaseChatMsgDBManager(context);
        }
        return BASE_CHAT_MSG_DB_MANAGER_INSTANCE;
    }

    /**
     * 先保存内容，再按 (account, messageId) 插入或更新消息；返回消息表 id，失败为 -1
     */
    public long insertOrUpdateMessage(BaseChatMessage message) {
        try {
            // Parts are written first so their ids are on the message before the message row is
            // stored; a failure here skips the message write and returns -1.
            saveContents(message);
            // A message with no table id but a messageId may already be stored; the first row
            // matching (account, messageId) lends its table id, so the row is updated instead of
            // duplicated.
            if (message.getTableId() == null && message.getMessageId() != null) {
                List<BaseChatMessage> stored = session().queryBuilder(BaseChatMessage.class)
                        .where(BaseChatMessageDao.Properties.Account.eq(message.getAccount()),
                                BaseChatMessageDao.Properties.MessageId.eq(message.getMessageId())).list();
                if (!stored.isEmpty()) {
                    message.setTableId(stored.get(0).getTableId());
                }
            }
            // Update returns the existing table id; insert returns the new row id from greenDAO.
            if (message.getTableId() != null) {
                session().update(message);
                return message.getTableId();
            }
            return session().insert(message);
        } catch (Exception e) {
            // Any failure, including one from a content manager, is logged and reported as -1
            // rather than thrown.
            LogUtils.e(e);
        }
        return -1;
    }

    /**
     * Unlike insertOrUpdateMessage, this needs a message that already carries its table id; parts
     * are still saved first, and any exception gives false.
     */
    public boolean updateMessage(BaseChatMessage message) {
        try {
            saveContents(message);
            session().update(message);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * Only parts that are present are saved; a null part leaves the stored id on the message as it
     * was, so removing a part does not clear its link.
     */
    private void saveContents(BaseChatMessage message) {
        if (message.getTextMsgContent() != null) {
            message.setTextContentId(ChatTextContentDBManager.getInstance(context).insertOrUpdateMessage(message.getTextMsgContent()));
        }
        if (message.getShareMsgContent() != null) {
            message.setShareContentId(ChatShareContentDBManager.getInstance(context).insertOrUpdateShareContent(message.getShareMsgContent()));
        }
        if (message.getVCardMsgContent() != null) {
            message.setVCardContentId(ChatVcardContentDBManager.getInstance(context).insertOrUpdateVcardContent(message.getVCardMsgContent()));
        }
        // 文件内容由消息表的转换器按消息 id 保存
        if (message.getFileMsgContent() != null) {
            // The file part only gets the message's messageId here, so the converter can key it;
            // it is not written by this method.
            message.getFileMsgContent().setMessageId(message.getMessageId());
        }
    }

    /**
     * 读出的消息带上文字、分享、名片内容
     */
    private List<BaseChatMessage> withContents(List<BaseChatMessage> messages) {
        // Each message costs up to three extra loads, one per linked part; an id with no row loads
        // as null.
        for (BaseChatMessage message : messages) {
            if (message.getTextContentId() != null) {
                message.setTextMsgContent(session().load(TextContent.class, message.getTextContentId()));
            }
            if (message.getShareContentId() != null) {
                message.setShareMsgContent(session().load(ShareContent.class, message.getShareContentId()));
            }
            if (message.getVCardContentId() != null) {
                message.setVCardMsgContent(session().load(VCardContent.class, message.getVCardContentId()));
            }
        }
        return messages;
    }

    /**
     * All list reads go through here, so results are in ascending MsgServerTime with parts
     * attached.
     */
    private List<BaseChatMessage> query(WhereCondition condition, WhereCondition... more) {
        return withContents(session().queryBuilder(BaseChatMessage.class).where(condition, more)
                .orderAsc(BaseChatMessageDao.Properties.MsgServerTime).list());
    }

    public BaseChatMessage queryMessageByTableId(long tableId) {
        // Goes through query so parts are loaded too; the key is unique, so there is at most one
        // row.
        List<BaseChatMessage> list = query(BaseChatMessageDao.Properties.TableId.eq(tableId));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 会话的全部消息，按时间先后
     */
    public List<BaseChatMessage> queryAllMessagesById(String account, String conversationId) {
        return query(BaseChatMessageDao.Properties.Account.eq(account),
                BaseChatMessageDao.Properties.ConversationId.eq(conversationId));
    }

    /**
     * 会话中未读的消息
     */
    public List<BaseChatMessage> queryMessagesByConversationId(String account, String conversationId) {
        return query(BaseChatMessageDao.Properties.Account.eq(account),
                BaseChatMessageDao.Properties.ConversationId.eq(conversationId),
                BaseChatMessageDao.Properties.ReadStatus.eq(RuiXinEnum.ReadStatus.UNREAD.getValue()));
    }

    /**
     * 会话中含有文章 itemId 的消息
     */
    public BaseChatMessage queryMessage(String account, String conversationId, String itemId) {
        // Collects the group ids of every article row with this itemId; a message matches when its
        // PubsubMsgContents value is one of them.
        List<PubSubItemContent> items = session().queryBuilder(PubSubItemContent.class)
                .where(PubSubItemContentDao.Properties.ItemId.eq(itemId)).list();
        List<Long> groupIds = new ArrayList<>();
        for (PubSubItemContent item : items) {
            groupIds.add(item.getGroupId());
        }
        // No article with this itemId means no message can match, and it avoids running an empty
        // IN list.
        if (groupIds.isEmpty()) {
            return null;
        }
        List<BaseChatMessage> list = query(BaseChatMessageDao.Properties.Account.eq(account),
                BaseChatMessageDao.Properties.ConversationId.eq(conversationId),
                BaseChatMessageDao.Properties.PubsubMsgContents.in(groupIds));
        // With several matches the earliest by MsgServerTime is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 会话中最新的一条消息，没有时为 null
     */
    public BaseChatMessage queryLastMesasgeSummary(String account, String conversationId) {
        // Loads the whole conversation with parts and takes the last element, the latest because
        // query sorts ascending; the cost grows with the conversation's length.
        List<BaseChatMessage> list = queryAllMessagesById(account, conversationId);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Shared base for both pub-sub counts: this account's PUBSUB-type messages still marked
     * unread.
     */
    private QueryBuilder<BaseChatMessage> unreadPubsub(String account) {
        return session().queryBuilder(BaseChatMessage.class).where(BaseChatMessageDao.Properties.Account.eq(account),
                BaseChatMessageDao.Properties.MsgContentType.eq(RuixinMessage.MsgContentType.PUBSUB.getIndex()),
                BaseChatMessageDao.Properties.ReadStatus.eq(RuiXinEnum.ReadStatus.UNREAD.getValue()));
    }

    /**
     * 未读公众号消息数
     */
    public long queryPubsubUneadCount(String account) {
        // Counts in SQL without loading rows.
        return unreadPubsub(account).count();
    }

    /**
     * 关闭了通知的公众号中的未读消息数
     */
    public long queryPubsubUnreadCountBlocked(String account) {
        // Rows with NotificationEnabled equal to 0 are the muted conversations; their ids limit
        // the count.
        List<MsgNotificationEntity> blocked = session().queryBuilder(MsgNotificationEntity.class)
                .where(MsgNotificationEntityDao.Properties.Account.eq(account),
                        MsgNotificationEntityDao.Properties.NotificationEnabled.eq(0)).list();
        List<String> conversations = new ArrayList<>();
        for (MsgNotificationEntity entity : blocked) {
            conversations.add(entity.getConversationId());
        }
        // Returns 0 without querying when nothing is muted.
        if (conversations.isEmpty()) {
            return 0;
        }
        // A second where is ANDed to the base conditions; for example 5 unread pub-sub messages, 2
        // of them in muted conversations, gives 2.
        return unreadPubsub(account).where(BaseChatMessageDao.Properties.ConversationId.in(conversations)).count();
    }

    public boolean deleteMessage(BaseChatMessage message) {
        try {
            session().delete(message);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * All deletes run in one transaction, so a failure rolls back the whole batch and the
     * exception reaches the caller, unlike deleteMessage.
     */
    private void deleteAll(List<BaseChatMessage> list) {
        session().runInTx(() -> {
            for (BaseChatMessage message : list) {
                session().delete(message);
            }
        });
    }

    public void deleteMessagesById(String account, String conversationId) {
        deleteAll(session().queryBuilder(BaseChatMessage.class).where(BaseChatMessageDao.Properties.Account.eq(account),
                BaseChatMessageDao.Properties.ConversationId.eq(conversationId)).list());
    }

    public void deleteMessageByJid(String account, String conversationId) {
        // Alias of deleteMessagesById.
        deleteMessagesById(account, conversationId);
    }

    /**
     * 删除某个域(会话类型)的全部消息
     */
    public void deleteMessagesByDomain(String account, String domain) {
        // Same transaction rule as deleteAll, applied to every message of the account whose Domain
        // column equals domain.
        deleteAll(session().queryBuilder(BaseChatMessage.class).where(BaseChatMessageDao.Properties.Account.eq(account),
                BaseChatMessageDao.Properties.Domain.eq(domain)).list());
    }
}

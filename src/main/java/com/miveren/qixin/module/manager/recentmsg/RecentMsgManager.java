/*
 * Keeps the recent-conversation table. Each row holds one conversation's latest message and its
 * unread count. updateRecentMessage writes the row, optionally adds one unread, and posts an
 * UnReadNumEventBus so subscribers refresh. read zeroes a conversation's count, and getUnreadCount
 * sums all rows of the current user. Whether a conversation notifies is answered by
 * NotificationManager.
 */
package com.miveren.qixin.module.manager.recentmsg;

import com.miveren.qixin.module.eventbus.UnReadNumEventBus;
import com.miveren.qixin.module.manager.notification.NotificationManager;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.greendao.dao.RecentMessageDao;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话管理：收到消息时更新会话的最后一条消息和未读数，打开会话后设为已读
 */
public class RecentMsgManager extends RuixinBaseModuleManager {

    /**
     * A row must match both account and conversation id. The first match is returned, or null when
     * there is none.
     */
    public RecentMessage queryRecentMessageById(String account, String conversationId) {
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(RecentMessageDao.Properties.Account.eq(account));
        conditions.add(RecentMessageDao.Properties.ConversationId.eq(conversationId));
        List<RecentMessage> list = RecentMsgDBManager.getInstance(mContext).queryWithCondition(conditions);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * 保存会话的最后一条消息；unread 为 true 时未读数加一
     */
    public synchronized void updateRecentMessage(RecentMessage recentMessage, boolean unread) {
        // The row is written first because the increment is applied to the stored row, not to the
        // argument.
        insertOrUpdateRecentMessage(recentMessage);
        if (unread) {
            // Relies on the insert above leaving a row for this account and conversation. Example:
            // stored count 2 becomes 3.
            RecentMessage stored = queryRecentMessageById(recentMessage.getAccount(), recentMessage.getConversationId());
            stored.setUnreadCount(stored.getUnreadCount() + 1);
            RecentMsgDBManager.getInstance(mContext).updateEntity(stored);
        }
        // Posted whether or not unread was bumped, with a null payload.
        EventBus.getDefault().post(new UnReadNumEventBus(null));
    }

    /**
     * 会话设为已读（未读数清零）
     */
    public void read(String conversationId) {
        // Uses the manager's current userId, unlike queryRecentMessageById's explicit account.
        RecentMessage recentMessage = queryRecentMessageById(userId, conversationId);
        // No write and no event when there is no row or the count is already 0.
        if (recentMessage != null && recentMessage.getUnreadCount() != 0) {
            recentMessage.setUnreadCount(0);
            RecentMsgDBManager.getInstance(mContext).updateEntity(recentMessage);
            EventBus.getDefault().post(new UnReadNumEventBus(null));
        }
    }

    /**
     * 会话的未读数之和
     */
    public int getUnreadCount() {
        int count = 0;
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(RecentMessageDao.Properties.Account.eq(userId));
        List<RecentMessage> list = RecentMsgDBManager.getInstance(mContext).queryWithCondition(conditions);
        // A null query result counts as no rows, giving 0.
        for (RecentMessage recentMessage : list == null ? new ArrayList<RecentMessage>() : list) {
            count += recentMessage.getUnreadCount();
        }
        return count;
    }

    /**
     * 会话是否提醒（免打扰时为 false）
     */
    public boolean isSendNotification(String conversationId) {
        return NotificationManager.getInstance(mContext).isNotificationSender(conversationId);
    }
}

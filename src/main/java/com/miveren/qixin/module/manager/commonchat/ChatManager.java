/*
 * Sends and receives one-to-one and group chat messages through the inherited im engine and keeps
 * the local message table and the recent-conversation list in step. Incoming messages pass the
 * domain filter, and MessageProcessor then picks the read-sync, revoke or new-message branch from
 * the event string. New messages are built by create from the data JSON, stored, written to the
 * recent list, handed to the group manager or to the cached Chat, and notified when that chat is
 * not open. Sending stores the row as SENDING first and updates its status from the im callback.
 */
package com.miveren.qixin.module.manager.commonchat;

import android.app.PendingIntent;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.module.manager.notification.NotificationManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.impl.RongMessageBody;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.entity.ShareContent;
import com.miveren.qixin.storage.db.entity.TextContent;
import com.miveren.qixin.storage.db.entity.VCardContent;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.rfutils.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 单聊与群聊消息的收发：消息体为 {domain, event, data}，data 为消息内容加 "msgType"；
 * 收发的消息都存入消息表，并更新最近会话。单聊会话由 getChat 取得。
 */
public class ChatManager extends RuixinBaseModuleManager {

    private static final String TAG = "ChatManager";
    /**
     * Message and revoke event names are this prefix followed by the message domain. For a domain
     * d, a new message carries "message@d" and a revoke carries "revoke@d".
     */
    private static final String EVENT_MESSAGE = "message@";
    private static final String EVENT_REVOKE = "revoke@";
    /**
     * This event name has no domain suffix, so MessageProcessor matches it for either domain and
     * tests it before the domain-built names.
     */
    private static final String EVENT_SYNC = "ConversationQuitEvent@commonEvent";

    /**
     * Holds one Chat per target id, created by the first getChat call and never removed here.
     * MessageProcessor reads it to decide whether a one-to-one conversation is open.
     */
    private final Map<String, Chat> chats = new ConcurrentHashMap<>();

    /**
     * 与 targetId 的单聊会话
     */
    public IChat getChat(String targetId) {
        // Locking the map makes the get-then-put a single step, so two threads asking for the same
        // id receive the same Chat object.
        synchronized (chats) {
            Chat chat = chats.get(targetId);
            if (chat == null) {
                chat = new Chat(targetId, this);
                chats.put(targetId, chat);
            }
            return chat;
        }
    }

    @Override
    protected IMessageFilter<RuixinMessage> normalMessageFilter() {
        // Only messages in the chat or group domain pass this filter, so messages in any other
        // domain never reach MessageProcessor.
        return message -> RuixinMessage.ChatType.CHAT.getDomain().equals(message.getMsgBody().getDomain())
                || RuixinMessage.ChatType.GROUP.getDomain().equals(message.getMsgBody().getDomain());
    }

    @Override
    protected void MessageProcessor(RuixinMessage message) {
        // Messages that arrive while userId is null are dropped. Every stored row and recent entry
        // is keyed by userId.
        if (userId == null) {
            return;
        }
        String domain = message.getMsgBody().getDomain();
        String event = message.getMsgBody().getEvent();
        JSONObject data = JSON.parseObject(message.getMsgBody().getData());
        boolean group = RuixinMessage.ChatType.GROUP.getDomain().equals(domain);
        // For a group message the conversation is the group in the to field. For a one-to-one
        // message it is the other party in the from field.
        String conversationId = group ? message.getTo() : message.getFrom();
        if (EVENT_SYNC.equals(event)) {
            // The conversation to mark as read comes from the data's conversationId field, not
            // from the sender.
            RuixinInstance.getInstance().getRecentMsgManager().read(data.getString("conversationId"));
        } else if ((EVENT_REVOKE + domain).equals(event)) {
            BaseChatMessage revoked = findByMessageId(conversationId, data.getString("messageId"));
            // A revoke applies only when its sender is also the sender of the stored message, so
            // one member cannot withdraw another's message. If the message is not found or the
            // sender is null, nothing changes.
            if (revoked != null && message.getFrom() != null && message.getFrom().equals(revoked.getFromId())) {
                // The row is kept and only its type changes to REVOKE, so it stays in the history.
                revoked.setMsgType(RuixinMessage.MsgType.REVOKE);
                updateSingleMessage(revoked);
                // Only one-to-one chats pass the revoke to their Chat. A group revoke updates the
                // table only.
                if (!group) {
                    ((Chat) getChat(conversationId)).onRevoke(revoked);
                }
            }
        } else if ((EVENT_MESSAGE + domain).equals(event)) {
            BaseChatMessage chatMessage = create(conversationId, domain, RuixinMessage.MsgType.setValue(data.getIntValue("msgType")), data);
            // The sender's message id is stored so that a later revoke can find this row through
            // findByMessageId.
            chatMessage.setMessageId(message.getMsgBody().getMsgId());
            chatMessage.setFromId(message.getFrom());
            chatMessage.setToId(message.getTo());
            // This replaces the local time that create wrote with the message's server time.
            chatMessage.setMsgServerTime(message.getMsgServerTime());
            chatMessage.setDirection(RuixinMessage.Direction.RECEIVE);
            chatMessage.setMsgStatus(RuixinMessage.MsgStatus.RECEIVED);
            chatMessage.setReadStatus(RuiXinEnum.ReadStatus.UNREAD);
            // insertOrUpdateMessage returns the table id. Keeping it on the message lets later
            // updates and events refer to the row.
            chatMessage.setTableId(BaseChatMsgDBManager.getInstance(mContext).insertOrUpdateMessage(chatMessage));
            // Group messages never look in the chats cache, so open is false for every group
            // message. Each one is therefore stored as unread and goes to notify.
            Chat chat = group ? null : chats.get(conversationId);
            boolean open = chat != null && chat.isOpen();
            // The recent entry is counted as unread unless a Chat for this sender exists and is
            // open.
            saveRecent(chatMessage, group, !open);
            if (group) {
                RuixinInstance.getInstance().getGroupManager().process(chatMessage);
            } else if (chat != null) {
                chat.process(chatMessage);
            }
            // A message to an open chat raises no notification. For all other messages, notify
            // still checks its own switches.
            if (!open) {
                notify(chatMessage);
            }
        }
    }

    private BaseChatMessage findByMessageId(String conversationId, String messageId) {
        // Scans every stored message of the conversation for the current user in order. A row with
        // a null messageId never matches.
        for (BaseChatMessage m : queryMessagesByJid(conversationId)) {
            if (m.getMessageId() != null && m.getMessageId().equals(messageId)) {
                return m;
            }
        }
        return null;
    }

    /**
     * 按消息类型把 json 的内容放入消息
     */
    private BaseChatMessage create(String conversationId, String domain, RuixinMessage.MsgType type, JSONObject json) {
        // Fills the header shared by every type. The time is local "now", and callers overwrite it
        // with the server time once it is known.
        BaseChatMessage message = new BaseChatMessage();
        message.setAccount(userId);
        message.setConversationId(conversationId);
        message.setDomain(domain);
        message.setMsgType(type);
        message.setMsgServerTime(TimeManager.getInstance().getCurrentTimeMillis());
        // msgType selects which content object is filled from the JSON. For example, TEXT with
        // {"text":"hi"} gives a TextContent holding "hi". IMAGE, FILE, VOICE and VIDEO share
        // FileContent, with "duration" stored as fileInfo. Other types get no content object.
        switch (type) {
            case TEXT:
                TextContent text = new TextContent();
                text.setMessageText(json.getString("text"));
                message.setTextMsgContent(text);
                break;
            case VCARD:
                VCardContent vCard = new VCardContent();
                vCard.setVcardJid(json.getString("shareUserId"));
                message.setVCardMsgContent(vCard);
                break;
            case SHARE:
                ShareContent share = new ShareContent();
                share.setShareTitle(json.getString("title"));
                share.setShareSummary(json.getString("summary"));
                share.setShareUrl(json.getString("url"));
                share.setImageUrl(json.getString("imageUrl"));
                share.setSubAppId(json.getString("subAppId"));
                share.setSubAppEntityId(json.getString("subAppEntityId"));
                share.setMediumType(json.getString("mediumType"));
                message.setShareMsgContent(share);
                break;
            case IMAGE:
            case FILE:
            case VOICE:
            case VIDEO:
                FileContent file = new FileContent();
                file.setFileUri(json.getString("fileURL"));
                file.setFileName(json.getString("fileName"));
                file.setFileId(json.getString("fileId"));
                file.setFileSize(json.getString("fileSize"));
                file.setFilePath(json.getString("filePath"));
                file.setFileInfo(json.getString("duration"));
                message.setFileMsgContent(file);
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * 由消息内容还原发送时的 json（重发用）
     */
    private static JSONObject toJson(BaseChatMessage message) {
        // Each content object that is present writes back the same keys create reads, so
        // reSendMessage gives send a JSON object with the original shape. send adds msgType
        // afterwards.
        JSONObject json = new JSONObject();
        if (message.getTextMsgContent() != null) {
            json.put("text", message.getTextMsgContent().getMessageText());
        }
        if (message.getVCardMsgContent() != null) {
            json.put("shareUserId", message.getVCardMsgContent().getVcardJid());
        }
        ShareContent share = message.getShareMsgContent();
        if (share != null) {
            json.put("title", share.getShareTitle());
            json.put("summary", share.getShareSummary());
            json.put("url", share.getShareUrl());
            json.put("imageUrl", share.getImageUrl());
            json.put("subAppId", share.getSubAppId());
            json.put("subAppEntityId", share.getSubAppEntityId());
            json.put("mediumType", share.getMediumType());
        }
        FileContent file = message.getFileMsgContent();
        if (file != null) {
            json.put("fileURL", file.getFileUri());
            json.put("fileName", file.getFileName());
            json.put("fileId", file.getFileId());
            json.put("fileSize", file.getFileSize());
            json.put("filePath", file.getFilePath());
            json.put("duration", file.getFileInfo());
        }
        return json;
    }

    private String summary(BaseChatMessage message) {
        // This text feeds both the recent list and the notification body. VIDEO and any type not
        // listed produce an empty string.
        switch (message.getMsgType()) {
            case TEXT:
                return message.getTextMsgContent().getMessageText();
            case IMAGE:
                return mContext.getString(R.string.chat_summary_image);
            case VOICE:
                return mContext.getString(R.string.chat_summary_voice);
            case FILE:
                return mContext.getString(R.string.chat_summary_file);
            case VCARD:
                return mContext.getString(R.string.chat_summary_vcard);
            case SHARE:
                return mContext.getString(R.string.chat_summary_share);
            default:
                return "";
        }
    }

    private void saveRecent(BaseChatMessage message, boolean group, boolean unread) {
        RecentMessage recentMessage = new RecentMessage();
        recentMessage.setAccount(userId);
        recentMessage.setConversationId(message.getConversationId());
        // The name is set to the conversation id because no display name is looked up here.
        recentMessage.setConversationName(message.getConversationId());
        recentMessage.setChatType(group ? RuixinMessage.ChatType.GROUP.getIndex() : RuixinMessage.ChatType.CHAT.getIndex());
        recentMessage.setLastMsgText(summary(message));
        recentMessage.setLastMsgTime(message.getMsgServerTime());
        RuixinInstance.getInstance().getRecentMsgManager().updateRecentMessage(recentMessage, unread);
    }

    /**
     * 系统通知：全局消息开关、会话免打扰、"all" 与 "offline" 通知开关
     */
    private void notify(BaseChatMessage message) {
        // Nothing is shown when the global message switch is off or the recent-message manager
        // turns off notification for this conversation.
        if (!RuixinInstance.getInstance().getNotificationSender().isMessage()
                || !RuixinInstance.getInstance().getRecentMsgManager().isSendNotification(message.getConversationId())) {
            return;
        }
        NotificationManager notificationManager = NotificationManager.getInstance(mContext);
        // isSender stays false unless the "all" switch is on, in which case it follows the
        // IM-message notification setting.
        Boolean isSender = false;
        if (notificationManager.isNotificationSender("all")) {
            isSender = notificationManager.isIMMessageNotification();
        }
        Intent intent = new Intent();
        // The chat screen is named by a string, so renaming that activity class breaks the
        // notification tap without any compile error.
        intent.setClassName(mContext, "com.miveren.qixin.ui.activity.RuiXinCommonChatActivity");
        intent.putExtra("username", message.getConversationId());
        intent.putExtra("displayName", message.getConversationId());
        // The request code and the notification id both use conversationId.hashCode(). Each
        // conversation therefore keeps a single notification that is replaced by newer messages,
        // and FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, message.getConversationId().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RuixinInstance.getInstance().getNotificationSender().createNotification(message.getConversationId().hashCode(), isSender,
                mContext, message.getFromId(), summary(message), null, R.drawable.ic_launcher_small,
                message.getMsgServerTime(), true, contentIntent);
    }

    // ---------------------------------------------------------------- 发送

    /**
     * 保存并发送一条消息；group 为 true 时发往群
     */
    public void send(String target, boolean group, RuixinMessage.MsgType type, JSONObject json, IProcessListener<BaseChatMessage> listener) {
        String domain = group ? RuixinMessage.ChatType.GROUP.getDomain() : RuixinMessage.ChatType.CHAT.getDomain();
        BaseChatMessage message = create(target, domain, type, json);
        // This random id is the messageId the receiver stores and a later revoke refers to.
        message.setMessageId(UUID.randomUUID().toString());
        message.setFromId(userId);
        message.setToId(target);
        message.setDirection(RuixinMessage.Direction.SEND);
        // A sent message is marked read, so it never adds to an unread count.
        message.setReadStatus(RuiXinEnum.ReadStatus.READ);
        send(message, json, listener);
    }

    private void send(BaseChatMessage message, JSONObject json, IProcessListener<BaseChatMessage> listener) {
        boolean group = RuixinMessage.ChatType.GROUP.getDomain().equals(message.getDomain());
        // The row is written as SENDING before the im call so that it exists and shows progress
        // whatever the outcome. The callbacks then update the same object, which keeps its
        // tableId.
        message.setMsgStatus(RuixinMessage.MsgStatus.SENDING);
        message.setTableId(BaseChatMsgDBManager.getInstance(mContext).insertOrUpdateMessage(message));
        // An entry for the user's own message is never unread.
        saveRecent(message, group, false);
        // This puts msgType into the caller's own JSON object, which is then serialised as the
        // message data.
        json.put("msgType", message.getMsgType().getIndex());
        RuixinMessage ruixinMessage = new RuixinMessage();
        ruixinMessage.setFrom(userId);
        ruixinMessage.setTo(message.getConversationId());
        ruixinMessage.setMsgBody(new RongMessageBody(message.getDomain(), EVENT_MESSAGE + message.getDomain(),
                message.getMessageId(), json.toJSONString()));
        im.sendMessage(ruixinMessage, message.getConversationId(), null, group ? RuixinMessage.RuixinConversationType.GROUP
                : RuixinMessage.RuixinConversationType.PRIVATE, new IProcessListener<RuixinMessage>() {
            @Override
            public void onProgress(long current, long total, boolean isDone) {
            }

            @Override
            public void onResult(RuixinMessage result) {
                message.setMsgStatus(RuixinMessage.MsgStatus.SENDSUCCESS);
                // The server time from the im result replaces the local send time.
                message.setMsgServerTime(result.getMsgServerTime());
                updateSingleMessage(message);
                if (listener != null) {
                    listener.onResult(message);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On failure only the status changes to SENDFAILED. The row stays for
                // reSendMessage, and the listener receives the im error code unchanged.
                message.setMsgStatus(RuixinMessage.MsgStatus.SENDFAILED);
                updateSingleMessage(message);
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    /**
     * These three wrappers send one-to-one. The type argument, not the method name, decides which
     * content create builds.
     */
    public void sendTextMessage(String target, RuixinMessage.MsgType type, JSONObject json, IProcessListener<BaseChatMessage> listener) {
        send(target, false, type, json, listener);
    }

    public void sendVcardMessage(String target, RuixinMessage.MsgType type, JSONObject json, IProcessListener<BaseChatMessage> listener) {
        send(target, false, type, json, listener);
    }

    public void sendShareLinkMessage(String target, RuixinMessage.MsgType type, JSONObject json, IProcessListener<BaseChatMessage> listener) {
        send(target, false, type, json, listener);
    }

    public void sendFileMessage(String target, RuixinMessage.MsgType type, JSONObject json, RuiXinEnum.FileType fileType,
                                boolean sendOriginalFile, IProcessListener<BaseChatMessage> listener) {
        // This overload always sends one-to-one.
        sendFileMessage(target, false, type, json, fileType, listener);
    }

    /**
     * 先上传本地文件（json 的 fileURL），再以服务器的文件 id 和下载地址发送
     */
    public void sendFileMessage(String target, boolean group, RuixinMessage.MsgType type, JSONObject json, RuiXinEnum.FileType fileType,
                         IProcessListener<BaseChatMessage> listener) {
        // On entry, fileURL in json must be the local file. Once the upload succeeds it is
        // replaced by the server's download URL, fileId is added, and the normal send runs. If the
        // upload fails, no table row is created.
        RuixinInstance.getInstance().getFileManager().uploadFile(json.getString("fileURL"), type, fileType, target,
                new IProcessListener<String>() {
                    @Override
                    public void onProgress(long current, long total, boolean isDone) {
                        if (listener != null) {
                            listener.onProgress(current, total, isDone);
                        }
                    }

                    @Override
                    public void onResult(String result) {
                        // The upload result is parsed as JSON. Its file_id and download_url fields
                        // become the message's fileId and fileURL.
                        JSONObject file = JSON.parseObject(result);
                        json.put("fileId", file.getString("file_id"));
                        json.put("fileURL", file.getString("download_url"));
                        send(target, group, type, json, listener);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                    }
                });
    }

    /**
     * 撤回自己发出的消息（json 的 revokeId 为消息表 id），对方按消息 id 撤回
     */
    public void sendRevokeMessage(String target, JSONObject json, IProcessListener<Boolean> listener) {
        // revokeId must be a numeric string. Long.parseLong throws NumberFormatException
        // otherwise, and nothing here catches it.
        BaseChatMessage message = querySingleMessageByTableId(Long.parseLong(json.getString("revokeId")));
        if (message == null) {
            if (listener != null) {
                listener.onError(-1, "no message");
            }
            return;
        }
        // The receiver's findByMessageId matches this id, which is the one generated when the
        // message was sent.
        json.put("messageId", message.getMessageId());
        RuixinMessage ruixinMessage = new RuixinMessage();
        ruixinMessage.setFrom(userId);
        ruixinMessage.setTo(target);
        // The revoke message gets its own new UUID, while the target message's id travels inside
        // the data.
        ruixinMessage.setMsgBody(new RongMessageBody(message.getDomain(), EVENT_REVOKE + message.getDomain(),
                UUID.randomUUID().toString(), json.toJSONString()));
        // Whether this is a group comes from the stored message's domain, not from target.
        boolean group = RuixinMessage.ChatType.GROUP.getDomain().equals(message.getDomain());
        im.sendMessage(ruixinMessage, target, null, group ? RuixinMessage.RuixinConversationType.GROUP
                : RuixinMessage.RuixinConversationType.PRIVATE, new IProcessListener<RuixinMessage>() {
            @Override
            public void onProgress(long current, long total, boolean isDone) {
            }

            @Override
            public void onResult(RuixinMessage result) {
                // The local row becomes REVOKE only after the im send succeeds. On error it is
                // left unchanged.
                message.setMsgType(RuixinMessage.MsgType.REVOKE);
                updateSingleMessage(message);
                if (listener != null) {
                    listener.onResult(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    public void reSendMessage(BaseChatMessage message, IProcessListener<BaseChatMessage> listener) {
        // The JSON is rebuilt from the stored content. The message keeps its messageId and
        // tableId, so the same row goes back to SENDING and the receiver sees the same id.
        send(message, toJson(message), listener);
    }

    /**
     * 会话已读的同步消息（发给自己的其他设备）
     */
    public void sendSyncMessage(String conversationId) {
        // This always uses the chat domain and the fixed sync event, which MessageProcessor
        // matches whatever the domain.
        sendSYNCMessage(conversationId, RuixinMessage.ChatType.CHAT.getDomain(), EVENT_SYNC);
    }

    public boolean isReady() {
        return im != null && im.isReady();
    }

    // ---------------------------------------------------------------- 本地消息与草稿

    public boolean deleteSingleMessage(BaseChatMessage message) {
        return BaseChatMsgDBManager.getInstance(mContext).deleteMessage(message);
    }

    public boolean updateSingleMessage(BaseChatMessage message) {
        return BaseChatMsgDBManager.getInstance(mContext).updateMessage(message);
    }

    public List<BaseChatMessage> queryMessagesByJid(String jid) {
        // Returns every stored message of the conversation for the current user.
        return BaseChatMsgDBManager.getInstance(mContext).queryAllMessagesById(userId, jid);
    }

    public List<BaseChatMessage> queryMessageReverseByJid(String jid) {
        // The list is copied before reversing so that the list from the database manager is not
        // changed.
        List<BaseChatMessage> list = new ArrayList<>(queryMessagesByJid(jid));
        Collections.reverse(list);
        return list;
    }

    public BaseChatMessage querySingleMessageByTableId(long tableId) {
        return BaseChatMsgDBManager.getInstance(mContext).queryMessageByTableId(tableId);
    }

    public String getDraftText(String conversationId) {
        RecentMessage recentMessage = RuixinInstance.getInstance().getRecentMsgManager().queryRecentMessageById(userId, conversationId);
        return recentMessage == null ? null : recentMessage.getDraftText();
    }

    public void saveDraftText(String conversationId, String draftText, String recentText) {
        RecentMessage recentMessage = RuixinInstance.getInstance().getRecentMsgManager().queryRecentMessageById(userId, conversationId);
        // Saving a draft for a conversation with no history creates a one-to-one recent entry
        // timestamped now.
        if (recentMessage == null) {
            recentMessage = new RecentMessage();
            recentMessage.setAccount(userId);
            recentMessage.setConversationId(conversationId);
            recentMessage.setConversationName(conversationId);
            recentMessage.setChatType(RuixinMessage.ChatType.CHAT.getIndex());
            recentMessage.setLastMsgTime(TimeManager.getInstance().getCurrentTimeMillis());
        }
        recentMessage.setDraftText(draftText);
        recentMessage.setLastMsgText(recentText);
        insertOrUpdateRecentMessage(recentMessage);
    }

    // ---------------------------------------------------------------- 下载

    public String getDownloadDir(RuiXinEnum.FileType fileType) {
        // Builds a per-user, per-type folder. For example, userId "u1" with FILE_TYPE_IMAGE gives
        // <filesDir>/u1/file_type_image/. The trailing separator lets callers append a file name
        // directly.
        File dir = new File(mContext.getFilesDir(), userId + File.separator + fileType.name().toLowerCase());
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public void downloadHDImage(String fileId, IProcessListener<File> listener) {
        // HD images are saved in the image folder under the name fileId, with the URL derived from
        // fileId.
        downloadFile(fileId, null, getDownloadDir(RuiXinEnum.FileType.FILE_TYPE_IMAGE), null,
                RuiXinEnum.FileType.FILE_TYPE_IMAGE, true, listener);
    }

    /**
     * 下载到 saveDir 下，文件名为 optionFileId（为空时用 fileId）；url 为空时由文件 id 得出
     */
    public void downloadFile(String fileId, String url, String saveDir, String optionFileId, RuiXinEnum.FileType fileType,
                             boolean isHD, IProcessListener<File> listener) {
        // Only the last path part becomes the file name. For example, optionFileId "a/b.jpg" gives
        // "b.jpg". A null or empty optionFileId falls back to fileId.
        String name = new File(optionFileId == null || optionFileId.isEmpty() ? fileId : optionFileId).getName();
        // A null or empty url is replaced by the file manager's download URL for fileId.
        RuixinInstance.getInstance().getFileManager().downloadFile(url == null || url.isEmpty()
                ? RuixinInstance.getInstance().getFileManager().getDownloadUrl(fileId) : url, new File(saveDir, name), listener);
        LogUtils.d(TAG, "download " + fileId + " to " + saveDir);
    }
}

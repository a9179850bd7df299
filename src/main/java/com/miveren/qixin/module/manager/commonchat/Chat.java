/*
 * Binds one conversation, named by the target id, to the shared ChatManager. Most calls forward to
 * that manager, and each send builds a fastjson payload whose keys depend on the message kind.
 * open and close toggle an active flag, and process posts an EventBus ADD event for an incoming
 * message only while the flag is set. close also marks the conversation's recent entry read and
 * sends a sync command, so it belongs at the end of each UI session.
 */
package com.miveren.qixin.module.manager.commonchat;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.module.eventbus.ChatActionType;
import com.miveren.qixin.module.eventbus.ChatEvent;
import com.miveren.qixin.module.eventbus.CommonChatEventBus;
import com.miveren.qixin.module.eventbus.EventType;
import com.miveren.qixin.module.manager.recentmsg.RecentMsgManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.service.aidl.bean.ShareBean;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.qixin.utils.interfaces.OnNotify;
import com.miveren.rfutils.utils.EmptyUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Chat implements IChat {

    /**
     * Starts false, is set by open and cleared by close; process reads it to decide whether the UI
     * is told about a new message.
     */
    private boolean mUIIsActive;
    private ChatManager manager;
    private Context mContext;
    /**
     * Holds at most one listener: addNotifyListener replaces any previous one and
     * removeNotifyListener drops it.
     */
    private OnNotify<BaseChatMessage> notifier = null;
    private RecentMsgManager recentMsgManager;
    private String mTargetId;

    public Chat(String targetId, ChatManager manager) {
        mTargetId = targetId;
        this.manager = manager;
        mUIIsActive = false;
        // Taken from the global instance once at construction; close uses it to mark this target's
        // recent message read.
        recentMsgManager = RuixinInstance.getInstance().getRecentMsgManager();
    }

    @Override
    public void process(BaseChatMessage msg) {
        // When no UI is open the message is not posted at all; the event carries the message's
        // table id so subscribers can find the stored row.
        if (mUIIsActive) {
            ChatEvent chatEvent = new ChatEvent(ChatActionType.ADD, -1);
            CommonChatEventBus commonChatEventBus = new CommonChatEventBus(EventType.SUCCESS
                    , chatEvent, msg.getTableId());
            EventBus.getDefault().post(commonChatEventBus);
        }
    }

    @Override
    public boolean deleteSingleMessage(BaseChatMessage msg) {
        return manager.deleteSingleMessage(msg);
    }

    @Override
    public boolean updateSingleMessage(BaseChatMessage msg) {
        return manager.updateSingleMessage(msg);
    }

    @Override
    public void downloadHDImage(String fileId, String fileUrl, String fileName
            , RuiXinEnum.FileType type, IProcessListener<File> processListener) {
        // Only fileId and the listener reach the manager; the URL, name and type arguments are not
        // passed on.
        manager.downloadHDImage(fileId, processListener);
    }

    @Override
    public void downLoadFileManual(String fileId, String optionFileId, String downloadURL,
                                   RuiXinEnum.FileType fileType, String saveFilePath, String fileSize,
                                   IProcessListener<File> processListener) {
        // Note the manager's argument order: fileId, URL, save path, then optionFileId and type.
        // The fileSize argument is not forwarded.
        manager.downloadFile(fileId, downloadURL, saveFilePath, optionFileId, fileType
                , false, processListener);
    }

    @Override
    public void downLoadFileManual(String fileId, String optionFileId, String downloadURL,
                                   RuiXinEnum.FileType fileType, String fileSize, IProcessListener<File>
                                           processListener) {
        // Same as the overload above, but the save directory comes from the manager for the given
        // file type instead of from the caller.
        manager.downloadFile(fileId, downloadURL, manager.getDownloadDir(fileType), optionFileId, fileType
                , false, processListener);
    }

    @Override
    public void onRevoke(BaseChatMessage baseChatMessage) {
        //撤回
        ChatEvent chatEvent = new ChatEvent(ChatActionType.REVOKE, -1);
        CommonChatEventBus commonChatEventBus = new CommonChatEventBus(EventType.SUCCESS
                , chatEvent, baseChatMessage.getTableId());
        EventBus.getDefault().post(commonChatEventBus);
    }

    @Override
    public void addNotifyListener(OnNotify<BaseChatMessage> listener) {
        notifier = listener;
    }

    @Override
    public void removeNotifyListener() {
        notifier = null;
    }

    @Override
    public boolean isReady() {
        // A null manager counts as not ready instead of throwing.
        return manager != null && manager.isReady();
    }

    @Override
    public void close() {
        // The context and flag are cleared first, so any process call after this posts nothing;
        // then this target is marked read and a sync is sent for it.
        mContext = null;
        mUIIsActive = false;
        recentMsgManager.read(mTargetId);  //将最近消息设为已读
        //发送同步命令
        manager.sendSyncMessage(mTargetId);
    }

    @Override
    public void open(Context context) {
        mContext = context;
        mUIIsActive = true;
    }

    /**
     * Package-private, so only classes in this package can ask whether the conversation UI is
     * open.
     */
    boolean isOpen() {
        return mUIIsActive;
    }

    @Override
    public String getTargetId() {
        return mTargetId;
    }

    @Override
    public String getDraftText() {
        return manager.getDraftText(mTargetId);
    }

    @Override
    public void saveNoSendMessage(String draftText, String recentText) {
        manager.saveDraftText(mTargetId, draftText, recentText);
    }

    @Override
    public void sendMessage(String msgContent) {
        //发送普通文本
        JSONObject json = new JSONObject();
        json.put("text", msgContent);
        // Text is sent under the "text" key with no progress listener.
        manager.sendTextMessage(mTargetId, RuixinMessage.MsgType.TEXT, json, null);
    }

    @Override
    public void shareVcard(String userId) {
        //分享名片
        JSONObject json = new JSONObject();
        // A business card carries only the shared user's id under "shareUserId".
        json.put("shareUserId", userId);
        manager.sendVcardMessage(mTargetId, RuixinMessage.MsgType.VCARD, json, null);
    }

    @Override
    public void shareLink(ShareBean shareBean) {
        //分享链接
        JSONObject json = new JSONObject();
        json.put("imageUrl", shareBean.getSharePic());
        json.put("url", shareBean.getShareLink());
        json.put("title", shareBean.getShareTitle());
        json.put("summary", shareBean.getShareSummary());
        // nodeId and itemId both take the share message id.
        json.put("nodeId", shareBean.getShareMessageId());
        json.put("itemId", shareBean.getShareMessageId());
        json.put("subAppId", shareBean.getShareSubAppId());
        json.put("subAppEntityId", shareBean.getShareSubAppentityId());
        json.put("mediumType", shareBean.getShareMediumType());
        json.put("enableOuterShare", Integer.valueOf(shareBean.getEnableOuterShare()));

        manager.sendShareLinkMessage(mTargetId, RuixinMessage.MsgType.SHARE, json, null);
        // The link goes out first and the comment follows as a separate text message through
        // sendMessage, so the two arrive as two messages in that order.
        if (EmptyUtils.isNotEmpty(shareBean.getShareMessage())) {
            //带评论的分享，发送普通文本
            sendMessage(shareBean.getShareMessage());
        }
    }

    @Override
    public void sendImage(String imagePath, IProcessListener<BaseChatMessage> processListener) {
        // The short form always sends a compressed image, never the original file.
        sendImage(false, imagePath, processListener);
    }

    @Override
    public void sendImage(boolean sendOriginalFile, String imagePath, IProcessListener<BaseChatMessage> processListener) {
        //发送图片消息
        JSONObject json = new JSONObject();
        json.put("fileURL", imagePath);
        manager.sendFileMessage(mTargetId, RuixinMessage.MsgType.IMAGE, json,
                RuiXinEnum.FileType.FILE_TYPE_IMAGE, sendOriginalFile, processListener);
    }

    @Override
    public void sendFile(String filePath, String fileName, int seconds, String fileFormat, IProcessListener<BaseChatMessage> processListener) {
        JSONObject json = new JSONObject();
        json.put("fileURL", filePath);
        json.put("fileName", fileName);
        json.put("fileId", filePath);
        json.put("fileSize", fileFormat);
        // The directory part keeps its trailing separator, e.g. "/sdcard/docs/a.pdf" gives
        // "/sdcard/docs/". A path with no "/" makes lastIndexOf return -1, and substring(0, -1)
        // throws. fileURL and fileId both carry the path, fileSize carries fileFormat, and seconds
        // is not used.
        json.put("filePath", filePath.substring(0, filePath.lastIndexOf("/")) + File.separator);
        manager.sendFileMessage(mTargetId, RuixinMessage.MsgType.FILE, json,
                RuiXinEnum.FileType.FILE_TYPE_LOCAL_FILE, false, processListener);
    }

    @Override
    public void sendFileQualifiedPath(String filePath, String fileName, int seconds, String fileFormat, IProcessListener<BaseChatMessage> processListener) {
        JSONObject json = new JSONObject();
        json.put("fileURL", filePath);
        json.put("fileName", fileName);
        json.put("fileId", filePath);
        json.put("fileSize", fileFormat);
        // Differs from sendFile only here: filePath holds the full path unchanged, so a path
        // without "/" is accepted.
        json.put("filePath", filePath);
        manager.sendFileMessage(mTargetId, RuixinMessage.MsgType.FILE, json,
                RuiXinEnum.FileType.FILE_TYPE_LOCAL_FILE, false, processListener);
    }

    @Override
    public void sendVoice(String voicePath, String duration, IProcessListener<BaseChatMessage> processListener) {
        //发送语音消息
        JSONObject json = new JSONObject();
        json.put("fileURL", voicePath);
        // The duration string is stored under both "fileSize" and "duration".
        json.put("fileSize", duration);
        json.put("duration", duration);
        manager.sendFileMessage(mTargetId, RuixinMessage.MsgType.VOICE, json,
                RuiXinEnum.FileType.FILE_TYPE_VOICE, false, processListener);
    }

    @Override
    public void revokeMessage(String msgTableId, IProcessListener<Boolean> processListener) {
        JSONObject json = new JSONObject();
        // The message to revoke is named by its table id under "revokeId"; the revoke is sent to
        // this conversation's target.
        json.put("revokeId", msgTableId);
        manager.sendRevokeMessage(mTargetId, json, processListener);
    }

    @Override
    public List<BaseChatMessage> queryMessagesByJid(String fromJid, boolean isForward) {
        // isForward selects the manager's reverse-order query; otherwise the plain per-jid query
        // is used.
        if (isForward) {
            return manager.queryMessageReverseByJid(fromJid);
        } else {
            return manager.queryMessagesByJid(fromJid);
        }
    }

    @Override
    public BaseChatMessage queryMessageByTableId(long tableId) {
        return manager.querySingleMessageByTableId(tableId);
    }

    @Override
    public void reSendMessage(BaseChatMessage chatMessage) {
        // Resends with no progress listener, so the caller learns the outcome only through events.
        manager.reSendMessage(chatMessage, null);
    }
}

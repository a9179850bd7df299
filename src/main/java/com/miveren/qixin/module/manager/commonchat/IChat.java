/*
 * Defines the per-conversation contract that Chat implements: receiving and revoking messages, the
 * open and close lifecycle, drafts, sends of each message kind, file downloads and message
 * queries. Each send is scoped to one target id fixed by the implementation. sendMessage carries a
 * StatisticInfo annotation with the key "sendMessage".
 */
package com.miveren.qixin.module.manager.commonchat;

import android.content.Context;

import com.miveren.qixin.module.manager.proxy.StatisticInfo;
import com.miveren.qixin.service.service.aidl.bean.ShareBean;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.qixin.utils.interfaces.OnNotify;

import java.io.File;
import java.util.List;

/**
 * Callers are expected to call open when the conversation UI appears and close when it leaves,
 * because the implementation uses these to gate events and to mark messages read.
 */
public interface IChat {

    //核心消息传输
    void process(BaseChatMessage msg);

    //消息缓存
    boolean deleteSingleMessage(BaseChatMessage msg);

    boolean updateSingleMessage(BaseChatMessage msg);

    /**
     * Downloads the full-resolution image for a message's file id and reports the resulting File
     * through the listener.
     */
    void downloadHDImage(String fileId, String fileName, String url, RuiXinEnum.FileType type, IProcessListener<File> processListener);

    /**
     * This overload lets the caller choose where the file is saved.
     */
    void downLoadFileManual(String fileId, String optionFileId,
                            String downloadURL, RuiXinEnum.FileType fileType, String saveFilePath, String fileSize, IProcessListener<File> processListener);

    /**
     * This overload leaves the save directory to the implementation, based on fileType.
     */
    void downLoadFileManual(String fileId, String optionFileId,
                            String downloadURL, RuiXinEnum.FileType fileType, String fileSize, IProcessListener<File> processListener);

    //撤回
    void onRevoke(BaseChatMessage baseChatMessage);

    //监听
    void addNotifyListener(OnNotify<BaseChatMessage> listener);

    void removeNotifyListener();

    /**
     * Reports whether the backing manager can take requests yet.
     */
    boolean isReady();

    //需要配置结束过程
    void close();

    //需要配置打开过程
    void open(Context context);

    /**
     * Returns the id of the contact or group this conversation is bound to.
     */
    String getTargetId();

    //获取草稿
    String getDraftText();

    //保存草稿
    void saveNoSendMessage(String draftText, String recentText);

    //基本类型消息
    @StatisticInfo(key = "sendMessage")
    void sendMessage(String msgContent);

    //发送图片消息
    void sendImage(String imagePath, IProcessListener<BaseChatMessage> iProcessListener);

    /**
     * sendOriginalFile chooses between sending the original image and a compressed one.
     */
    void sendImage(boolean sendOriginalFile, String imagePath, IProcessListener<BaseChatMessage> iProcessListener);

    /**
     * Takes a path from which the implementation derives the containing directory.
     */
    void sendFile(String filePath, String fileName, int duration, String fileFormat, IProcessListener<BaseChatMessage> iProcessListener);

    /**
     * Takes a path that the implementation passes on unchanged as filePath.
     */
    void sendFileQualifiedPath(String filePath, String fileName, int duration, String fileFormat, IProcessListener<BaseChatMessage> iProcessListener);

    //发送语音消息
    void sendVoice(String voicePath, String duration, IProcessListener<BaseChatMessage> iProcessListener);

    //撤回
    void revokeMessage(String msgTableId, IProcessListener<Boolean> processListener);

    //重发消息
    void reSendMessage(BaseChatMessage chatMessage);

    void shareVcard(String userId);

    void shareLink(ShareBean shareBean);

    /**
     * isForward selects reverse ordering of the results.
     */
    List<BaseChatMessage> queryMessagesByJid(String fromJid, boolean isForward);

    /**
     * Looks up one stored message by its database table id.
     */
    BaseChatMessage queryMessageByTableId(long tableId);

}

/*
 * Declares every operation one group chat exposes: opening it with a processor of group
 * notifications, sending text, mention, image, audio, video, file, card and share messages,
 * reading and editing stored messages, and reading or changing members and managers. It holds only
 * declarations, so behavior comes from implementations. Several methods report progress through
 * IProcessListener or IResultCallback, while others return results directly and declare
 * IOException and ServiceErrorException. Two conversion methods are marked @WorkerThread and must
 * not run on the main thread.
 */
package com.miveren.qixin.module.manager.group;

import androidx.annotation.WorkerThread;

import com.miveren.qixin.module.manager.IProcessor;
import com.miveren.qixin.module.model.RuixinTypes;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.aidl.bean.GroupMember;
import com.miveren.qixin.service.service.aidl.bean.ShareBean;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.qixin.utils.interfaces.OnNotify;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.rong.imlib.model.MentionedInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 群组操作接口
 */
public interface IGroup {

    /**
     * Takes a processor typed on RuixinTypes.GroupNotify and BaseChatMessage; notify(...) further
     * down accepts the same GroupNotify type.
     */
    void open(IProcessor<RuixinTypes.GroupNotify, BaseChatMessage> listener);

    void addNotifyListener(OnNotify<BaseChatMessage> listener);

    /**
     * Takes no argument, so it cannot name which listener given to addNotifyListener it removes.
     */
    void removeNotifyListener();

    boolean isReady();

    String getGroupId();

    UserInfo getUserInfo();


    String getSubject();

    /**
     * Reactive form of inviting: a transformer from a String stream to a Boolean stream, beside
     * the three-argument overload below that answers synchronously with a boolean.
     */
    ObservableTransformer<String, Boolean> invite();
    /**
     * 邀请
     *
     * @param jid
     * @param account
     * @param permission
     */
    boolean invite(String jid, String account, String permission);

    /**
     * 修改群名称
     *
     * @param subject
     * @param callback
     */
    void changeSubject(String subject, IResultCallback<Boolean> callback);

    /**
     * 退出群聊
     *
     * @param resultListener
     */
    void exit(final IResultCallback<RuixinResponse> resultListener);

    void reSendMessage(BaseChatMessage message);

    void sendFileMessage(File file, IProcessListener<BaseChatMessage> processListener);


    /**
     * 处理消息
     *
     * @param message
     */
    void process(BaseChatMessage message);

    /**
     * 撤回消息
     *
     * @param message
     * @param processListener
     */
    void revokeMessage(String message, IProcessListener<Boolean> processListener);

    /**
     * 读取消息
     *
     * @return
     */
    List<BaseChatMessage> readMessage();

    /**
     * 清除消息未读数
     *
     */
    void clearUnreadMessageCount();

    /**
     * 设置消息撤回
     *
     * @param message
     */
    void onRevoke(BaseChatMessage message);

    /**
     * 清除@提醒
     *
     */
    void clearMentioned();

    /**
     * 发送音频消息
     *
     * @param audioFile
     * @param duration
     * @param processListener
     */
    void sendAudioMessage(File audioFile, String duration, IProcessListener<BaseChatMessage> processListener);

    /**
     * 发送文本消息
     *
     * @param text
     */
    void sendTextMessage(String text);

    /**
     * Mention variant of sendTextMessage: the user id list and the imlib
     * MentionedInfo.MentionedType go with the text.
     */
    void sendTextMessage(String text, List<String> mentionedUsers, MentionedInfo.MentionedType mentionedType);

    void sendImageMessage(File imageFile, IProcessListener<BaseChatMessage> processListener);

    /**
     * Draft text is saved with an explicit jid, but getUnsendMsg below takes none, so reading it
     * back depends on the implementation's own group.
     */
    void saveUnSendMsg(String jid, String msg);

    String getUnsendMsg();

    void sendVCardMessage(String text);

    /**
     * 图片消息发送
     * @param originalFormat
     * @param image
     * @param processListener
     */
    void sendImageMessage(boolean originalFormat, File image, IProcessListener<BaseChatMessage> processListener);

    /**
     * Same as the File overload above, but the image is given by a URL string instead of a local
     * file.
     */
    void sendImageMessage(boolean originalFormat, String url, IProcessListener<BaseChatMessage> processListener);

    void sendShareLinkMessage(ShareBean shareBean);

    /**
     * 手动下载文件
     * @param url
     * @param path
     * @param fileName
     * @param processListener
     */
    void downLoadFileManual(String url, String path, String fileName, IProcessListener<File> processListener);

    /**
     * An md5 string is passed along with the url, target file and message type.
     */
    void downloadHDImage(String url, String file, String md5, RuixinMessage.MsgType msgType, IProcessListener<File> processListener);

    void sendVideoMessage(File video, IProcessListener<BaseChatMessage> processListener);

    /**
     * File message described by path, name, int size and type string instead of a File object.
     */
    void sendFileMessage(String path, String fileName, int size, String type, IProcessListener<BaseChatMessage> processListener);

    List<BaseChatMessage> queryMessagesByRoom(String roomID);

    // 查询一条消息
    BaseChatMessage queryMessageByTableId(long tableId);

    /**
     * 获取群名称
     *
     * @return
     */
    Single<String> subject();

    void getGroupInfo(IResultCallback<GroupInfo> resultCallback);

    /**
     * Callback form of the member list; the no-argument getMemberList near the end returns it
     * directly and throws IOException or ServiceErrorException.
     */
    void  getMemberList(IResultCallback<List<IRuixinGroupApi.Member>> iResultCallback);

    boolean refreshGroup(String roomID);

    boolean updateSingleMessage(BaseChatMessage message);

    void notify(RuixinTypes.GroupNotify notify);

    //删除单条消息
    boolean deleteSingleMessage(BaseChatMessage bean);

    /**
     * Blocking call that returns success as a boolean and throws on transport or service errors;
     * the same holds for modifyMemberList.
     */
    boolean modifyManagerList(List<GroupMember> managerList) throws IOException, ServiceErrorException;

    boolean modifyMemberList(List<GroupMember> memberList) throws IOException, ServiceErrorException;

    @WorkerThread
    List<GroupMember> Member2GroupMemberFromDB(List<IRuixinGroupApi.Member> members);

    @WorkerThread
    List<GroupMember> Member2GroupMember(List<IRuixinGroupApi.Member> members) throws IOException, ServiceErrorException;
    boolean testMemberListIsNull();

    List<IRuixinGroupApi.Member> getMemberList() throws ServiceErrorException, IOException;

    List<IRuixinGroupApi.Member> getManagerList() throws ServiceErrorException, IOException;

    /**
     * Counterpart of open(...), ending use of this group.
     */
    void close();
}

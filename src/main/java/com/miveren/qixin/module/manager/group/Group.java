/*
 * Represents one group conversation and the operations on that group. Outgoing messages are built
 * as JSON payloads and handed to the shared ChatManager together with the group id and a group
 * flag. Membership, subject and exit calls go through the group API held by GroupManager, using
 * that manager's user id. Incoming messages and notifications arrive through process and notify,
 * which forward them to the listeners set by addNotifyListener and open; close drops both
 * listeners. The member list fetched last is cached in members, and testMemberListIsNull reads
 * that cache without contacting the server.
 */
package com.miveren.qixin.module.manager.group;

import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.module.eventbus.ChatActionType;
import com.miveren.qixin.module.eventbus.ChatEvent;
import com.miveren.qixin.module.eventbus.CommonChatEventBus;
import com.miveren.qixin.module.eventbus.EventType;
import com.miveren.qixin.module.manager.IProcessor;
import com.miveren.qixin.module.manager.commonchat.ChatManager;
import com.miveren.qixin.module.model.RuixinTypes;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.aidl.bean.GroupMember;
import com.miveren.qixin.service.service.aidl.bean.ShareBean;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.qixin.utils.interfaces.OnNotify;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.rong.imlib.model.MentionedInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一个群的会话与群操作：消息经 ChatManager 发往群，成员与群信息经 RestfulApi 的群组接口
 */
public class Group implements IGroup {

    private static final String TAG = "Group";

    private final String groupId;
    private final GroupManager manager;
    /**
     * Receives group notifications via notify. It is set by open and cleared by close, so
     * notifications arriving before open or after close are dropped.
     */
    private IProcessor<RuixinTypes.GroupNotify, BaseChatMessage> processor;
    /**
     * Receives chat messages via process. Only one listener is kept, and setting a new one
     * replaces the old.
     */
    private OnNotify<BaseChatMessage> notifier;
    /**
     * Holds the list returned by the most recent getMemberList call, and stays null until the
     * first fetch.
     */
    private List<IRuixinGroupApi.Member> members;

    Group(String groupId, GroupManager manager) {
        this.groupId = groupId;
        this.manager = manager;
    }

    private ChatManager chat() {
        return RuixinInstance.getInstance().getChatManager();
    }

    private void send(RuixinMessage.MsgType type, JSONObject json) {
        // The true flag marks the target as a group, and no per-message listener is passed.
        chat().send(groupId, true, type, json, null);
    }

    private void sendFile(RuixinMessage.MsgType type, RuiXinEnum.FileType fileType, String path, String name, String size,
                          IProcessListener<BaseChatMessage> listener) {
        JSONObject json = new JSONObject();
        // The same path is stored as both fileURL and filePath, and the size travels as a string.
        json.put("fileURL", path);
        json.put("fileName", name);
        json.put("fileSize", size);
        json.put("filePath", path);
        chat().sendFileMessage(groupId, true, type, json, fileType, listener);
    }

    @Override
    public void open(IProcessor<RuixinTypes.GroupNotify, BaseChatMessage> listener) {
        processor = listener;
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
        return chat().isReady();
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public UserInfo getUserInfo() {
        return RuixinInstance.getInstance().getRuixinAccount().selfUserInfo();
    }

    @Override
    public String getSubject() {
        GroupInfo info = manager.queryLocalGroup(groupId);
        return info == null ? null : info.getGroup_name();
    }

    @Override
    public ObservableTransformer<String, Boolean> invite() {
        // Maps each jid in the stream to the outcome of inviting it alone, so failures appear as
        // false values rather than stream errors.
        return upstream -> upstream.map(jid -> invite(jid, null, null));
    }

    @Override
    public boolean invite(String jid, String account, String permission) {
        try {
            // The jid is sent as a one-element list; network and service errors are logged and
            // become false instead of being thrown.
            return manager.getApi().invite(groupId, manager.getUserId(), Collections.singletonList(jid));
        } catch (IOException | ServiceErrorException e) {
            LogUtils.e(TAG, "invite " + jid, e);
            return false;
        }
    }

    @Override
    public void changeSubject(String subject, IResultCallback<Boolean> callback) {
        manager.getApi().changeSubject(groupId, manager.getUserId(), subject, callback);
    }

    @Override
    public void exit(IResultCallback<RuixinResponse> resultListener) {
        manager.getApi().quit(groupId, manager.getUserId(), new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                // The local group record is deleted only after the server confirms the quit; on
                // error the local record is kept.
                manager.deleteLocalGroup(groupId);
                resultListener.onResult(response);
            }

            @Override
            public void onError(int code, String msg) {
                resultListener.onError(code, msg);
            }
        });
    }

    @Override
    public void reSendMessage(BaseChatMessage message) {
        chat().reSendMessage(message, null);
    }

    @Override
    public void sendFileMessage(File file, IProcessListener<BaseChatMessage> processListener) {
        sendFile(RuixinMessage.MsgType.FILE, RuiXinEnum.FileType.FILE_TYPE_LOCAL_FILE, file.getAbsolutePath(), file.getName(),
                String.valueOf(file.length()), processListener);
    }

    @Override
    public void process(BaseChatMessage message) {
        // Messages that arrive while no listener is registered are discarded.
        if (notifier != null) {
            notifier.onNotify(message);
        }
    }

    @Override
    public void revokeMessage(String message, IProcessListener<Boolean> processListener) {
        JSONObject json = new JSONObject();
        // The id of the message being revoked is sent under revokeId.
        json.put("revokeId", message);
        chat().sendRevokeMessage(groupId, json, processListener);
    }

    @Override
    public List<BaseChatMessage> readMessage() {
        return chat().queryMessagesByJid(groupId);
    }

    @Override
    public void clearUnreadMessageCount() {
        RuixinInstance.getInstance().getRecentMsgManager().read(groupId);
    }

    @Override
    public void onRevoke(BaseChatMessage message) {
        // Posts a successful REVOKE chat event carrying the message's table id, so event-bus
        // subscribers can update that message.
        EventBus.getDefault().post(new CommonChatEventBus(EventType.SUCCESS, new ChatEvent(ChatActionType.REVOKE, -1),
                message.getTableId()));
    }

    @Override
    public void clearMentioned() {
        // Walks every stored message of this group and writes back only those that still carry a
        // mention type, after clearing it.
        for (BaseChatMessage message : readMessage()) {
            if (message.getMentionedType() != null) {
                message.setMentionedType(null);
                chat().updateSingleMessage(message);
            }
        }
    }

    @Override
    public void sendAudioMessage(File audioFile, String duration, IProcessListener<BaseChatMessage> processListener) {
        JSONObject json = new JSONObject();
        json.put("fileURL", audioFile.getAbsolutePath());
        json.put("fileSize", duration);
        json.put("duration", duration);
        chat().sendFileMessage(groupId, true, RuixinMessage.MsgType.VOICE, json, RuiXinEnum.FileType.FILE_TYPE_VOICE, processListener);
    }

    @Override
    public void sendTextMessage(String text) {
        JSONObject json = new JSONObject();
        json.put("text", text);
        send(RuixinMessage.MsgType.TEXT, json);
    }

    @Override
    public void sendTextMessage(String text, List<String> mentionedUsers, MentionedInfo.MentionedType mentionedType) {
        JSONObject json = new JSONObject();
        json.put("text", text);
        json.put("mentionedUsers", mentionedUsers);
        // The mention type is sent as its enum name, or as null when none is given.
        json.put("mentionedType", mentionedType == null ? null : mentionedType.name());
        send(RuixinMessage.MsgType.TEXT, json);
    }

    @Override
    public void sendImageMessage(File imageFile, IProcessListener<BaseChatMessage> processListener) {
        // Delegates with originalFormat set to false.
        sendImageMessage(false, imageFile, processListener);
    }

    @Override
    public void saveUnSendMsg(String jid, String msg) {
        chat().saveDraftText(jid, msg, msg);
    }

    @Override
    public String getUnsendMsg() {
        return chat().getDraftText(groupId);
    }

    @Override
    public void sendVCardMessage(String text) {
        JSONObject json = new JSONObject();
        json.put("shareUserId", text);
        send(RuixinMessage.MsgType.VCARD, json);
    }

    @Override
    public void sendImageMessage(boolean originalFormat, File image, IProcessListener<BaseChatMessage> processListener) {
        sendImageMessage(originalFormat, image.getAbsolutePath(), processListener);
    }

    @Override
    public void sendImageMessage(boolean originalFormat, String url, IProcessListener<BaseChatMessage> processListener) {
        JSONObject json = new JSONObject();
        json.put("fileURL", url);
        chat().sendFileMessage(groupId, true, RuixinMessage.MsgType.IMAGE, json, RuiXinEnum.FileType.FILE_TYPE_IMAGE, processListener);
    }

    @Override
    public void sendShareLinkMessage(ShareBean shareBean) {
        JSONObject json = new JSONObject();
        json.put("imageUrl", shareBean.getSharePic());
        json.put("url", shareBean.getShareLink());
        json.put("title", shareBean.getShareTitle());
        json.put("summary", shareBean.getShareSummary());
        json.put("subAppId", shareBean.getShareSubAppId());
        json.put("subAppEntityId", shareBean.getShareSubAppentityId());
        json.put("mediumType", shareBean.getShareMediumType());
        send(RuixinMessage.MsgType.SHARE, json);
    }

    @Override
    public void downLoadFileManual(String url, String path, String fileName, IProcessListener<File> processListener) {
        // Only the last segment of fileName is kept, so a name containing directories still lands
        // directly inside path; for example, path /dl with fileName a/b.txt gives /dl/b.txt.
        RuixinInstance.getInstance().getFileManager().downloadFile(url, new File(path, new File(fileName).getName()), processListener);
    }

    @Override
    public void downloadHDImage(String url, String file, String md5, RuixinMessage.MsgType msgType, IProcessListener<File> processListener) {
        RuixinInstance.getInstance().getFileManager().downloadFile(url, new File(file), processListener);
    }

    @Override
    public void sendVideoMessage(File video, IProcessListener<BaseChatMessage> processListener) {
        sendFile(RuixinMessage.MsgType.VIDEO, RuiXinEnum.FileType.FILE_TYPE_LOCAL_FILE, video.getAbsolutePath(), video.getName(),
                String.valueOf(video.length()), processListener);
    }

    @Override
    public void sendFileMessage(String path, String fileName, int size, String type, IProcessListener<BaseChatMessage> processListener) {
        sendFile(RuixinMessage.MsgType.FILE, RuiXinEnum.FileType.FILE_TYPE_LOCAL_FILE, path, fileName, String.valueOf(size), processListener);
    }

    @Override
    public List<BaseChatMessage> queryMessagesByRoom(String roomID) {
        return chat().queryMessagesByJid(roomID);
    }

    @Override
    public BaseChatMessage queryMessageByTableId(long tableId) {
        return chat().querySingleMessageByTableId(tableId);
    }

    @Override
    public Single<String> subject() {
        // Nothing is fetched until the Single is subscribed, and fromCallable turns a thrown
        // exception into the Single's error.
        return Single.fromCallable(() -> manager.getGroupInfo(groupId).getGroup_name());
    }

    @Override
    public void getGroupInfo(IResultCallback<GroupInfo> resultCallback) {
        // Runs on the manager's module thread; service errors keep their own code and IO errors
        // become -1.
        manager.runOnModuleThread(() -> {
            try {
                resultCallback.onResult(manager.getGroupInfo(groupId));
            } catch (ServiceErrorException e) {
                resultCallback.onError(e.getErrorCode(), e.getMessage());
            } catch (IOException e) {
                resultCallback.onError(-1, e.getMessage());
            }
        });
    }

    @Override
    public void getMemberList(IResultCallback<List<IRuixinGroupApi.Member>> iResultCallback) {
        manager.runOnModuleThread(() -> {
            try {
                iResultCallback.onResult(getMemberList());
            } catch (ServiceErrorException e) {
                iResultCallback.onError(e.getErrorCode(), e.getMessage());
            } catch (IOException e) {
                iResultCallback.onError(-1, e.getMessage());
            }
        });
    }

    @Override
    public boolean refreshGroup(String roomID) {
        try {
            // The fetched info is thrown away and only success or failure is reported; errors are
            // logged and become false.
            manager.getGroupInfo(roomID);
            return true;
        } catch (IOException | ServiceErrorException e) {
            LogUtils.e(TAG, "refresh " + roomID, e);
            return false;
        }
    }

    @Override
    public boolean updateSingleMessage(BaseChatMessage message) {
        return chat().updateSingleMessage(message);
    }

    @Override
    public void notify(RuixinTypes.GroupNotify notify) {
        // The notification is passed on with a null second argument, and it is dropped if open has
        // not been called.
        if (processor != null) {
            processor.process(notify, null);
        }
    }

    @Override
    public boolean deleteSingleMessage(BaseChatMessage bean) {
        return chat().deleteSingleMessage(bean);
    }

    /**
     * Collects usernames in input order, keeping any duplicates.
     */
    private static List<String> ids(List<GroupMember> list) {
        List<String> ids = new ArrayList<>();
        for (GroupMember member : list) {
            ids.add(member.getUsername());
        }
        return ids;
    }

    @Override
    public boolean modifyManagerList(List<GroupMember> managerList) throws IOException, ServiceErrorException {
        // The whole manager list is sent at once as usernames.
        return manager.getApi().modifyManagerList(groupId, manager.getUserId(), ids(managerList));
    }

    /**
     * memberList 为修改后的全部成员：新增的邀请入群，缺少的移出群
     */
    @Override
    public boolean modifyMemberList(List<GroupMember> memberList) throws IOException, ServiceErrorException {
        // Starts from the wanted ids and strikes off each current member found among them. Members
        // not found go to removed, and whatever remains in wanted is new. For example, current a,
        // b, c with wanted b, c, d invites d and kicks a.
        List<String> wanted = ids(memberList);
        List<String> removed = new ArrayList<>();
        for (IRuixinGroupApi.Member member : getMemberList()) {
            // List.remove(Object) reports whether the id was present, and it removes only the
            // first match.
            if (!wanted.remove(member.getId())) {
                removed.add(member.getId());
            }
        }
        boolean result = true;
        // Each API call is skipped when its list is empty, so when nothing changes the result
        // stays true.
        if (!wanted.isEmpty()) {
            result = manager.getApi().invite(groupId, manager.getUserId(), wanted);
        }
        if (!removed.isEmpty()) {
            // The &= makes the result false if either call fails; a false invite still lets the
            // kick run, but an exception from invite stops before it.
            result &= manager.getApi().kick(groupId, manager.getUserId(), removed);
        }
        return result;
    }

    @Override
    public List<GroupMember> Member2GroupMemberFromDB(List<IRuixinGroupApi.Member> members) {
        List<GroupMember> list = new ArrayList<>();
        for (IRuixinGroupApi.Member member : members) {
            // 没有缓存的名片向服务器取；取不到时以 id 为名
            String name = member.getId();
            // Goes through the cache-first vCard lookup, so members whose card is cached need no
            // request.
            try {
                name = RuixinInstance.getInstance().getVCardManager().getUserInfo(member.getId()).getRealName();
            } catch (IOException | ServiceErrorException e) {
                LogUtils.e(TAG, "vcard " + member.getId(), e);
            }
            list.add(new GroupMember(member.getId(), name, member.getRole()));
        }
        return list;
    }

    @Override
    public List<GroupMember> Member2GroupMember(List<IRuixinGroupApi.Member> members) throws IOException, ServiceErrorException {
        List<GroupMember> list = new ArrayList<>();
        for (IRuixinGroupApi.Member member : members) {
            // Each member costs one direct vCard request with no cache, and any IO or service
            // error aborts the whole conversion.
            UserInfo user = RuixinInstance.getInstance().getRestfulApi().getContactApi().getVCard(manager.getUserId(),
                    RuixinInstance.getInstance().getRuixinAccount().token(), member.getId());
            // A null vCard falls back to the member id as the display name.
            list.add(new GroupMember(member.getId(), user == null ? member.getId() : user.getRealName(), member.getRole()));
        }
        return list;
    }

    @Override
    public boolean testMemberListIsNull() {
        // Looks only at the list cached by the last getMemberList call, so it returns true before
        // any fetch.
        return members == null || members.isEmpty();
    }

    @Override
    public List<IRuixinGroupApi.Member> getMemberList() throws ServiceErrorException, IOException {
        // Every call goes to the server and replaces the cached list.
        members = manager.getApi().getMemberList(groupId);
        return members;
    }

    @Override
    public List<IRuixinGroupApi.Member> getManagerList() throws ServiceErrorException, IOException {
        List<IRuixinGroupApi.Member> managers = new ArrayList<>();
        for (IRuixinGroupApi.Member member : getMemberList()) {
            // Members with a role greater than zero count as managers, and they keep the server's
            // order.
            if (member.getRole() > 0) {
                managers.add(member);
            }
        }
        return managers;
    }

    @Override
    public void close() {
        // Clears both listeners so later process and notify calls are ignored, while the cached
        // member list is kept.
        processor = null;
        notifier = null;
    }
}

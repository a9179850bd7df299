/*
 * Manages group chats for the current account: it creates groups through the group API, fetches
 * group details into the local group table, and lists, downloads and edits group files. Open group
 * sessions are cached per group id. getGroup creates a session on first request, process passes
 * incoming messages only to sessions already cached, and deleteLocalGroup removes both the table
 * row and the cached session. Group objects call back in through the package-private getApi,
 * getUserId and runOnModuleThread helpers. Every local table read and write is keyed by the
 * inherited userId as well as the group id.
 */
package com.miveren.qixin.module.manager.group;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileEntity;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.manager.GroupInfoDBManager;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.qixin.utils.util.SPUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 群组管理：建群、群信息（存入本地群组表）、群会话和群文件，经 RestfulApi 的群组接口
 */
public class GroupManager extends RuixinBaseModuleManager {

    private final IRuixinGroupApi api;
    /**
     * Session cache keyed by group id. It is a ConcurrentHashMap, so access from the module thread
     * and from callers cannot corrupt it. Entries stay until deleteLocalGroup removes them.
     */
    private final Map<String, Group> groups = new ConcurrentHashMap<>();

    public GroupManager(IRuixinGroupApi api) {
        this.api = api;
    }

    IRuixinGroupApi getApi() {
        return api;
    }

    String getUserId() {
        return userId;
    }

    void runOnModuleThread(Runnable runnable) {
        asyncOnModuleThread(runnable);
    }

    /**
     * Returns the cached session, or creates one and caches it. Repeated calls with the same id
     * get the same Group while it stays cached.
     */
    public IGroup getGroup(String groupId, Context context) {
        Group group = groups.get(groupId);
        if (group == null) {
            group = new Group(groupId, this);
            groups.put(groupId, group);
        }
        return group;
    }

    /**
     * 群消息交给打开的群会话
     */
    public void process(BaseChatMessage message) {
        // The conversation id of a group message is the group id. A message for a group with no
        // cached session is ignored here.
        Group group = groups.get(message.getConversationId());
        if (group != null) {
            group.process(message);
        }
    }

    public List<GroupInfo> searchGroup(String keyword) {
        // Searches only rows already in the local group table for this account; nothing is fetched
        // from the server.
        return GroupInfoDBManager.getInstance(mContext).queryGroups(userId, keyword);
    }

    /**
     * 与所选的人建群，建好后取回群信息
     */
    public void createGroup(List<UserInfo> users, String subject, IResultCallback<GroupInfo> callback) {
        // The whole job runs on the module thread, so the callback fires on that thread, not on
        // the caller's.
        asyncOnModuleThread(() -> {
            List<String> members = new ArrayList<>();
            for (UserInfo user : users) {
                // The server receives members as usernames, not as UserInfo objects.
                members.add(user.getUsername());
            }
            try {
                // createGroup returns the new group id, and getGroupInfo then fetches and stores
                // it. The callback therefore gets the record as written to the local table.
                callback.onResult(getGroupInfo(api.createGroup(userId, subject, members)));
            } catch (ServiceErrorException e) {
                // Server errors keep the server's code. I/O failures below are reported with code
                // -1.
                callback.onError(e.getErrorCode(), e.getMessage());
            } catch (IOException e) {
                callback.onError(-1, e.getMessage());
            }
        });
    }

    /**
     * 从服务器取群信息并存入本地群组表
     */
    public GroupInfo getGroupInfo(String groupId) throws IOException, ServiceErrorException {
        JSONObject info = api.getGroupInfo(groupId);
        // The members array may be absent. In that case the count is 0 and the stored user list is
        // "[]".
        JSONArray members = info.getJSONArray("members");
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setAccount(userId);
        groupInfo.setGroup_id(groupId);
        groupInfo.setGroup_name(info.getString("group_name"));
        groupInfo.setCreator(info.getString("creator"));
        // Example: a members array of three entries gives count 3, and userListJson holds that
        // array's JSON text.
        groupInfo.setCount(members == null ? 0 : members.size());
        // fastjson's getLongValue yields 0 when update_date is missing.
        groupInfo.setUpdate_date(info.getLongValue("update_date"));
        groupInfo.setUserListJson(members == null ? "[]" : members.toJSONString());
        // Writing the row here lets later queryLocalGroup and searchGroup calls find this group.
        GroupInfoDBManager.getInstance(mContext).insertOrUpdateUser(groupInfo);
        return groupInfo;
    }

    GroupInfo queryLocalGroup(String groupId) {
        return GroupInfoDBManager.getInstance(mContext).queryGroup(userId, groupId);
    }

    /**
     * Removes the row and the cached session together, so a later getGroup builds a fresh Group.
     */
    void deleteLocalGroup(String groupId) {
        GroupInfoDBManager.getInstance(mContext).delete(userId, groupId);
        groups.remove(groupId);
    }

    // ---------------------------------------------------------------- 群文件

    /**
     * 群文件列表的一页，均为服务器上已有的文件（状态 1）
     */
    public List<FileEntity> getFileList(String groupId, int page, int pageCount) throws IOException, ServiceErrorException {
        // page and pageCount go to the API unchanged. A null array gives an empty list.
        JSONArray array = api.getFileList(groupId, page, pageCount);
        List<FileEntity> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            FileEntity entity = new FileEntity();
            entity.setFile_id(item.getString("file_id"));
            entity.setFile_name(item.getString("file_name"));
            entity.setFile_size(item.getString("file_size"));
            entity.setSender(item.getString("uploader"));
            entity.setDownload_count(item.getString("download_count"));
            entity.setUpload_time(item.getString("upload_time"));
            // Every listed file already exists on the server, so it is marked status 1 with
            // progress "100" rather than tracked as a transfer.
            entity.setFile_status(1);
            entity.setFile_progress("100");
            entity.setGroup_id(groupId);
            entity.setAccount(userId);
            // The download URL comes from the shared file manager, derived from the file id alone.
            entity.setDownload_url(RuixinInstance.getInstance().getFileManager().getDownloadUrl(entity.getFile_id()));
            list.add(entity);
        }
        return list;
    }

    /**
     * 下载群文件：参数 file_id、file_name 和保存目录 file_path；结果为本地路径，并按文件 id 记入 "file_manager"
     */
    public void downloadFile(Map<String, Object> params, IProcessListener<String> listener) {
        // String.valueOf turns a missing key into the text "null", not into a null reference.
        String fileId = String.valueOf(params.get("file_id"));
        // Only the last path segment of file_name is kept. For example, "docs/report.pdf" is saved
        // as report.pdf inside the file_path directory.
        File file = new File(String.valueOf(params.get("file_path")), new File(String.valueOf(params.get("file_name"))).getName());
        RuixinInstance.getInstance().getFileManager().downloadFile(RuixinInstance.getInstance().getFileManager().getDownloadUrl(fileId),
                file, new IProcessListener<File>() {
                    @Override
                    public void onProgress(long current, long total, boolean isDone) {
                        listener.onProgress(current, total, isDone);
                    }

                    @Override
                    public void onResult(File result) {
                        // The absolute path is recorded under the file id in the "file_manager"
                        // preferences before the caller's listener receives it.
                        SPUtils.getInstance("file_manager").put(fileId, result.getAbsolutePath());
                        listener.onResult(result.getAbsolutePath());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        listener.onError(code, msg);
                    }
                });
    }

    /**
     * Passes straight through to the group API and returns its reply text.
     */
    public String deleteFile(String fileId, String groupId) throws IOException, ServiceErrorException {
        return api.deleteFile(fileId, groupId);
    }

    public String getFileProperty(Map<String, Object> params) throws IOException, ServiceErrorException {
        return api.getFileProperty(params);
    }

    public String setFileProperty(Map<String, Object> params) throws IOException, ServiceErrorException {
        return api.setFileProperty(params);
    }
}

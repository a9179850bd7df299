/*
 * A group management contract that mixes blocking calls with two callback-style calls,
 * changeSubject and quit. Blocking calls throw IOException on transport failure and
 * ServiceErrorException on a server error. Member changes take the acting userId plus a list of
 * target ids. File listing is paged, and file properties pass as raw parameter maps.
 */
package com.miveren.qixin.service.im.engine.interfaces.group;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 群组接口
 */
public interface IRuixinGroupApi {

    /**
     * 创建群组，返回群组id
     */
    String createGroup(String userId, String subject, List<String> members) throws IOException, ServiceErrorException;

    /**
     * 群组信息：group_id, group_name, creator, update_date, members (Member 列表)
     */
    JSONObject getGroupInfo(String groupId) throws IOException, ServiceErrorException;

    /**
     * Blocking call; each Member carries only an id and an integer role.
     */
    List<Member> getMemberList(String groupId) throws IOException, ServiceErrorException;

    /**
     * Blocking call; userId is the acting user and members are the ids being added, with the
     * server's answer returned as a flag.
     */
    boolean invite(String groupId, String userId, List<String> members) throws IOException, ServiceErrorException;

    /**
     * Blocking call; removes the listed members on behalf of userId.
     */
    boolean kick(String groupId, String userId, List<String> members) throws IOException, ServiceErrorException;

    /**
     * 设置管理员：managers 为全部管理员，其余成员取消管理员
     */
    boolean modifyManagerList(String groupId, String userId, List<String> managers) throws IOException, ServiceErrorException;

    /**
     * Asynchronous: the outcome arrives through the callback instead of a thrown exception.
     */
    void changeSubject(String groupId, String userId, String subject, IResultCallback<Boolean> callback);

    void quit(String groupId, String userId, IResultCallback<RuixinResponse> callback);

    /**
     * 群文件列表（第 page 页，每页 pageCount 条）
     */
    JSONArray getFileList(String groupId, int page, int pageCount) throws IOException, ServiceErrorException;

    String deleteFile(String fileId, String groupId) throws IOException, ServiceErrorException;

    /**
     * Parameters pass as a raw map, so the caller must supply the key names the server expects.
     */
    String getFileProperty(Map<String, Object> params) throws IOException, ServiceErrorException;

    String setFileProperty(Map<String, Object> params) throws IOException, ServiceErrorException;

    /**
     * 群成员：用户id和角色
     */
    class Member {
        /**
         * role is a bare integer code; no enum maps it here.
         */
        private String id;
        private int role;

        public Member() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }
    }
}

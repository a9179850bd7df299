/*
 * Handles groups and group files; all but two calls are blocking. Each builds a JSON body, sends
 * it through the shared call helper and reads the answer's data, so a refused request surfaces as
 * ServiceErrorException. Only changeSubject and quit take callbacks, where a refusal reaches
 * onError instead.
 */
package com.miveren.qixin.service.network.httpapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Groups and group files over RuixinHttpCore.
 */
public class GroupApi extends RuixinBaseApi implements IRuixinGroupApi {

    GroupApi(RuixinHttpCore httpCore) {
        super(httpCore);
    }

    @Override
    public String createGroup(String userId, String subject, List<String> members) throws IOException, ServiceErrorException {
        // The members list goes into the body as a JSON array, and only the group_id field of the
        // answer's data is returned.
        return call(null, "ruixin.group.create", data("user_id", userId, "group_name", subject, "members", members))
                .getResultData().getString("group_id");
    }

    @Override
    public JSONObject getGroupInfo(String groupId) throws IOException, ServiceErrorException {
        return call(null, "ruixin.group.info", data("group_id", groupId)).getResultData();
    }

    @Override
    public List<Member> getMemberList(String groupId) throws IOException, ServiceErrorException {
        // A missing data array gives an empty list rather than null, through list().
        return list(call(null, "ruixin.group.members", data("group_id", groupId)).getResultDataArray(), Member.class);
    }

    @Override
    public boolean invite(String groupId, String userId, List<String> members) throws IOException, ServiceErrorException {
        // The answer is not read. True comes back only once call() returns, since a refusal throws
        // first.
        call(null, "ruixin.group.invite", data("group_id", groupId, "user_id", userId, "members", members));
        return true;
    }

    @Override
    public boolean kick(String groupId, String userId, List<String> members) throws IOException, ServiceErrorException {
        // As with invite, success means no exception was thrown; false is never returned.
        call(null, "ruixin.group.kick", data("group_id", groupId, "user_id", userId, "members", members));
        return true;
    }

    @Override
    public boolean modifyManagerList(String groupId, String userId, List<String> managers) throws IOException, ServiceErrorException {
        // The managers list is sent whole, and the answer is ignored in the same way as for invite
        // and kick.
        call(null, "ruixin.group.managers.modify", data("group_id", groupId, "user_id", userId, "managers", managers));
        return true;
    }

    @Override
    public void changeSubject(String groupId, String userId, String subject, IResultCallback<Boolean> callback) {
        // The parser ignores the answer, so the callback sees true on success and onError
        // otherwise; it never gets false.
        call(null, "ruixin.group.subject", data("group_id", groupId, "user_id", userId, "group_name", subject), callback, r -> true);
    }

    @Override
    public void quit(String groupId, String userId, IResultCallback<RuixinResponse> callback) {
        // The identity parser hands on the whole response, but only after the success check in
        // call(), so the callback never sees a refused one.
        call(null, "ruixin.group.quit", data("group_id", groupId, "user_id", userId), callback, r -> r);
    }

    @Override
    public JSONArray getFileList(String groupId, int page, int pageCount) throws IOException, ServiceErrorException {
        // page and page_count are sent as numbers, and the data array is returned as is, without
        // conversion to beans.
        return call(null, "ruixin.group.file.list", data("group_id", groupId, "page", page, "page_count", pageCount))
                .getResultDataArray();
    }

    @Override
    public String deleteFile(String fileId, String groupId) throws IOException, ServiceErrorException {
        // The parameter order (fileId, groupId) differs from the key order in the body, which does
        // not matter for JSON keys.
        return call(null, "ruixin.group.file.delete", data("group_id", groupId, "file_id", fileId)).getResultDataString();
    }

    @Override
    public String getFileProperty(Map<String, Object> params) throws IOException, ServiceErrorException {
        // The caller's map becomes the body directly, so its keys must already be the server's
        // field names; no user or group id is added.
        return call(null, "ruixin.group.file.property.get", new JSONObject(params)).getResultDataString();
    }

    @Override
    public String setFileProperty(Map<String, Object> params) throws IOException, ServiceErrorException {
        return call(null, "ruixin.group.file.property.set", new JSONObject(params)).getResultDataString();
    }
}

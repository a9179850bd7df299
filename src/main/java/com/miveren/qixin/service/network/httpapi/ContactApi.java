/*
 * Contact-related server actions, built in three styles. call helpers either take a callback and
 * map the response, or run synchronously and throw IOException or ServiceErrorException.
 * Builder-based methods post directly and return the raw RuixinResponse. The collect add and
 * delete builders reduce it to a boolean through isSuccess. Synchronous add, apply and delete
 * methods return true only when no exception was thrown, so failure always arrives as an
 * exception, never as false. A non-null tag is attached to each request so cancle can cancel the
 * requests for that tag.
 */
package com.miveren.qixin.service.network.httpapi;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.miveren.qixin.module.model.FriendBean;
import com.miveren.qixin.service.network.httpapi.interfaces.IContact;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.List;

/**
 * Contacts, friends, roster and departments over RuixinHttpCore. As the managers call it, the first
 * argument is the caller's tag (cancle(tag) cancels its requests) and the user id comes next; the
 * server knows the user by the login token.
 */
public class ContactApi extends RuixinBaseApi implements IContact {

    ContactApi(RuixinHttpCore httpCore) {
        super(httpCore);
    }

    @Override
    public void getFriends(String tag, String userId, IResultCallback<List<FriendBean>> callBack) {
        // Asynchronous form: the result array is mapped to FriendBean objects.
        call(tag, "ruixin.contact.friend.list", data("user_id", userId), callBack,
                r -> list(r.getResultDataArray(), FriendBean.class));
    }

    @Override
    public List<FriendBean> getFriends(String tag, String userId) throws IOException, ServiceErrorException {
        // Synchronous form of the same friend-list action.
        return list(call(tag, "ruixin.contact.friend.list", data("user_id", userId)).getResultDataArray(), FriendBean.class);
    }

    /**
     * Accepts the request of friendId (FriendsManager passes the friend before its own id).
     */
    @Override
    public boolean addFriend(String tag, String friendId, String userId) throws IOException, ServiceErrorException {
        // Reaching the return means the server accepted the request.
        call(tag, "ruixin.contact.friend.add", data("user_id", userId, "friend", friendId));
        return true;
    }

    @Override
    public void addFriend(String tag, String friendId, String userId, IResultCallback<Boolean> callback) {
        call(tag, "ruixin.contact.friend.add", data("user_id", userId, "friend", friendId), callback, r -> true);
    }

    @Override
    public void setFriendPermit(String tag, String userId, int permit, IResultCallback<Boolean> callback) {
        // The permit value is sent unchanged as friend_permit.
        call(tag, "ruixin.contact.friend.permit", data("user_id", userId, "friend_permit", permit), callback, r -> true);
    }

    /**
     * The users with these emails (comma separated), as the server's JSON array text.
     */
    @Override
    public void getUserInfoByEmails(String emails, IResultCallback<String> callback) {
        // No tag is attached, so cancle cannot target this request.
        call(null, "ruixin.contact.user.byemails", data("emails", emails), callback, RuixinResponse::getResultDataString);
    }

    @Override
    public void applyFriend(String tag, String userId, String displayName, String friendId, String reason, String remarkName,
                            IResultCallback<Boolean> callback) {
        // Both applyFriend forms send the same payload, built by applyData.
        call(tag, "ruixin.contact.friend.apply", applyData(userId, displayName, friendId, reason, remarkName), callback, r -> true);
    }

    @Override
    public boolean applyFriend(String tag, String userId, String displayName, String friendId, String reason, String remarkName)
            throws IOException, ServiceErrorException {
        call(tag, "ruixin.contact.friend.apply", applyData(userId, displayName, friendId, reason, remarkName));
        return true;
    }

    private static com.alibaba.fastjson.JSONObject applyData(String userId, String displayName, String friendId, String reason,
                                                            String remarkName) {
        // The friend id is sent as friend and the caller's id as user_id.
        return data("user_id", userId, "display_name", displayName, "friend", friendId, "reason", reason, "remark_name", remarkName);
    }

    /**
     * The vCard of the user account (the current user's own when account is empty).
     */
    @Override
    public UserInfo getVCard(String account, String token, String localId) throws IOException, ServiceErrorException {
        // The token parameter is not sent. localId goes as user_id, and the request has no tag.
        return object(call(null, "ruixin.contact.vcard.get", data("account", account, "user_id", localId)), UserInfo.class);
    }

    @Override
    public ContactBean getUserById(String tag, String userId, String id) throws IOException, ServiceErrorException {
        // The caller's id goes as user_id and the looked-up id as id.
        return object(call(tag, "ruixin.contact.user.get", data("user_id", userId, "id", id)), ContactBean.class);
    }

    @Override
    public void getUserById(String tag, String userId, String id, IResultCallback<ContactBean> callback) {
        call(tag, "ruixin.contact.user.get", data("user_id", userId, "id", id), callback, r -> object(r, ContactBean.class));
    }

    /**
     * ContactManager passes the name before the user id.
     */
    @Override
    public List<ContactBean> getUsersByName(String tag, String name, String userId) throws IOException, ServiceErrorException {
        // The name is the second parameter but is sent as the name field.
        return list(call(tag, "ruixin.contact.user.search", data("user_id", userId, "name", name)).getResultDataArray(),
                ContactBean.class);
    }

    /**
     * True when the account belongs to a user of the server.
     */
    @Override
    public void isLoginAccount(String tag, String account, int isEmail, IResultCallback<Boolean> callback) {
        // fastjson's getBooleanValue yields false when exist is absent.
        call(tag, "ruixin.contact.account.check", data("account", account, "is_email", isEmail), callback,
                r -> r.getResultData().getBooleanValue("exist"));
    }

    @Override
    public RuixinResponse getComByOrgId(String deptId, String token) {
        // The token is unused. The request goes through post, with no tag, and the raw response is
        // returned.
        return post("ruixin.contact.org.company", data("org_id", deptId));
    }

    @Override
    public RuixinResponse getOrgsByOrgId(String deptId, String token) {
        // Same shape as getComByOrgId, but for the org.parent action.
        return post("ruixin.contact.org.parent", data("org_id", deptId));
    }

    /**
     * ContactManager passes (tag, user id, department id, the last user id already shown).
     */
    @Override
    public RuixinResponse getUsersByOrgId(String tag, String userId, String orgId, String getAll) {
        // get_all is sent as a string, and the tag is attached for cancellation.
        return mProtocol.requestCreate().withAction("ruixin.contact.org.users").withTag(tag)
                .withRequest_data(data("user_id", userId, "org_id", orgId, "get_all", getAll).toJSONString()).build().post();
    }

    @Override
    public RuixinResponse getdefaultorgsByUserid_tmp(String tag, String userId) {
        // Raw-response version of getdefaultorgsByUserid; the caller parses it.
        return mProtocol.requestCreate().withAction("ruixin.contact.org.default").withTag(tag)
                .withRequest_data(data("user_id", userId).toJSONString()).build().post();
    }

    @Override
    public RuixinResponse getCollectOrgs_tmp(String tag, String userId) {
        // Raw-response version of getCollectOrgs.
        return mProtocol.requestCreate().withAction("ruixin.contact.org.collect.list").withTag(tag)
                .withRequest_data(data("user_id", userId).toJSONString()).build().post();
    }

    @Override
    public List<OrganizationBean> getdefaultorgsByUserid(String tag, String userId) throws IOException, ServiceErrorException {
        return list(call(tag, "ruixin.contact.org.default", data("user_id", userId)).getResultDataArray(), OrganizationBean.class);
    }

    @Override
    public void getdefaultorgsByUserid(String tag, String userId, IResultCallback<List<OrganizationBean>> callback) {
        call(tag, "ruixin.contact.org.default", data("user_id", userId), callback,
                r -> list(r.getResultDataArray(), OrganizationBean.class));
    }

    @Override
    public void setPrimaryOrgId(String tag, String userId, String orgId, IResultCallback<Boolean> callBack) {
        // Makes orgId the user's default department.
        call(tag, "ruixin.contact.org.setdefault", data("user_id", userId, "org_id", orgId), callBack, r -> true);
    }

    /**
     * One entry per company the user belongs to, each with its default department and its
     * collected departments.
     */
    @Override
    public List<DefaultDepartmentEntity> getMultiOrgsByUserid(String erpId, String userId) throws IOException, ServiceErrorException {
        // The erp id is sent as erp_id. No tag is attached.
        return list(call(null, "ruixin.contact.org.multi", data("user_id", userId, "erp_id", erpId)).getResultDataArray(),
                DefaultDepartmentEntity.class);
    }

    @Override
    public void getCollectOrgs(String tag, String userId, IResultCallback<List<OrganizationBean>> callback) {
        call(tag, "ruixin.contact.org.collect.list", data("user_id", userId), callback,
                r -> list(r.getResultDataArray(), OrganizationBean.class));
    }

    @Override
    public List<OrganizationBean> getCollectOrgs(String tag, String userId) throws IOException, ServiceErrorException {
        return list(call(tag, "ruixin.contact.org.collect.list", data("user_id", userId)).getResultDataArray(),
                OrganizationBean.class);
    }

    /**
     * ContactManager passes (tag, user id, department id).
     */
    @Override
    public boolean addCollectOrg(String tag, String userId, String orgId) {
        // isSuccess returns true only for a non-null, successful response.
        return isSuccess(mProtocol.requestCreate().withAction("ruixin.contact.org.collect.add").withTag(tag)
                .withRequest_data(data("user_id", userId, "org_id", orgId).toJSONString()).build().post());
    }

    @Override
    public boolean delCollectOrg(String tag, String userId, String orgId) {
        return isSuccess(mProtocol.requestCreate().withAction("ruixin.contact.org.collect.del").withTag(tag)
                .withRequest_data(data("user_id", userId, "org_id", orgId).toJSONString()).build().post());
    }

    @Override
    public void getRoster(String tag, String userId, IResultCallback<List<RosterEntity>> callback) {
        call(tag, "ruixin.contact.roster.get", data("user_id", userId), callback,
                r -> list(r.getResultDataArray(), RosterEntity.class));
    }

    @Override
    public List<RosterEntity> getRoster(String tag, String userId) throws IOException, ServiceErrorException {
        return list(call(tag, "ruixin.contact.roster.get", data("user_id", userId)).getResultDataArray(), RosterEntity.class);
    }

    @Override
    public void delRoster(String tag, @NonNull String userId, List<String> users, IResultCallback<Boolean> callback) {
        // The id list is sent as a JSON array in users.
        call(tag, "ruixin.contact.roster.del", data("user_id", userId, "users", users), callback, r -> true);
    }

    @Override
    public boolean delRoster(String tag, @NonNull String userId, List<String> users) throws IOException, ServiceErrorException {
        call(tag, "ruixin.contact.roster.del", data("user_id", userId, "users", users));
        return true;
    }

    /**
     * FriendsManager passes (tag, the friend, its own user id).
     */
    @Override
    public void delFriend(String tag, String friendId, String userId, IResultCallback<Boolean> callback) {
        // The friend goes as friend and the caller's own id as user_id.
        call(tag, "ruixin.contact.friend.del", data("user_id", userId, "friend", friendId), callback, r -> true);
    }

    @Override
    public boolean delFriend(String tag, String friendId, String userId) throws IOException, ServiceErrorException {
        call(tag, "ruixin.contact.friend.del", data("user_id", userId, "friend", friendId));
        return true;
    }

    @Override
    public void addRoster(String tag, String userId, List<String> users, IResultCallback<Boolean> callback) {
        // Same payload shape as delRoster, sent to the roster.add action.
        call(tag, "ruixin.contact.roster.add", data("user_id", userId, "users", users), callback, r -> true);
    }

    @Override
    public boolean addRoster(String tag, String userId, List<String> users) throws IOException, ServiceErrorException {
        call(tag, "ruixin.contact.roster.add", data("user_id", userId, "users", users));
        return true;
    }

    /**
     * ContactManager passes (tag, the new number, the verification code, its user id).
     */
    @Override
    public void updateMobile(String tag, String newPhone, String code, String userId, IResultCallback<Boolean> callback) {
        // The new number goes as mobile and the code as code.
        call(tag, "ruixin.contact.mobile.update", data("user_id", userId, "mobile", newPhone, "code", code), callback, r -> true);
    }

    /**
     * vcards holds {field, value} pairs; the answer is the vCard as stored afterwards.
     */
    @Override
    public void updateVCard(String empnum, String token, String localId, JSONArray vcards, IResultCallback<UserInfo> callback) {
        // empnum is used only as the request tag. The token is unused, and localId is sent as
        // user_id.
        call(empnum, "ruixin.contact.vcard.update", data("user_id", localId, "vcards", vcards), callback,
                r -> object(r, UserInfo.class));
    }

    @Override
    public void cancle(String type) {
        // Cancels the requests carrying that tag in the shared protocol.
        mProtocol.cancel(type);
    }

    /**
     * Posts with no tag and returns the raw response.
     */
    private RuixinResponse post(String action, com.alibaba.fastjson.JSONObject data) {
        return mProtocol.requestCreate().withAction(action).withRequest_data(data.toJSONString()).build().post();
    }

    private static boolean isSuccess(RuixinResponse response) {
        // Only a non-null failed response is logged; a null response returns false silently.
        if (response != null && !response.isSuccess()) {
            LogUtils.e("ContactApi", response.getErrCode() + " " + response.getErrMsg());
        }
        return response != null && response.isSuccess();
    }
}

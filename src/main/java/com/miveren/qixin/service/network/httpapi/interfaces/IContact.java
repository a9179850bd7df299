/*
 * Declares the contact and organisation HTTP operations: friends and friend applications, user
 * lookups, default and collected departments, the roster, and phone and vcard updates. Many
 * operations come in pairs: a blocking form that throws IOException or ServiceErrorException and
 * an asynchronous form that delivers its result through IResultCallback. Several organisation
 * queries instead return a raw RuixinResponse with no checked exceptions, leaving the caller to
 * check success and parse the data. cancle takes a type string for cancelling network requests.
 */
package com.miveren.qixin.service.network.httpapi.interfaces;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.miveren.qixin.module.model.FriendBean;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.List;

public interface IContact {
    /**
     * 获取所有的好友信息
     */
    void getFriends(String account, String token, final IResultCallback<List<FriendBean>> callBack);

    /**
     * Blocking form of getFriends; failures come back as the declared exceptions rather than
     * through a callback.
     */
    List<FriendBean>  getFriends(String account, String token) throws IOException, ServiceErrorException;

    /**
     * Blocking form of addFriend; success is reported as a plain boolean.
     */
    boolean addFriend(String account, String token, String friend) throws  IOException, ServiceErrorException;

    void addFriend(String account, String token, String friend, final IResultCallback<Boolean> callback);

    /**
     * Only a callback form exists; permit is passed through as an int.
     */
    void setFriendPermit(String account,String friend,int permit,final IResultCallback<Boolean> callback);

    /**
     * The emails go in as one String and the result comes back as an unparsed String.
     */
    void getUserInfoByEmails(final String emails,final IResultCallback<String> callback);

    /**
     * 主动向别人发送好友申请
     * @param toAddAccount  欲申请的好友
     */
    void applyFriend(String account, String token, String toAddAccount, String reason, String to, String originalan, final IResultCallback<Boolean> callback);

    /**
     * Blocking form of applyFriend, taking the same six strings in the same order.
     */
    boolean applyFriend(String account, String token, String toAddAccount, String reason, String to, String originalan) throws  IOException, ServiceErrorException;

    /**
     * 获取自己的vcard信息
     * @return
     */
    UserInfo getVCard(String account, String token, String localId) throws IOException, ServiceErrorException;

    /**
     * Looks up a single user by id; getUsersByName below returns a list instead.
     */
    ContactBean getUserById(String account, String token , String id) throws  IOException, ServiceErrorException;

    void getUserById(String account, String token, String id, IResultCallback<ContactBean> callback);

    List<ContactBean> getUsersByName(String account, String token,  String name) throws  IOException, ServiceErrorException;

    /**
     * 验证用户是否加入公共账号
     * @param account  用户账号
     * @param isEmail  用户输入的账号是否是邮箱地址
     * @param callback
     */
    void isLoginAccount(String account, String token, int isEmail, IResultCallback<Boolean> callback);

    /**
     * 查找机构
     * @param deptId
     * @param token
     * @return
     */
    RuixinResponse getComByOrgId(String deptId, String token);

    /**
     * 查询当前用户的直接上级的机构
     * @param deptId
     * @param token
     * @return
     */
    RuixinResponse getOrgsByOrgId(String deptId, String token);

    /**
     * getAll is passed as a String, not a boolean.
     */
    RuixinResponse getUsersByOrgId(String toEmpNum, String deptId, String token, String getAll);

    /**
     * Returns the raw response, while getdefaultorgsByUserid below returns parsed OrganizationBean
     * lists.
     */
    RuixinResponse getdefaultorgsByUserid_tmp(String toEmpNum, String token);

    /**
     * Raw-response counterpart of getCollectOrgs below.
     */
    RuixinResponse getCollectOrgs_tmp(String toEmpNum, String uid);

    /**
     * 获取默认部门
     * @param empnum
     * @param uid
     * @return
     */
    List<OrganizationBean> getdefaultorgsByUserid(String empnum, String uid) throws IOException, ServiceErrorException;

    /**
     * Callback form; its arguments take the same positions as empnum and uid in the blocking form.
     */
    void getdefaultorgsByUserid(String localId, String token, IResultCallback<List<OrganizationBean>> callback);

    /**
     * 设置默认部门
     * @param localId
     * @param uid
     * @param orgId
     * @param callBack
     */
    void setPrimaryOrgId(String localId, String uid, String orgId, IResultCallback<Boolean> callBack);

    /**
     * 获取当前用户相对自己默认的部分
     * @param userId
     * @param token
     */
     List<DefaultDepartmentEntity> getMultiOrgsByUserid(String userId, String token) throws IOException, ServiceErrorException ;
    /**
     * 获取通讯录收藏
     * @param callback
     */
    void getCollectOrgs(String empNum, String userId, IResultCallback<List<OrganizationBean>> callback);

    List<OrganizationBean> getCollectOrgs(String account, String uid) throws IOException, ServiceErrorException;

    /**
     * Adding and removing a collected organisation have neither a callback nor checked exceptions,
     * so a false return is the only failure signal.
     */
    boolean addCollectOrg(String account, String orgId, String token);

    boolean delCollectOrg(String account, String orgId, String token);

    /**
     * 获取当前的账号，并将其保存到本地
     * @return
     */
    void getRoster(final String localId, final String token, final IResultCallback<List<RosterEntity>> callback);

    List<RosterEntity> getRoster(final String localId, final String token) throws IOException, ServiceErrorException;

    void delRoster(final String localId, @NonNull final String token, final List<String> users, final IResultCallback<Boolean> callback);

    /**
     * Blocking form of delRoster with the same arguments.
     */
    boolean delRoster(final String localId, @NonNull final String token, final List<String> users) throws  IOException, ServiceErrorException;

    /**
     * 删除联系人
     * @param userId
     * @param token
     * @param callback
     */
    void delFriend(String localId, String userId, String token, final IResultCallback<Boolean> callback);

    boolean delFriend(String localId, String userId, String token) throws  IOException, ServiceErrorException;

    /**
     * Mirrors delRoster: a list of users is added to the roster in one call.
     */
    void addRoster(final String localId, final String token, final List<String> users, final IResultCallback<Boolean> callback);

    boolean addRoster(final String localId, final String token, final List<String> users) throws  IOException, ServiceErrorException;

    /**
     * 修改手机号码
     * @param newPhone
     * @param token
     * @param code
     * @param callback
     */
    void updateMobile(String localId, String newPhone, String token, String code, IResultCallback<Boolean> callback);

    /**
     * 更新vcard,返回是否更新成功
     * @param empnum
     * @param token
     * @param vcards
     * @param callback
     */
    void updateVCard(final String empnum, final String token, String localId, JSONArray vcards, final IResultCallback<UserInfo> callback);

    /**
     * 取消网络请求
     * @param type
     */
    void cancle(String type);

}

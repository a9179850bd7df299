/*
 * Wraps the contact HTTP interface for the current account. Most calls first check the base-class
 * userId: when it is null they throw ServiceErrorException or report code 1 to the callback, and
 * otherwise they pass userId and a module tag ("contact" by default) to IContact. The
 * fetch-and-update methods replace the locally stored default or collected department lists
 * through the DepartmentsManager, but only when the server returns a non-empty list, and they fall
 * back to the stored lists when the request fails. Other helpers convert between ContactBean,
 * RosterEntity and UserInfo, and a rosterChanged flag records contact changes reported by
 * DepartmentsManager.
 */
package com.miveren.qixin.module.manager.contact;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpapi.interfaces.IContact;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.service.service.aidl.module.contacts.IContactManager;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.DepartmentsEntity;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailContacts;
import com.miveren.qixin.utils.util.PinYinUtil;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContactManager extends RuixinBaseModuleManager implements IContactManager {

    public static Map<String, RMDBMailContacts> contactMap = new HashMap<>();

    /**
     * Module tag used by every overload that takes no module argument, and by isLoginAccount.
     */
    private static final String mTag = "contact";
    private IContact api;

    //默认根列表
    public enum RootType {
        PUBSUB,//我的群
        NEWFRIENDS,//新的朋友
        ORGANIZATION,
        DEPARTMENT,
        ROSTER//花名册
    }

    /////////////////////////系统初始化///////////////////////

    public ContactManager(IContact api) {
        this.api = api;
    }

    /**
     * Builds a UserInfo from a server ContactBean. The login id fills both username and loginid,
     * and the display name fills the real and nick names and is run through PinYinUtil for pinyin,
     * sort key and alpha. The avatar blob is left null, and a null bean throws
     * NullPointerException.
     */
    public static UserInfo convertBeanToUser(ContactBean bean){
        UserInfo userInfo=new UserInfo();
        userInfo.setAvatarBlob(null);
        userInfo.setUsername(bean.getLogin_id());
        userInfo.setLoginid(bean.getLogin_id());
        userInfo.setRealName(bean.getName());
        userInfo.setPinyin(PinYinUtil.getPinYin(bean.getName()));
        userInfo.setSortKey(PinYinUtil.getSortKey(bean.getName()));
        userInfo.setAlpha(PinYinUtil.getAlpha(bean.getName()));
        userInfo.setNickName(bean.getName());
        userInfo.setEmail(bean.getEmail());
        userInfo.setDepartment(bean.getOrgname());
        return userInfo;
    }

    @Override
    public void onLogin(String userId, String password) {
        super.onLogin(userId, password);
    }

    /**
     * @param name 人名
     * @return
     * @throws IOException
     * @throws ServiceErrorException
     * @Description: 根据人名获取用户列表
     */
    public List<ContactBean> getUsersByName(String name) throws IOException, ServiceErrorException {
        return getUsersByName(mTag, name);
    }

    private List<ContactBean> getUsersByName(String module, String name) throws IOException, ServiceErrorException {
        // A null userId refuses the request before any network call; this overload throws with a
        // message only, while the others also pass code 1.
        if (userId == null) {
            throw new ServiceErrorException("尚未登陆");
        }
        return api.getUsersByName(module, name, userId);
    }

    /**
     * @param id 用户id
     * @return
     * @throws IOException
     * @throws ServiceErrorException
     * @Description:根据id获取详细人员信息
     */
    public ContactBean getUserById(String id) throws IOException, ServiceErrorException {
        return getUserById(mTag, id);
    }

    /**
     * Synchronous: network failures surface as IOException and server errors as
     * ServiceErrorException to the caller.
     */
    public ContactBean getUserById(String module, String id) throws IOException, ServiceErrorException {
        if (userId == null) {
            throw new ServiceErrorException(1, "尚未登陆");
        }
        return api.getUserById(module, userId, id);
    }

    public void getUserById(String id, IResultCallback<ContactBean> callback) {
        getUserById(mTag, id, callback);
    }

    /**
     * Asynchronous variant that never throws; when not logged in the error goes to the callback,
     * and a null callback means the failure is silently dropped.
     */
    public void getUserById(String module, String id, IResultCallback<ContactBean> callback) {
        if (userId != null) {
            api.getUserById(module, userId, id, callback);
        } else if (callback != null) {
            callback.onError(1, "尚未登陆");
        }
    }

    /**
     * Unlike its neighbours, this call does not check userId, so it can run before login.
     */
    public void isLoginAccount(String account, int lengthValue, IResultCallback<Boolean> ICallback) {
        api.isLoginAccount(mTag, account, lengthValue, ICallback);
    }

    public void setFriendPermit(int permit, IResultCallback<Boolean> callback) {
        setFriendPermit(mTag, permit, callback);
    }

    public void setFriendPermit(String module, int permit, IResultCallback<Boolean> callback) {
        if (userId != null) {
            api.setFriendPermit(module, userId, permit, callback);
        } else if (callback != null) {
            callback.onError(1, "尚未登陆");
        }
    }

    /**
     * Returns an empty list when userId is null and the server list when the request succeeds,
     * even if that list is null or empty, in which case the stored rows are left alone. On
     * IOException or ServiceErrorException it returns the collected departments already stored for
     * the account instead.
     */
    public List<OrganizationBean> fetchAndUpdateCollectOrgs(String module) {
        List<OrganizationBean> list = new ArrayList<>();
        try {
            if (userId != null) {
                list = api.getCollectOrgs(module, userId);
                if (list != null && list.size() > 0) {
                    // All stored collected rows are deleted before the loop re-saves them, so the
                    // local table ends up matching the server list; running this only for
                    // non-empty results keeps an empty answer from wiping the cache.
                    RuixinInstance.getInstance().getDepartmentsManager().deleteAllCollectDepartment();
                    for (OrganizationBean bean:list){
                        saveCollectOrgs(bean);
                    }
                }
            }
        } catch (IOException | ServiceErrorException e) {
            LogUtils.e(e);
            list = RuixinInstance.getInstance().getDepartmentsManager().getCollectDepartment();
        }
        return list;
    }

    /**
     * 将获取的默认组织机构列表，保存到本地数据库
     * @return
     */
    public List<OrganizationBean> fetchAndUpdateDefaultOrgs() {
        // On a failed request fetchDefaultOrgs returns the rows read from the database. A
        // non-empty list of that kind then goes through the same delete-and-save step as fresh
        // server data.
        List<OrganizationBean> list = fetchDefaultOrgs(mTag);
        if (list != null && list.size() > 0) {   //在获取的数据不为空的情况下才进行更新操作
            RuixinInstance.getInstance().getDepartmentsManager().deleteAllDefaultDepartment();   //清除已有数据
            for(OrganizationBean organizationBean : list) {
                saveDefaultOrgs(organizationBean);
            }
        }
        return list;
    }

    /**
     * Returns an empty list without calling the server when userId is null, and returns the stored
     * defaults on IOException or ServiceErrorException.
     */
    private List<OrganizationBean> fetchDefaultOrgs(String module) {
        List<OrganizationBean> list;
        try {
            if (userId != null) {
                list = api.getdefaultorgsByUserid(module, userId);
            } else {
                list = new ArrayList<>(0);
            }
        } catch (IOException | ServiceErrorException e) {
            LogUtils.e(e);
            list = RuixinInstance.getInstance().getDepartmentsManager().getDefaultDepartment();
        }
        return list;
    }

    /**
     * @param orgId
     * @return
     * @throws ServiceErrorException
     * @Description: 获取组织机构下面的用户列表
     */
    public RuixinResponse getUsersByOrgid(String orgId, String lastUserId) throws ServiceErrorException {
        return getUsersByOrgid(mTag, orgId, lastUserId);
    }

    /**
     * lastUserId is passed through unchanged to the API, and the raw RuixinResponse is returned
     * for the caller to parse.
     */
    private RuixinResponse getUsersByOrgid(String module, String orgId, String lastUserId) throws ServiceErrorException {
        RuixinResponse ruixinResponse = null;
        if (userId == null) {
            throw new ServiceErrorException(1, "尚未登陆");
        }
        ruixinResponse = api.getUsersByOrgId(module, userId, orgId, lastUserId);
        return ruixinResponse;
    }

    //////////////////////////手动维护订阅列表////////////////

    public boolean addCollectOrg(String orgId) throws ServiceErrorException {
        return addCollectOrg(mTag, orgId);
    }

    /**
     * Only tells the server. The local collected-department table is not touched here, so it
     * changes only on the next fetchAndUpdateCollectOrgs.
     */
    private boolean addCollectOrg(String module, String orgId) throws ServiceErrorException {
        boolean result = false;
        if (userId == null) {
            throw new ServiceErrorException(1, "尚未登陆");
        }
        result = api.addCollectOrg(module, userId, orgId);
        return result;
    }

    public boolean delCollectOrg(String orgId) throws ServiceErrorException {
        return delCollectOrg(mTag, orgId);
    }

    private boolean delCollectOrg(String module, String orgId) throws ServiceErrorException {
        boolean result = false;
        if (userId == null) {
            throw new ServiceErrorException(1, "尚未登陆");
        }
        result = api.delCollectOrg(module, userId, orgId);
        return result;
    }

    /**
     * 保存默认部门信息
     * @param organizationBean
     */
    private void saveDefaultOrgs(OrganizationBean organizationBean) {
        DefaultDepartmentEntity defaultDepartmentEntity = new DefaultDepartmentEntity();
        defaultDepartmentEntity.setORG_NAME(organizationBean.getOrg_name());
        defaultDepartmentEntity.setJU_NAME(organizationBean.getJuName());
        // Each row is tagged with the current account, matching the userId filter
        // DepartmentsManager uses when reading and deleting default rows.
        defaultDepartmentEntity.setACCOUNT_JID(userId);
        defaultDepartmentEntity.setORG_ID(organizationBean.getOrg_id());
        defaultDepartmentEntity.setHAS_CHILD(organizationBean.getHas_child());
        RuixinInstance.getInstance().getDepartmentsManager().insertOrUpdateDefauleDepartment(defaultDepartmentEntity);
    }

    /**
     * 保存收藏部门信息
     * @param organizationBean
     */
    private void saveCollectOrgs(OrganizationBean organizationBean) {
        DepartmentsEntity defaultDepartmentEntity = new DepartmentsEntity();
        defaultDepartmentEntity.setORG_NAME(organizationBean.getOrg_name());
        defaultDepartmentEntity.setJU_NAME(organizationBean.getJuName());
        defaultDepartmentEntity.setACCOUNT_JID(userId);
        defaultDepartmentEntity.setORG_ID(organizationBean.getOrg_id());
        defaultDepartmentEntity.setHAS_CHILD(organizationBean.getHas_child());
        defaultDepartmentEntity.setIS_DEFAULT(organizationBean.getIsDefault());
        // An empty order number, as judged by EmptyUtils, is stored as 0, so every saved collected
        // row carries an order value.
        if (EmptyUtils.isEmpty(organizationBean.getOrderNum())){
            defaultDepartmentEntity.setOrder_num(0);
        }else {
            defaultDepartmentEntity.setOrder_num(organizationBean.getOrderNum());
        }
        // Uses the overload without the roster flag, so a full refresh does not mark the roster as
        // changed.
        RuixinInstance.getInstance().getDepartmentsManager().insertOrUpdateDepartment(defaultDepartmentEntity);
    }

    ////////////////////花名册//////////////////////

    private ContactBean convertToContactBean(RosterEntity entity) {
        // Roster entries carry only username and real name. The username therefore serves as both
        // id and login id, and every roster entry is marked as a friend with the string "true".
        ContactBean contactBean = new ContactBean();
        contactBean.setId(entity.getUsername());
        contactBean.setLogin_id(entity.getUsername());
        contactBean.setName(entity.getRealname());
        contactBean.setIsFriend("true");
        return contactBean;
    }

    /**
     * Never returns null: both null and empty input give a new empty LinkedList.
     */
    public List<ContactBean> convertToContactBean(List<RosterEntity> entities) {
        List<ContactBean> contactBeans;
        if (EmptyUtils.isNotEmpty(entities)) {
            contactBeans = new LinkedList<>();
            for (RosterEntity entity : entities) {
                contactBeans.add(convertToContactBean(entity));
            }
        } else
            contactBeans = new LinkedList<>();
        return contactBeans;
    }

    private UserInfo convertToUserInfo(RosterEntity entity) {
        UserInfo user = new UserInfo();
        user.setUsername(entity.getUsername());
        user.setRealName(entity.getRealname());
        user.setSortKey(entity.getSortKey());
        user.setPinyin(entity.getPinyin());
        user.setAlpha(entity.getAlpha());
        return user;
    }

    /**
     * Unlike the ContactBean conversion, null or empty input returns null, so callers must check
     * the result.
     */
    public List<UserInfo> convertToUserInfo(List<RosterEntity> entities) {
        List<UserInfo> users = null;
        if (EmptyUtils.isNotEmpty(entities)) {
            users = new LinkedList<>();
            for (RosterEntity entity : entities) {
                users.add(convertToUserInfo(entity));
            }
        }
        return users;
    }

    ////////////////////////////////////////////////更新手机号//////////////////////////////////
    public void updateMobile(String module, String mobile, String code, final IResultCallback<Boolean> callback) {
        // Takes the contact API from the RestfulApi singleton rather than the api field injected
        // through the constructor.
        IContact contactApi = RestfulApi.getInstance().getContactApi();
        contactApi.updateMobile(module, mobile, code, userId, new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean data) {
                try {
                    // Refreshes the account's own profile with subscribe() and no handlers. An
                    // exception thrown while starting it is only logged, and success is still
                    // reported.
                    RuixinInstance.getInstance().getVCardManager().getUserInfoServerRx(userId).subscribe();//更新自身信息
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                // callback is not null-checked here, so a null callback throws
                // NullPointerException on both paths.
                callback.onResult(true);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /////////////////////////////////////////////////////////////////缓存/////////////////////////////////
    private boolean rosterChanged = false;

    /**
     * Set to true by DepartmentsManager when a collected department is removed or inserted with
     * the flag. Nothing in this class clears it; callers reset it through setRosterChanged.
     */
    public boolean isRosterChanged() {
        return rosterChanged;
    }

    public void setRosterChanged(boolean rosterChanged) {
        this.rosterChanged = rosterChanged;
    }

    /**
     * No login check and no module tag; emails and callback go straight to the API.
     */
    public void getUserInfoByEmails(String emails, final IResultCallback<String> callback) {
        api.getUserInfoByEmails(emails, callback);
    }
}

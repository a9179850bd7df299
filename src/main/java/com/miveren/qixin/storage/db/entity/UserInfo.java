/*
 * Holds one contact-directory user as a greenDAO row with thirty-five fields. A row is filled
 * either field by field through the setters or all at once by the full constructor, whose
 * parameters follow the field declaration order. The record mixes ids, names with their sort and
 * search keys, avatar data, organisation data, phone numbers and area codes, and several lists
 * stored as single Strings. Nothing here derives one field from another or checks any value.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A user as the contact directory describes it (table user_info, see UserInfoDao).
 */
@Entity
public class UserInfo {

    /**
     * Row key as a Long: it is null in a new instance, and greenDAO has the database assign it on
     * insert. The full constructor can pass an existing key instead.
     */
    @Id
    private Long tableId;
    /**
     * lastUpdateTime is a long that is 0 in a new instance. Nothing here sets it automatically, so
     * callers stamp it themselves when they change the record.
     */
    private long lastUpdateTime;
    /**
     * uid, loginid and username are three separate Strings, and no method here keeps them
     * consistent or derives one from another.
     */
    private String uid;
    private String loginid;
    private String username;
    private String realName;
    private String nickName;
    private String sortKey;
    private String alpha;
    private String pinyin;
    /**
     * type is an int with no named values in this class, and it is 0 in a new instance.
     */
    private int type;
    /**
     * searchText is stored as given and is not rebuilt when the names or pinyin change. Callers
     * that edit those fields have to set it again themselves.
     */
    private String searchText;
    private String orgId;
    /**
     * orgList, multiCompanyList and loginInfoList each hold a whole list as one String. This class
     * does not parse them, so changing one entry means replacing the whole value.
     */
    private String orgList;
    private String multiCompanyList;
    private String loginInfoList;
    private String department;
    private String position;
    private String email;
    private String telephone;
    private String cellphone;
    /**
     * The phone numbers and area codes are Strings, so leading zeros and plus signs are kept
     * exactly as stored.
     */
    private String callingNumber;
    private String mobileAreaCode;
    private String voipAreaCode;
    private String juName;
    private String juCode;
    /**
     * isActive and isModified are Strings rather than booleans, so an unset value is null, not
     * false, and comparisons must match the exact text.
     */
    private String isActive;
    private String isModified;
    /**
     * friendPermit is an int and is 0 in a new instance.
     */
    private int friendPermit;
    private String md5;
    /**
     * avatarBlob holds raw bytes beside avatarUrl. The setter and the full constructor keep the
     * caller's array, and the getter returns that same array, so writing into it changes this
     * object too.
     */
    private byte[] avatarBlob;
    private String avatarUrl;
    private String otherInfo;
    /**
     * orgPathName is stored separately from orgId and orgList, and nothing here builds it from
     * them.
     */
    private String orgPathName;
    private String remark;

    /**
     * Leaves every object field null and every primitive field 0, so a row built this way needs
     * its setters called before it means anything.
     */
    public UserInfo() {
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgList() {
        return orgList;
    }

    public void setOrgList(String orgList) {
        this.orgList = orgList;
    }

    public String getMultiCompanyList() {
        return multiCompanyList;
    }

    public void setMultiCompanyList(String multiCompanyList) {
        this.multiCompanyList = multiCompanyList;
    }

    public String getLoginInfoList() {
        return loginInfoList;
    }

    public void setLoginInfoList(String loginInfoList) {
        this.loginInfoList = loginInfoList;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getCallingNumber() {
        return callingNumber;
    }

    public void setCallingNumber(String callingNumber) {
        this.callingNumber = callingNumber;
    }

    public String getMobileAreaCode() {
        return mobileAreaCode;
    }

    public void setMobileAreaCode(String mobileAreaCode) {
        this.mobileAreaCode = mobileAreaCode;
    }

    public String getVoipAreaCode() {
        return voipAreaCode;
    }

    public void setVoipAreaCode(String voipAreaCode) {
        this.voipAreaCode = voipAreaCode;
    }

    public String getJuName() {
        return juName;
    }

    public void setJuName(String juName) {
        this.juName = juName;
    }

    public String getJuCode() {
        return juCode;
    }

    public void setJuCode(String juCode) {
        this.juCode = juCode;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsModified() {
        return isModified;
    }

    public void setIsModified(String isModified) {
        this.isModified = isModified;
    }

    public int getFriendPermit() {
        return friendPermit;
    }

    public void setFriendPermit(int friendPermit) {
        this.friendPermit = friendPermit;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public byte[] getAvatarBlob() {
        return avatarBlob;
    }

    public void setAvatarBlob(byte[] avatarBlob) {
        this.avatarBlob = avatarBlob;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getOrgPathName() {
        return orgPathName;
    }

    public void setOrgPathName(String orgPathName) {
        this.orgPathName = orgPathName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Values in the column order of UserInfoDao.
     */
    public UserInfo(Long tableId, long lastUpdateTime, String uid, String loginid, String username, String realName, String nickName, String sortKey, String alpha, String pinyin, int type, String searchText, String orgId, String orgList, String multiCompanyList, String loginInfoList, String department, String position, String email, String telephone, String cellphone, String callingNumber, String mobileAreaCode, String voipAreaCode, String juName, String juCode, String isActive, String isModified, int friendPermit, String md5, byte[] avatarBlob, String avatarUrl, String otherInfo, String orgPathName, String remark) {
        // Each argument goes straight into its field with no check or conversion, so a null String
        // stays null. Same-typed arguments passed in each other's places compile, and passing
        // realName and nickName swapped silently stores them swapped.
        this.tableId = tableId;
        this.lastUpdateTime = lastUpdateTime;
        this.uid = uid;
        this.loginid = loginid;
        this.username = username;
        this.realName = realName;
        this.nickName = nickName;
        this.sortKey = sortKey;
        this.alpha = alpha;
        this.pinyin = pinyin;
        this.type = type;
        this.searchText = searchText;
        this.orgId = orgId;
        this.orgList = orgList;
        this.multiCompanyList = multiCompanyList;
        this.loginInfoList = loginInfoList;
        this.department = department;
        this.position = position;
        this.email = email;
        this.telephone = telephone;
        this.cellphone = cellphone;
        this.callingNumber = callingNumber;
        this.mobileAreaCode = mobileAreaCode;
        this.voipAreaCode = voipAreaCode;
        this.juName = juName;
        this.juCode = juCode;
        this.isActive = isActive;
        this.isModified = isModified;
        this.friendPermit = friendPermit;
        this.md5 = md5;
        this.avatarBlob = avatarBlob;
        this.avatarUrl = avatarUrl;
        this.otherInfo = otherInfo;
        this.orgPathName = orgPathName;
        this.remark = remark;
    }

}

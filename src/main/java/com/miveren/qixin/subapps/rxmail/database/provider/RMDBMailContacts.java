/*
 * xUtils row class for one mail contact, scoped by account_id. Every field has a getter and setter
 * named after the camel-case form of its column, with no logic of their own.
 */
package com.miveren.qixin.subapps.rxmail.database.provider;

import com.lidroid.xutils.db.annotation.Id;

/**
 * A mail contact (xUtils table); the columns are those of MailContactsEntity.
 */
public class RMDBMailContacts {

    /**
     * Local integer row key for xUtils; a new object holds 0 until it is set.
     */
    @Id
    private int id;
    private String account_id;
    private String mail_address;
    private String mail_realname;
    private String mail_pinyin;
    private String mail_sort_key;
    private String mail_alpha;
    /**
     * origin and update_time are boxed, so an unset value reads back as null, and unboxing it into
     * an int or long throws NullPointerException.
     */
    private Integer origin;
    private Long update_time;

    public RMDBMailContacts() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountId() {
        return account_id;
    }

    public void setAccountId(String account_id) {
        this.account_id = account_id;
    }

    public String getMailAddress() {
        return mail_address;
    }

    public void setMailAddress(String mail_address) {
        this.mail_address = mail_address;
    }

    public String getMailRealname() {
        return mail_realname;
    }

    public void setMailRealname(String mail_realname) {
        this.mail_realname = mail_realname;
    }

    public String getMailPinyin() {
        return mail_pinyin;
    }

    public void setMailPinyin(String mail_pinyin) {
        this.mail_pinyin = mail_pinyin;
    }

    public String getMailSortKey() {
        return mail_sort_key;
    }

    public void setMailSortKey(String mail_sort_key) {
        this.mail_sort_key = mail_sort_key;
    }

    public String getMailAlpha() {
        return mail_alpha;
    }

    public void setMailAlpha(String mail_alpha) {
        this.mail_alpha = mail_alpha;
    }

    public Integer getOrigin() {
        return origin;
    }

    public void setOrigin(Integer origin) {
        this.origin = origin;
    }

    public Long getUpdateTime() {
        return update_time;
    }

    public void setUpdateTime(Long update_time) {
        this.update_time = update_time;
    }
}

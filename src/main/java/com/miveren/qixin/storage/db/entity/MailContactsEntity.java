package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.MailContactsEntityDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Generated;

public class MailContactsEntity {
    private Long table_id;
    private String account_id;
    private String mail_address;
    private String mail_realname;
    private String mail_pinyin;
    private String mail_sort_key;
    private String mail_alpha;
    private Integer origin;
    private Long update_time;

    public MailContactsEntity(Long table_id, String account_id, String mail_address,
                              String mail_realname, String mail_pinyin, String mail_sort_key,
                              String mail_alpha, Integer origin, Long update_time) {
        this.table_id = table_id;
        this.account_id = account_id;
        this.mail_address = mail_address;
        this.mail_realname = mail_realname;
        this.mail_pinyin = mail_pinyin;
        this.mail_sort_key = mail_sort_key;
        this.mail_alpha = mail_alpha;
        this.origin = origin;
        this.update_time = update_time;
    }

    @Generated
    public MailContactsEntity() {
    }

    public Long getTable_id() {
        return this.table_id;
    }

    public void setTable_id(Long table_id) {
        this.table_id = table_id;
    }

    public String getAccount_id() {
        return this.account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getMail_address() {
        return this.mail_address;
    }

    public void setMail_address(String mail_address) {
        this.mail_address = mail_address;
    }

    public String getMail_realname() {
        return this.mail_realname;
    }

    public void setMail_realname(String mail_realname) {
        this.mail_realname = mail_realname;
    }

    public String getMail_pinyin() {
        return this.mail_pinyin;
    }

    public void setMail_pinyin(String mail_pinyin) {
        this.mail_pinyin = mail_pinyin;
    }

    public String getMail_sort_key() {
        return this.mail_sort_key;
    }

    public void setMail_sort_key(String mail_sort_key) {
        this.mail_sort_key = mail_sort_key;
    }

    public String getMail_alpha() {
        return this.mail_alpha;
    }

    public void setMail_alpha(String mail_alpha) {
        this.mail_alpha = mail_alpha;
    }

    public Integer getOrigin() {
        return this.origin;
    }

    public void setOrigin(Integer origin) {
        this.origin = origin;
    }

    public Long getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(Long update_time) {
        this.update_time = update_time;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMailContactsEntityDao() : null;
    }

    @Generated
    private transient DaoSession daoSession;
    @Generated
    private transient MailContactsEntityDao myDao;
}

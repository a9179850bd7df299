/*
 * Holds one mail account's settings for a greenDAO-managed table: server names, outer names, ports
 * and SSL flags for POP3, IMAP and SMTP, plus the login name, password, signature, default marker
 * and sync details, all as strings except the table id, default marker and obtain time. An entity
 * becomes attached when __setDaoSession gives it a session, which also fetches its DAO. Only then
 * do delete, refresh and update work, each forwarding to that DAO; on a detached entity they throw
 * DaoException instead.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.MailAccountConfigEntityDao;

import org.greenrobot.greendao.DaoException;

public class MailAccountConfigEntity {

    /**
     * Boxed row key; null until the row is stored or the id is set by hand.
     */
    private Long table_id;
    private String account_id;
    private String pop3_name;
    private String pop3_outer_name;
    /**
     * Ports and SSL flags are kept as text, so callers parse them before use.
     */
    private String pop3_port;
    private String pop_ssl;
    private String imap_name;
    private String imap_port;
    private String imap_ssl;
    private String smtp_name;
    private String smtp_outer_name;
    private String smtp_port;
    private String smtp_ssl;
    private String account_name;
    private String password;
    private String account_sign;
    /**
     * Boxed, so it can be null; unboxing a null default marker throws NullPointerException.
     */
    private Integer is_default;
    private String remark;
    private String synCount;
    private String updateType;
    private Long obtainTime;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MailAccountConfigEntityDao myDao;

    /**
     * Sets all 21 persistent fields in declaration order but leaves daoSession and myDao null, so
     * the result starts detached.
     */
    public MailAccountConfigEntity(Long table_id, String account_id, String pop3_name, String pop3_outer_name, String pop3_port,
            String pop_ssl, String imap_name, String imap_port, String imap_ssl, String smtp_name, String smtp_outer_name,
            String smtp_port, String smtp_ssl, String account_name, String password, String account_sign, Integer is_default,
            String remark, String synCount, String updateType, Long obtainTime) {
        this.table_id = table_id;
        this.account_id = account_id;
        this.pop3_name = pop3_name;
        this.pop3_outer_name = pop3_outer_name;
        this.pop3_port = pop3_port;
        this.pop_ssl = pop_ssl;
        this.imap_name = imap_name;
        this.imap_port = imap_port;
        this.imap_ssl = imap_ssl;
        this.smtp_name = smtp_name;
        this.smtp_outer_name = smtp_outer_name;
        this.smtp_port = smtp_port;
        this.smtp_ssl = smtp_ssl;
        this.account_name = account_name;
        this.password = password;
        this.account_sign = account_sign;
        this.is_default = is_default;
        this.remark = remark;
        this.synCount = synCount;
        this.updateType = updateType;
        this.obtainTime = obtainTime;
    }

    /**
     * Every field starts null and the entity is detached.
     */
    public MailAccountConfigEntity(){

    }

    public Long getTable_id() {
        return table_id;
    }

    public void setTable_id(Long table_id) {
        this.table_id = table_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getPop3_name() {
        return pop3_name;
    }

    public void setPop3_name(String pop3_name) {
        this.pop3_name = pop3_name;
    }

    public String getPop3_outer_name() {
        return pop3_outer_name;
    }

    public void setPop3_outer_name(String pop3_outer_name) {
        this.pop3_outer_name = pop3_outer_name;
    }

    public String getPop3_port() {
        return pop3_port;
    }

    public void setPop3_port(String pop3_port) {
        this.pop3_port = pop3_port;
    }

    public String getPop_ssl() {
        return pop_ssl;
    }

    public void setPop_ssl(String pop_ssl) {
        this.pop_ssl = pop_ssl;
    }

    public String getImap_name() {
        return imap_name;
    }

    public void setImap_name(String imap_name) {
        this.imap_name = imap_name;
    }

    public String getImap_port() {
        return imap_port;
    }

    public void setImap_port(String imap_port) {
        this.imap_port = imap_port;
    }

    public String getImap_ssl() {
        return imap_ssl;
    }

    public void setImap_ssl(String imap_ssl) {
        this.imap_ssl = imap_ssl;
    }

    public String getSmtp_name() {
        return smtp_name;
    }

    public void setSmtp_name(String smtp_name) {
        this.smtp_name = smtp_name;
    }

    public String getSmtp_outer_name() {
        return smtp_outer_name;
    }

    public void setSmtp_outer_name(String smtp_outer_name) {
        this.smtp_outer_name = smtp_outer_name;
    }

    public String getSmtp_port() {
        return smtp_port;
    }

    public void setSmtp_port(String smtp_port) {
        this.smtp_port = smtp_port;
    }

    public String getSmtp_ssl() {
        return smtp_ssl;
    }

    public void setSmtp_ssl(String smtp_ssl) {
        this.smtp_ssl = smtp_ssl;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccount_sign() {
        return account_sign;
    }

    public void setAccount_sign(String account_sign) {
        this.account_sign = account_sign;
    }

    /**
     * May return null; callers unboxing to int must check first.
     */
    public Integer getIs_default() {
        return is_default;
    }

    public void setIs_default(Integer is_default) {
        this.is_default = is_default;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSynCount() {
        return synCount;
    }

    public void setSynCount(String synCount) {
        this.synCount = synCount;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public Long getObtainTime() {
        return obtainTime;
    }

    public void setObtainTime(Long obtainTime) {
        this.obtainTime = obtainTime;
    }

    /** Deletes this entity through its DAO; the entity must be attached. */
    public void delete() {
        // Reads the field once into a local, so the null check and the call use the same DAO
        // reference.
        MailAccountConfigEntityDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // greenDAO deletes by the entity's key, so table_id identifies the row removed.
        myDao.delete(this);
    }

    /** Reloads this entity's fields from the database; the entity must be attached. */
    public void refresh() {
        MailAccountConfigEntityDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this object's fields with the stored row, looked up by its key.
        myDao.refresh(this);
    }

    /** Writes this entity's fields to the database; the entity must be attached. */
    public void update() {
        MailAccountConfigEntityDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Kept for relation lookups; the methods here use only the DAO.
        this.daoSession = daoSession;
        // A null session detaches the entity, after which delete, refresh and update throw again.
        myDao = daoSession != null ? daoSession.getMailAccountConfigEntityDao() : null;
    }
}

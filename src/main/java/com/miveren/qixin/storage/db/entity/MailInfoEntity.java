package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.MailInfoEntityDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Generated;

public class MailInfoEntity {
    private Long tableId;
    private String accountId;
    private String mail_uuid;
    private String mail_name;
    private String mail_id;
    private Integer read_status;
    private Integer reply_status;
    private Integer delete_status;
    private Integer forward_status;
    private Integer mail_completeness;
    private String attach_id;
    private String mail_sender;
    private String mail_sender_nick;
    private String mail_receiver;
    private String mail_cc;
    private String mail_bcc;
    private String mail_title;
    private String mail_summary_html;
    private String mail_summary;
    private String mail_body;
    private String mail_body_html;
    private String mail_signature;
    private Long send_time;
    private Integer send_status;
    private Integer folder_id;
    private String mail_type;
    private String remark;
    private String reply_id;
    private String reply_tag;
    private String reply_time;

    public MailInfoEntity(Long tableId, String accountId, String mail_uuid, String mail_name,
                          String mail_id, Integer read_status, Integer reply_status,
                          Integer delete_status, Integer forward_status, Integer mail_completeness,
                          String mail_sender, String mail_sender_nick,String mail_receiver, String mail_cc, String mail_bcc,
                          String mail_title, String mail_summary_html, String mail_summary,
                          String mail_body, String mail_body_html, String attach_id,
                          String mail_signature, Long send_time, Integer send_status,
                          Integer folder_id, String mail_type, String remark,
                          String reply_id, String reply_tag, String reply_time) {
        this.tableId = tableId;
        this.accountId = accountId;
        this.mail_uuid = mail_uuid;
        this.mail_name = mail_name;
        this.mail_id = mail_id;
        this.read_status = read_status;
        this.reply_status = reply_status;
        this.delete_status = delete_status;
        this.forward_status = forward_status;
        this.mail_completeness = mail_completeness;
        this.mail_sender = mail_sender;
        this.mail_sender_nick=mail_sender_nick;
        this.mail_receiver = mail_receiver;
        this.mail_cc = mail_cc;
        this.mail_bcc = mail_bcc;
        this.mail_title = mail_title;
        this.mail_summary_html = mail_summary_html;
        this.mail_summary = mail_summary;
        this.mail_body = mail_body;
        this.mail_body_html = mail_body_html;
        this.attach_id = attach_id;
        this.mail_signature = mail_signature;
        this.send_time = send_time;
        this.send_status = send_status;
        this.folder_id = folder_id;
        this.mail_type = mail_type;
        this.remark = remark;
        this.reply_id = reply_id;
        this.reply_tag = reply_tag;
        this.reply_time = reply_time;
    }

    @Generated
    public MailInfoEntity() {
    }

    public Long getTableId() {
        return this.tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMail_uuid() {
        return this.mail_uuid;
    }

    public void setMail_uuid(String mail_uuid) {
        this.mail_uuid = mail_uuid;
    }

    public String getMail_name() {
        return this.mail_name;
    }

    public void setMail_name(String mail_name) {
        this.mail_name = mail_name;
    }

    public String getMail_id() {
        return this.mail_id;
    }

    public void setMail_id(String mail_id) {
        this.mail_id = mail_id;
    }

    public Integer getRead_status() {
        return this.read_status;
    }

    public void setRead_status(Integer read_status) {
        this.read_status = read_status;
    }

    public Integer getReply_status() {
        return this.reply_status;
    }

    public void setReply_status(Integer reply_status) {
        this.reply_status = reply_status;
    }

    public Integer getDelete_status() {
        return this.delete_status;
    }

    public void setDelete_status(Integer delete_status) {
        this.delete_status = delete_status;
    }

    public Integer getForward_status() {
        return this.forward_status;
    }

    public void setForward_status(Integer forward_status) {
        this.forward_status = forward_status;
    }

    public Integer getMail_completeness() {
        return this.mail_completeness;
    }

    public void setMail_completeness(Integer mail_completeness) {
        this.mail_completeness = mail_completeness;
    }

    public String getMail_sender() {
        return this.mail_sender;
    }

    public void setMail_sender(String mail_sender) {
        this.mail_sender = mail_sender;
    }

    public String getMail_sender_nick() {
        return this.mail_sender_nick;
    }
    public void setMail_sender_nick(String mail_sender_nick) {
        this.mail_sender_nick = mail_sender_nick;
    }

    public String getMail_receiver() {
        return this.mail_receiver;
    }

    public void setMail_receiver(String mail_receiver) {
        this.mail_receiver = mail_receiver;
    }

    public String getMail_cc() {
        return this.mail_cc;
    }

    public void setMail_cc(String mail_cc) {
        this.mail_cc = mail_cc;
    }

    public String getMail_bcc() {
        return this.mail_bcc;
    }

    public void setMail_bcc(String mail_bcc) {
        this.mail_bcc = mail_bcc;
    }

    public String getMail_title() {
        return this.mail_title;
    }

    public void setMail_title(String mail_title) {
        this.mail_title = mail_title;
    }

    public String getMail_summary_html() {
        return this.mail_summary_html;
    }

    public void setMail_summary_html(String mail_summary_html) {
        this.mail_summary_html = mail_summary_html;
    }

    public String getMail_summary() {
        return this.mail_summary;
    }

    public void setMail_summary(String mail_summary) {
        this.mail_summary = mail_summary;
    }

    public String getMail_body() {
        return this.mail_body;
    }

    public void setMail_body(String mail_body) {
        this.mail_body = mail_body;
    }

    public String getMail_body_html() {
        return this.mail_body_html;
    }

    public void setMail_body_html(String mail_body_html) {
        this.mail_body_html = mail_body_html;
    }

    public String getAttach_id() {
        return this.attach_id;
    }

    public void setAttach_id(String attach_id) {
        this.attach_id = attach_id;
    }

    public String getMail_signature() {
        return this.mail_signature;
    }

    public void setMail_signature(String mail_signature) {
        this.mail_signature = mail_signature;
    }

    public Long getSend_time() {
        return this.send_time;
    }

    public void setSend_time(Long send_time) {
        this.send_time = send_time;
    }

    public Integer getSend_status() {
        return this.send_status;
    }

    public void setSend_status(Integer send_status) {
        this.send_status = send_status;
    }

    public Integer getFolder_id() {
        return this.folder_id;
    }

    public void setFolder_id(Integer folder_id) {
        this.folder_id = folder_id;
    }

    public String getMail_type() {
        return this.mail_type;
    }

    public void setMail_type(String mail_type) {
        this.mail_type = mail_type;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReply_id() {
        return this.reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getReply_tag() {
        return this.reply_tag;
    }

    public void setReply_tag(String reply_tag) {
        this.reply_tag = reply_tag;
    }

    public String getReply_time() {
        return this.reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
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
        myDao = daoSession != null ? daoSession.getMailInfoEntityDao() : null;
    }

    @Generated
    private transient DaoSession daoSession;

    @Generated
    private transient MailInfoEntityDao myDao;
}

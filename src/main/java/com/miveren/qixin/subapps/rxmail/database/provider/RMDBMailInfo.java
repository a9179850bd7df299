/*
 * xUtils row class for one cached mail of a single account, holding addressing, status flags,
 * plain and HTML text, send data and reply data. It has no logic: each column is reached through a
 * getter and setter named after it in camel case.
 */
package com.miveren.qixin.subapps.rxmail.database.provider;

import com.lidroid.xutils.db.annotation.Id;

/**
 * A cached mail (xUtils table); the columns are those of MailInfoEntity, id is the local row id.
 */
public class RMDBMailInfo {

    /**
     * Local row key for xUtils; it is a primitive int, so an object that was never loaded or saved
     * reports 0 rather than null.
     */
    @Id
    private int id;
    /**
     * Ties the row to one account.
     */
    private String account_id;
    /**
     * Three separate string identifiers are kept, and this class places no constraint linking
     * mail_uuid, mail_name and mail_id to one another or to the int row key.
     */
    private String mail_uuid;
    private String mail_name;
    private String mail_id;
    /**
     * The five status columns are boxed Integer, so a column never written stays null; a caller
     * that unboxes one, for example by comparing it with an int literal, must check for null first
     * or get a NullPointerException.
     */
    private Integer read_status;
    private Integer reply_status;
    private Integer delete_status;
    private Integer forward_status;
    private Integer mail_completeness;
    /**
     * attach_id is a single string; this class neither splits nor joins it.
     */
    private String attach_id;
    private String mail_sender;
    private String mail_sender_nick;
    /**
     * Receiver, cc and bcc are each one unparsed string, so any format for several addresses is
     * decided by the code that fills them.
     */
    private String mail_receiver;
    private String mail_cc;
    private String mail_bcc;
    private String mail_title;
    /**
     * Summary and body each come as a plain and an HTML variant stored side by side; nothing here
     * keeps a pair in step, so updating one leaves the other unchanged.
     */
    private String mail_summary_html;
    private String mail_summary;
    private String mail_body;
    private String mail_body_html;
    private String mail_signature;
    /**
     * send_time is a Long while reply_time is a String, so the two times cannot be compared
     * without converting one of them.
     */
    private Long send_time;
    /**
     * send_status and folder_id are boxed Integer like the status flags and stay null until set.
     */
    private Integer send_status;
    private Integer folder_id;
    private String mail_type;
    private String remark;
    /**
     * The three reply fields are independent strings; nothing here links reply_id to mail_id.
     */
    private String reply_id;
    private String reply_tag;
    private String reply_time;

    public RMDBMailInfo() {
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

    public String getMailUuid() {
        return mail_uuid;
    }

    public void setMailUuid(String mail_uuid) {
        this.mail_uuid = mail_uuid;
    }

    public String getMailName() {
        return mail_name;
    }

    public void setMailName(String mail_name) {
        this.mail_name = mail_name;
    }

    public String getMailId() {
        return mail_id;
    }

    public void setMailId(String mail_id) {
        this.mail_id = mail_id;
    }

    public Integer getReadStatus() {
        return read_status;
    }

    public void setReadStatus(Integer read_status) {
        this.read_status = read_status;
    }

    public Integer getReplyStatus() {
        return reply_status;
    }

    public void setReplyStatus(Integer reply_status) {
        this.reply_status = reply_status;
    }

    public Integer getDeleteStatus() {
        return delete_status;
    }

    public void setDeleteStatus(Integer delete_status) {
        this.delete_status = delete_status;
    }

    public Integer getForwardStatus() {
        return forward_status;
    }

    public void setForwardStatus(Integer forward_status) {
        this.forward_status = forward_status;
    }

    public Integer getMailCompleteness() {
        return mail_completeness;
    }

    public void setMailCompleteness(Integer mail_completeness) {
        this.mail_completeness = mail_completeness;
    }

    public String getAttachId() {
        return attach_id;
    }

    public void setAttachId(String attach_id) {
        this.attach_id = attach_id;
    }

    public String getMailSender() {
        return mail_sender;
    }

    public void setMailSender(String mail_sender) {
        this.mail_sender = mail_sender;
    }

    public String getMailSenderNick() {
        return mail_sender_nick;
    }

    public void setMailSenderNick(String mail_sender_nick) {
        this.mail_sender_nick = mail_sender_nick;
    }

    public String getMailReceiver() {
        return mail_receiver;
    }

    public void setMailReceiver(String mail_receiver) {
        this.mail_receiver = mail_receiver;
    }

    /**
     * These accessors use upper-case CC and BCC, unlike the plain camel-case form the other
     * columns follow.
     */
    public String getMailCC() {
        return mail_cc;
    }

    public void setMailCC(String mail_cc) {
        this.mail_cc = mail_cc;
    }

    public String getMailBCC() {
        return mail_bcc;
    }

    public void setMailBCC(String mail_bcc) {
        this.mail_bcc = mail_bcc;
    }

    public String getMailTitle() {
        return mail_title;
    }

    public void setMailTitle(String mail_title) {
        this.mail_title = mail_title;
    }

    public String getMailSummaryHtml() {
        return mail_summary_html;
    }

    public void setMailSummaryHtml(String mail_summary_html) {
        this.mail_summary_html = mail_summary_html;
    }

    public String getMailSummary() {
        return mail_summary;
    }

    public void setMailSummary(String mail_summary) {
        this.mail_summary = mail_summary;
    }

    public String getMailBody() {
        return mail_body;
    }

    public void setMailBody(String mail_body) {
        this.mail_body = mail_body;
    }

    public String getMailBodyHtml() {
        return mail_body_html;
    }

    public void setMailBodyHtml(String mail_body_html) {
        this.mail_body_html = mail_body_html;
    }

    public String getMailSignature() {
        return mail_signature;
    }

    public void setMailSignature(String mail_signature) {
        this.mail_signature = mail_signature;
    }

    public Long getSendTime() {
        return send_time;
    }

    public void setSendTime(Long send_time) {
        this.send_time = send_time;
    }

    public Integer getSendStatus() {
        return send_status;
    }

    public void setSendStatus(Integer send_status) {
        this.send_status = send_status;
    }

    public Integer getFolderId() {
        return folder_id;
    }

    public void setFolderId(Integer folder_id) {
        this.folder_id = folder_id;
    }

    public String getMailType() {
        return mail_type;
    }

    public void setMailType(String mail_type) {
        this.mail_type = mail_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReplyId() {
        return reply_id;
    }

    public void setReplyId(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getReplyTag() {
        return reply_tag;
    }

    public void setReplyTag(String reply_tag) {
        this.reply_tag = reply_tag;
    }

    public String getReplyTime() {
        return reply_time;
    }

    public void setReplyTime(String reply_time) {
        this.reply_time = reply_time;
    }
}

/*
 * Plain holder of compose parameters for RMVerifyManager. Its runnable reads only the context,
 * subject and body; the sender fields and the compose type are carried but not read there.
 */
package com.miveren.qixin.subapps.rxmail.model;

import android.content.Context;

/**
 * 写邮件前的校验参数：发件人、写信方式（1 为新邮件）与预填的主题和正文
 */
public class RMVerifyModel {

    /**
     * Held by reference; if an Activity is stored here, the model keeps it alive for as long as
     * the model itself lives.
     */
    private Context context;
    private String userEmail;
    private String userName;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int gotoComposeType;
    private String mailContent;
    private String mailSubject;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getGotoComposeType() {
        return gotoComposeType;
    }

    public void setGotoComposeType(int gotoComposeType) {
        this.gotoComposeType = gotoComposeType;
    }

    public String getMailContent() {
        return mailContent;
    }

    public void setMailContent(String mailContent) {
        this.mailContent = mailContent;
    }

    public String getMailSubject() {
        return mailSubject;
    }

    public void setMailSubject(String mailSubject) {
        this.mailSubject = mailSubject;
    }
}

package com.miveren.qixin.subapps.backlog.umapp.vo;

/**
 * 待办/报销的当前用户：姓名、账号与密码
 */
public class UserEntity {

    private String userName;
    private String account;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

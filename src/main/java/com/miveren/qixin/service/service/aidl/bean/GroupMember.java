/*
 * Has no setters, so the three-argument constructor is the only code here that fills the fields.
 * The empty constructor leaves both names null and role 0.
 */
package com.miveren.qixin.service.service.aidl.bean;

/**
 * 群成员：用户名（用户 id）、姓名和角色
 */
public class GroupMember {
    private String username;
    private String realname;
    private int role;

    public GroupMember() {
    }

    public GroupMember(String username, String realname, int role) {
        this.username = username;
        this.realname = realname;
        this.role = role;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public int getRole() {
        return role;
    }
}

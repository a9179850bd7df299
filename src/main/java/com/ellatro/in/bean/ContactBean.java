/*
 * Immutable holder of a contact's id, name and avatar address, set once in the constructor.
 */
package com.ellatro.in.bean;

/**
 * 易会联系人：id、姓名与头像地址
 */
public class ContactBean {

    private String id;
    private String realname;
    private String headimage;

    public ContactBean(String id, String realname, String headimage) {
        this.id = id;
        this.realname = realname;
        this.headimage = headimage;
    }

    public String getId() {
        return id;
    }

    public String getRealname() {
        return realname;
    }

    public String getHeadimage() {
        return headimage;
    }
}

package com.miveren.qixin.subapps.contacts.bean;

/**
 * 通讯录条目的类型：机构或人员
 */
public enum ContactType {
    ORG, USER
}

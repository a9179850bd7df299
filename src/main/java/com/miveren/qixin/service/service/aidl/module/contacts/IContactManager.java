package com.miveren.qixin.service.service.aidl.module.contacts;

/**
 * 联系人模块管理器(ContactManager 实现)
 */
public interface IContactManager {
}

package com.miveren.qixin.module.eventbus;

/**
 * 联系人(新朋友)数据变化，订阅者据此刷新角标。
 */
public class ContactEventBus {
}

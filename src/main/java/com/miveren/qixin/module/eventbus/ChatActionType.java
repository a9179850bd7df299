/*
 * Three actions with no data. Their ordinals run from ADD at 0 to REMOVE at 2.
 */
package com.miveren.qixin.module.eventbus;

/**
 * 聊天界面的动作：新增、撤回、删除消息
 */
public enum ChatActionType {
    ADD, REVOKE, REMOVE
}

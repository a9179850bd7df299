package com.miveren.qixin.module.model;

/**
 * 融信的公共类型
 */
public class RuixinTypes {

    /**
     * 群通知，序号与群通知消息的类型一致：0 添加成员，1 移除成员，2 更改群名称，3 邀请
     */
    public enum GroupNotify {
        ADD_MEMBER, REMOVE_MEMBER, CHANGE_SUBJECT, INVITE
    }
}

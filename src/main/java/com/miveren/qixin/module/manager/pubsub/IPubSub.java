package com.miveren.qixin.module.manager.pubsub;

/**
 * 单个公众号会话
 */
public interface IPubSub {

    /**
     * 在公众号会话中存入一条本地文字消息(如关注成功的欢迎语)
     */
    void insertTextToDB(String nodeId, String text, boolean hasRead);
}

/*
 * Read-only accessors for the four string parts of a message body; no setters are declared.
 */
package com.miveren.qixin.service.im.interfaces;

/**
 * 即时消息的消息体：域、事件、数据(JSON)和消息id
 */
public interface IRuixinMessageBody {

    String getDomain();

    String getEvent();

    String getData();

    String getMsgId();
}

/*
 * Immutable holder of one message. type is kept as a string, so callers compare it as text, not as
 * a number.
 */
package com.ellatro.in.bean;

/**
 * 会议消息：标题、内容(HTML)、时间与类型("1" 为已读)
 */
public class MsgBean {

    private String title;
    private String content;
    private String time;
    private String type;

    public MsgBean(String title, String content, String time, String type) {
        this.title = title;
        this.content = content;
        this.time = time;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}

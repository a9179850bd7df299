/*
 * Holds one schedule entry of an account as a greenDAO row. Its times take different forms:
 * startTime and endTime are longs, the reminders are comma-separated text and createTime is a
 * String. The class does no checking between these fields.
 */
package com.miveren.qixin.storage.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A TODO schedule entry; notificationArray lists its reminder times (epoch ms) separated by commas.
 */
@Entity
public class ScheduleEntity {

    /**
     * Row key as a Long: it is null until insert, when greenDAO lets the database assign it.
     */
    @Id
    private Long tableId;
    private String account;
    private String title;
    private String content;
    /**
     * startTime and endTime both read 0 in a new instance, and the class accepts any pair of
     * values, including an endTime before startTime.
     */
    private long startTime;
    private long endTime;
    /**
     * The reminders live in one String, so adding or removing one means rebuilding the whole text
     * and calling setNotificationArray again.
     */
    private String notificationArray;
    private String createTime;

    public ScheduleEntity() {
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getNotificationArray() {
        return notificationArray;
    }

    public void setNotificationArray(String notificationArray) {
        this.notificationArray = notificationArray;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

/*
 * Immutable holder of one event, filled in the constructor and read through getters.
 */
package com.ellatro.in.bean;

/**
 * 会议活动：标题、起止时间(yyyy-MM-dd HH:mm)、地点、状态(1 未开始、2 进行中、3 已结束)与图标资源
 */
public class EventBean {

    private String title;
    /**
     * Start and end times are kept as the given strings and are never parsed here.
     */
    private String time;
    private String endtime;
    private String country;
    private String city;
    private String address;
    /**
     * Only stored here. No range is checked.
     */
    private int statu;
    private int background;

    public EventBean(String title, String time, String endtime, String country, String city, String address, int statu, int background) {
        this.title = title;
        this.time = time;
        this.endtime = endtime;
        this.country = country;
        this.city = city;
        this.address = address;
        this.statu = statu;
        this.background = background;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public int getStatu() {
        return statu;
    }

    public int getBackground() {
        return background;
    }
}

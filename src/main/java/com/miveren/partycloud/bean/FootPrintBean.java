/*
 * Plain data holder for one footprint row, with all four fields as strings. The adapter places
 * count and unit side by side, so the count is kept as text rather than a number.
 */
package com.miveren.partycloud.bean;

/**
 * 我的足迹：图标、名称、数量与单位
 */
public class FootPrintBean {

    private String iconUrl;
    private String title;
    private String count;
    private String unit;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}

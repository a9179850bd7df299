/*
 * Plain bean, with no persistence annotations, holding one custom page's display name, target URL
 * and icon URL. Every field starts null and changes only through its setter.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * A customised home page entry.
 */
public class CustomPageEntity {

    private String pageName;
    private String pageUrl;
    private String iconUrl;

    public CustomPageEntity() {
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}

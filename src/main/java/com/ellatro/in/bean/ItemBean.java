/*
 * Mutable pair of an icon resource and a title for one menu item.
 */
package com.ellatro.in.bean;

/**
 * 右上角弹出菜单的一项：图标资源与标题
 */
public class ItemBean {

    public int icon;
    public String title;

    public ItemBean(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}

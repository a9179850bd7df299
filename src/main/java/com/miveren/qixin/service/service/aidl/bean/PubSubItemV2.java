/*
 * Describes one subscription account as a row of the pubsubitemv2 table, using the xUtils db
 * annotations for the table name, the id key and the username column. Most fields have only
 * setters, so this class writes them and other code reads them. nodeid and intotime are also
 * public and can be assigned directly.
 */
package com.miveren.qixin.service.service.aidl.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 订阅号(节点)信息，按账号(username)缓存在PubSubDB中；intotime为入库时间
 */
@Table(name = "pubsubitemv2")
public class PubSubItemV2 {
    /**
     * A primitive int key, so a new object carries 0 until an id is set.
     */
    @Id(column = "id")
    private int id;
    @Column(column = "username")
    private String username;
    /**
     * This field is public and also set through setIntotime, so both routes write the same value.
     * The class gives it no getter.
     */
    public long intotime;
    public String nodeid;
    private String name;
    private String description;
    private String avatar;
    private String categoryid;
    private String publisher;
    /**
     * The subscriber count and follow state are stored as text, as in the list items, so any
     * numeric use must parse them first.
     */
    private String subcount;
    private String substate;
    private String nodetype;
    private String administrator;
    private String menu;

    public void setIntotime(long intotime) {
        this.intotime = intotime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setSubcount(String subcount) {
        this.subcount = subcount;
    }

    public String getSubstate() {
        return substate;
    }

    public void setSubstate(String substate) {
        this.substate = substate;
    }

    public void setNodetype(String nodetype) {
        this.nodetype = nodetype;
    }

    public void setAdministrator(String administrator) {
        this.administrator = administrator;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }
}

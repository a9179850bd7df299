/*
 * Plain bean of request parameters for fetching a subscription list: a key string, orgid,
 * categoryid and nodetype filters, page and pagesize for paging, and substate. Every field is read
 * and written only through its paired accessor, with no validation. The int fields therefore hold
 * 0 and the strings hold null until they are set.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.entities;

/**
 * 获取订阅号列表的请求参数(旧格式)，由PubSubReqListNew转成新格式发送
 */
public class PubSubReqList {
    private String key;
    private String orgid;
    private int categoryid;
    private int nodetype;
    private int page;
    private int pagesize;
    private int substate;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public int getNodetype() {
        return nodetype;
    }

    public void setNodetype(int nodetype) {
        this.nodetype = nodetype;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getSubstate() {
        return substate;
    }

    public void setSubstate(int substate) {
        this.substate = substate;
    }
}

/*
 * Copies a new-format subscription entry into the old format, one field per setter, with no
 * parsing and no defaults.
 */
package com.miveren.qixin.service.service.aidl.bean;

/**
 * 订阅号列表项从新格式转成旧格式
 */
public class PubSubResListNewToOld {

    /**
     * The item must not be null, since its getters are called straight away; null fields are
     * copied across as null.
     */
    public static PubSubResList converNewToOld(PubSubResListNew item) {
        PubSubResList old = new PubSubResList();
        old.setNodeid(item.getNode_id());
        old.setSubstate(item.getSub_state());
        old.setDescription(item.getDescription());
        old.setName(item.getName());
        old.setSubcount(item.getSub_count());
        old.setNodetype(item.getNode_type());
        old.setAvatar(item.getAvatar());
        old.setCategoryid(item.getCategory_id());
        return old;
    }
}

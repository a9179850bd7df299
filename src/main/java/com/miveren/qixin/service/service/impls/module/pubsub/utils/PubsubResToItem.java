/*
 * Copies matching fields of a PubSubResList into a new PubSubItemV2. Each of the eight setters
 * takes the getter of the same name.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.utils;

import com.miveren.qixin.service.service.aidl.bean.PubSubItemV2;
import com.miveren.qixin.service.service.aidl.bean.PubSubResList;

/**
 * 订阅号列表项(旧格式)转成缓存用的PubSubItemV2
 */
public class PubsubResToItem {

    /**
     * Returns a fresh item on each call, and any field not copied here keeps whatever the
     * no-argument constructor set. A null res throws NullPointerException at the first getter.
     */
    public static PubSubItemV2 pubsubTesToPubSubItemV2(PubSubResList res) {
        PubSubItemV2 item = new PubSubItemV2();
        item.setNodeid(res.getNodeid());
        item.setSubstate(res.getSubstate());
        item.setDescription(res.getDescription());
        item.setName(res.getName());
        item.setSubcount(res.getSubcount());
        item.setNodetype(res.getNodetype());
        item.setAvatar(res.getAvatar());
        item.setCategoryid(res.getCategoryid());
        return item;
    }
}

package com.miveren.qixin.service.service.framework.common;

/**
 * 由RFEntityLoader缓存的实体
 */
public interface RFBaseEntity {

    /** 过期后需要从服务器重新获取 */
    boolean isExpired();

    /** 从服务器获取后是否写回数据库 */
    boolean shouldUpdateDB();
}

/*
 * An entity whose last update time decides whether its cached copy is stale.
 */
package com.miveren.qixin.service.manager.module.strategy;

import java.util.Date;

/**
 * 可缓存的实体，lastUpdateTime用于判断是否过期
 */
public interface RuixinEntity {

    Date lastUpdateTime();
}

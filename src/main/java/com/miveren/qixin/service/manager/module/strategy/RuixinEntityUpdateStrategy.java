/*
 * Base for caching policies: subclasses decide whether query and asyncQuery return local data or
 * fetch through the loader.
 */
package com.miveren.qixin.service.manager.module.strategy;

import com.miveren.qixin.utils.interfaces.DoSomeThing;

/**
 * 实体的更新策略：何时用本地数据，何时从网络获取
 */
public abstract class RuixinEntityUpdateStrategy<T extends RuixinEntity> {

    /**
     * Loader given at construction, used to fetch entities.
     */
    protected RuixinEntityLoader<T> entityLoader;

    public RuixinEntityUpdateStrategy(RuixinEntityLoader<T> entityLoader) {
        this.entityLoader = entityLoader;
    }

    public abstract T query(String id);

    public abstract void asyncQuery(String id, DoSomeThing<T> doSomeThing);
}

/*
 * Data source for entities: subclasses must fetch by id, while the database read and save default
 * to doing nothing and return null and false.
 */
package com.miveren.qixin.service.manager.module.strategy;

public abstract class RuixinEntityLoader<T extends RuixinEntity> {
    public T queryDB(String id){return null;};

    /**
     * 从网络获取数据
     */
    public abstract T query(String id);

    /**
     * 将数据存入数据库
     */
    public boolean saveDB(String id,T object){return false;};
}

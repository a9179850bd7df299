/*
 * Generic manager that looks up entities by id through a loader and an update strategy, both built
 * by the constructor; the blocking, callback and Observable queries all go through that strategy.
 */
package com.miveren.qixin.service.manager.module;

import com.miveren.qixin.service.manager.module.strategy.RuixinBasicUpdateStrategy;
import com.miveren.qixin.service.manager.module.strategy.RuixinEntity;
import com.miveren.qixin.service.manager.module.strategy.RuixinEntityLoader;
import com.miveren.qixin.service.manager.module.strategy.RuixinEntityUpdateStrategy;
import com.miveren.qixin.utils.interfaces.DoSomeThing;
import com.miveren.qixin.utils.interfaces.ReturnSomeThing;

import io.reactivex.Observable;

public abstract class RuixinEntityModuleManager<T extends RuixinEntity> extends RuixinBaseModuleManager{
    protected final RuixinEntityLoader<T> loader;
    protected final RuixinEntityUpdateStrategy<T> strategy;



    /**
     * Order matters: the loader is built first because the default strategy factory passes loader
     * into the strategy, so swapping the two lines would hand it null.
     */
    public RuixinEntityModuleManager() {
        loader = generateEntityLoader();
        strategy = generateUpdateStragety();
    }

    protected abstract RuixinEntityLoader<T> generateEntityLoader();

    protected RuixinEntityUpdateStrategy<T> generateUpdateStragety(){
        return new RuixinBasicUpdateStrategy<>(loader,moduleExecutor);
    }

    public T query(String id){
        return strategy.query(id);
    }

    public void asyncQuery(String id,DoSomeThing<T> doSomeThing){
        strategy.asyncQuery(id,doSomeThing);
    }

    /**
     * Wraps the blocking query in an Observable through the base class helper, so the lookup runs
     * inside that helper rather than at this call.
     */
    public Observable<T> rxQuery(final String id){
        return createObservableOnModuleQueue(new ReturnSomeThing<T>() {
            @Override
            public T returnSomeThing() {
                return query(id);
            }
        });
    }
}

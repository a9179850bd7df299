/*
 * Cache-then-network lookup for entities. A stored copy younger than the expiry window is returned
 * as it is; otherwise the loader fetches a fresh copy and saves it, and the stale stored copy is
 * used if the fetch returns null. The asynchronous variant runs the same steps on the supplied
 * executor and may call the callback twice.
 */
package com.miveren.qixin.service.manager.module.strategy;

import com.miveren.qixin.utils.interfaces.DoSomeThing;

import java.util.concurrent.ExecutorService;

public class RuixinBasicUpdateStrategy<T extends RuixinEntity> extends RuixinEntityUpdateStrategy<T> {
    /**
     * Three days: 3*24*60*60*1000 = 259,200,000 ms, which fits in an int before it is widened to
     * long.
     */
    private static final long BASIC_EXPIRED_TIME_MILLIS = 3 * 24 * 60 * 60 * 1000;

    protected boolean isIgnoreStorage = false;
    protected boolean isNeedFetch = true;
    protected long expiredTimeMillis = BASIC_EXPIRED_TIME_MILLIS;

    protected ExecutorService executorService;


    public RuixinBasicUpdateStrategy(RuixinEntityLoader<T> entityLoader, ExecutorService executorService) {
        super(entityLoader);
        this.executorService = executorService;
    }

    @Override
    public T query(String id) {
        return query(id, isIgnoreStorage, isNeedFetch, expiredTimeMillis);
    }

    public T query(String id,boolean isIgnoreStorage,boolean isNeedFetch){
        return query(id,isIgnoreStorage,isNeedFetch, expiredTimeMillis);
    }

    @Override
    public void asyncQuery(String id, DoSomeThing<T> doSomeThing) {
        asyncQuery(id,isIgnoreStorage,isNeedFetch, expiredTimeMillis,doSomeThing);
    }

    public void asyncQuery(String id,boolean isIgnoreStorage,boolean isNeedFetch,DoSomeThing<T> doSomeThing){
        asyncQuery(id,isIgnoreStorage,isNeedFetch, expiredTimeMillis,doSomeThing);
    }

    /**
     * isIgnoreStorage skips the database read. With isNeedFetch false, the stored copy is returned
     * only if it is unexpired, otherwise null. An expired stored copy is still returned when the
     * fetch yields null.
     */
    public T query(String id, boolean isIgnoreStorage, boolean isNeedFetch, long expireTimeMillis) {
        T localObject = null,fetchObject = null;
        if (!isIgnoreStorage) {
            localObject = (T) entityLoader.queryDB(id);
            if(localObject!=null) if(!isExpired(localObject,expireTimeMillis)) fetchObject = localObject;
        }
        if (fetchObject == null && isNeedFetch) {
            fetchObject = (T) entityLoader.query(id);
            if (fetchObject != null) {
                entityLoader.saveDB(id, fetchObject);
            }else{
                fetchObject = localObject;
            }
        }
        return fetchObject;
    }

    /**
     * The callback can fire twice: first with any stored copy, even an expired one, then with the
     * fetched copy when a fetch was needed and returned non-null. It receives null only when
     * neither stored nor fetched data was found. Unlike query, a failed fetch does not resend the
     * stale copy.
     */
    public void asyncQuery(final String id,final boolean isIgnoreStorage,final boolean isNeedFetch,final long expireTimeMillis,final DoSomeThing<T> doSomeThing){
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // set once the callback has received a stored or fetched object
                boolean isHandled = false;
                T localObject = null,fetchObject = null;
                if (!isIgnoreStorage) {
                    localObject = (T) entityLoader.queryDB(id);
                    if(localObject!=null){
                        doSomeThing.doWith(localObject);
                        isHandled = true;
                        if(!isExpired(localObject,expireTimeMillis)) {
                            fetchObject = localObject;
                        }
                    }
                }
                if (fetchObject == null && isNeedFetch) {
                    fetchObject = (T) entityLoader.query(id);
                    if (fetchObject != null) {
                        entityLoader.saveDB(id, fetchObject);
                        doSomeThing.doWith(fetchObject);
                        isHandled = true;
                    }
                }
                if(!isHandled){
                    doSomeThing.doWith(null);
                }
            }
        });

    }

    /**
     * An object counts as expired only when its age is strictly greater than the window; with the
     * default, an entity updated exactly 259,200,000 ms ago is still fresh.
     */
    protected boolean isExpired(T object,long expireTimeMillis){
        return System.currentTimeMillis() - object.lastUpdateTime().getTime() > expireTimeMillis;
    }
}

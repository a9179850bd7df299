/*
 * Loads and saves entities of one class in a per-class SQLite database through xUtils DbUtils,
 * keeping every row tied to the account given at construction. Reads go through defaultSelector,
 * which adds an account filter, and writes pass through setDefaultValue, which stamps that account
 * and a fresh last-update date. updateEntity first reads the stored row for the key so
 * preserveExistEntity can carry its database id onto the incoming entity, which lets saveOrUpdate
 * overwrite that row instead of adding another. Caught errors are logged, not rethrown, so callers
 * see null, an unchanged table or their own list back rather than an exception.
 */
package com.miveren.qixin.storage.db;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.miveren.qixin.service.service.framework.common.IDBEntityLoader;
import com.miveren.qixin.service.service.framework.common.IEntityLoadCallback;
import com.miveren.qixin.storage.db.entity.RFDBEntity;

import java.util.Date;
import java.util.List;

/**
 * db 数据库实体的加载类
 */
public class RFDBEntityLoader<T extends RFDBEntity> extends IDBEntityLoader<String, T>{
    private static final String TAG = RFDBEntityLoader.class.getName();
    
    protected DbUtils dbUtils = null;
    protected Context ctx = null;
    protected Class<? extends T> entityCls = null;
    protected String account = null;
    
    public RFDBEntityLoader(final Context ctx, final String account, final Class<? extends T> entityCls) {
        super();
        this.ctx = ctx;
        this.entityCls = entityCls;
        this.account = account;
        // One database file per entity class, named from its simple name, so RoomEntity rows live
        // in "RoomEntity.db"; 53 and null are handed to DbUtils.create as the version and upgrade
        // listener.
        this.dbUtils = DbUtils.create(ctx, entityCls.getSimpleName() + ".db",
                53, null);
        
    }

    @Override
    public T loadByKey(String key) {
        // A null key returns null without touching the database.
        if(key == null) return null;
        
        try {
            // Matches the "id" column against the key inside this loader's account only; findFirst
            // yields null when no row matches.
            final Selector selector = this.defaultSelector()
                    .and("id", "=", key);
            T entity = dbUtils.findFirst(selector);
            
            return entity;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        
        return null;
    }
    
    @Override
    public void LoadByKeyAsync(final String key, IEntityLoadCallback<String, T> callback) {
        // Runs loadByKey on a background thread, then hands the key and the result, which may be
        // null, to the callback from onPostExecute on the main thread.
        new AsyncTask<String, String, T>(){
            @Override
            protected T doInBackground(String... params) {
                return loadByKey(key);
            }
            
            @Override
            protected void onPostExecute(T result) {
                callback.loadFinished(key, result);
            }
        }.execute(key);
    }
    
    @Override
    protected long getUpdateDate(final String key, final T entity) {
        // A missing last-update date reports -1; otherwise the result is its epoch milliseconds.
        if(entity.getLastUpdateDate() == null) return -1;
        
        return entity.getLastUpdateDate().getTime();
    }
    
    @Override
    public void updateEntity(String key, T entity) {
        try {
            // Loading before writing matters: copying the stored row's db id makes saveOrUpdate
            // replace that row, while with no stored row the entity keeps its own id and only gets
            // this account.
            preserveExistEntity(loadByKey(key), entity);
            setDefaultValue(entity, new Date());
            dbUtils.saveOrUpdate(entity);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
    
    public void deletEntity(String key, T entity) {
        try{
            // The stored row's db id is copied over so that delete targets the row already saved
            // for this key.
            preserveExistEntity(loadByKey(key), entity);
            setDefaultValue(entity, new Date());
            dbUtils.delete(entity);
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void deleteEntity(String key){
        try {
            // When no row matches the key, entity is null, the getDbId call throws, and the
            // exception is only logged, so nothing is deleted.
            T entity = loadByKey(key);
            dbUtils.deleteById(entityCls, entity.getDbId());
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
    }
    
    public List<T> selectAll() {
        try {
            final Selector selector = this.defaultSelector();
            
            // Returns every row for this account, or null rather than an empty list when the query
            // fails.
            return (List<T>)dbUtils.findAll(selector);
            
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        
        return null;
    }

    public List<T> cleanAndUpdateAll(List<T> remoteList) {
        Date date = new Date();
        try {
            // Removes all rows of this account before saving the remote list, so local rows absent
            // from remoteList disappear.
            dbUtils.delete(this.entityCls, WhereBuilder.b("account", "=", this.account));
            for(T e : remoteList) {
                // All entities share the one timestamp taken at the start of the call.
                this.setDefaultValue(e, date);
            }
            dbUtils.saveAll(remoteList);
        } catch (DbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        // The same list object comes back whether or not the save worked.
        return remoteList;
    }
    
    /**
     * 保留本地实体的主键和账号。
     * @param localEntity
     * @param remoteEntity
     */
    protected void preserveExistEntity(T localEntity, T remoteEntity) {
        // With no local row only the account is set, and the entity keeps whatever db id it
        // arrived with.
        if(localEntity != null) {
            remoteEntity.setDbId(localEntity.getDbId());
            remoteEntity.setAccount(localEntity.getAccount());
        }
        else {
            remoteEntity.setAccount(this.account);
        }
    }
    
    protected Selector defaultSelector(){
        // Callers append further conditions with and(), as loadByKey does.
        return Selector.from(this.entityCls).where("account", "=", this.account);
    }
    
    /**
     * 设置默认值
     * @param entity
     */
    protected void setDefaultValue(T entity, Date date) {
        // Overwrites the account unconditionally, including one just copied from a local row by
        // preserveExistEntity.
        entity.setAccount(this.account);
        entity.setLastUpdateDate(date);
    }

}

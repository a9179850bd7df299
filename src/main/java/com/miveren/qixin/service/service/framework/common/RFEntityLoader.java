/*
 * Loads entities through three tiers: the memory cache, then the database loader, then the server
 * loader when nothing was found, when the database loader asks for it, or when the entity is
 * expired. A server result replaces the local one and is written to the database if the entity
 * asks for it. Anything not found in memory is then added to the memory cache. init must run
 * first. Async loads run one at a time on a single-thread executor. Memory-cache calls lock on
 * this; loader calls do not.
 */
package com.miveren.qixin.service.service.framework.common;

import com.miveren.qixin.service.service.framework.cache.CacheElement;
import com.miveren.qixin.service.service.framework.cache.ICacheStrategy;
import com.miveren.qixin.service.service.framework.cache.LRUCacheStrategy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
@SuppressWarnings("unchecked")
public class RFEntityLoader<K,V extends RFBaseEntity>
{
	/**
	 * Records where the result came from; only MEM changes behaviour, because it skips the re-add
	 * to the memory cache.
	 */
	private final static int CACHE_SOURCE_MEM = 1;
	private final static int CACHE_SOURCE_DB = 2;
	private final static int CACHE_SOURCE_SERVER = 3;
	private final static int CACHE_SOURCE_UNKNOWN = 4;
	
	private final static int DEFAULT_MEM_CACHE_CAPACITY = 50;
	protected ICacheStrategy<K, V> memCache = null;
	protected IDBEntityLoader<K, V> databaseLoader = null;
	protected IEntityLoader<K, V> serverLoader = null;
	
	private ExecutorService executorService = null;
	
	public void init(final IDBEntityLoader<K,V> databaseLoader, final IEntityLoader<K, V> serverLoader)
	{
		init(new LRUCacheStrategy<K, V>(DEFAULT_MEM_CACHE_CAPACITY), databaseLoader, serverLoader);
	}
	
	public void init(final ICacheStrategy<K,V> memCache,
			final IDBEntityLoader<K,V> databaseLoader,
			final IEntityLoader<K, V> serverLoader)
	{
		this.memCache = memCache;
		this.databaseLoader =  databaseLoader;
		this.serverLoader = serverLoader;
		executorService = Executors.newSingleThreadExecutor();
	}
	
	public V loadByKey(final K key)
	{
		return loadByKey_l(key, true);
	}
	
	/**
	 * With mayExpired false the expiry check is skipped; loadByKey passes true.
	 */
	private V loadByKey_l(final K key, final boolean mayExpired)
	{
		if(key == null)
			return null;
		// try to load from cache
		V entity = null;
		int cacheSource = CACHE_SOURCE_UNKNOWN;
		CacheElement<K,V> element;
		synchronized(this)
		{
			element = memCache.getElement(key);
		}
		if(element != null)
		{
			entity = element.getValue();
			cacheSource = CACHE_SOURCE_MEM;
		}
		else
		{
			entity = databaseLoader.loadByKey(key);
			if(entity != null)
			{
				cacheSource = CACHE_SOURCE_DB;
			}
		}
		
		if(entity == null ||
				databaseLoader.shouldFullFillFromServer(key, entity) ||
				(mayExpired ? entity.isExpired():false))
		{
			// keep the local entity if the server has nothing
			V serverEntity = serverLoader.loadByKey(key);
			if(serverEntity != null)
			{
				entity = serverEntity;
				cacheSource = CACHE_SOURCE_SERVER;
				if(entity.shouldUpdateDB())
				{
					databaseLoader.updateEntity(key, entity);
				}
			}
		}
		
		// Example: a fresh database hit is cached here. An expired memory hit that the server
		// can't replace stays marked MEM and is not re-added.
		if(entity != null && cacheSource != CACHE_SOURCE_MEM)
		{
			synchronized(this)
			{
				memCache.addElement(key, entity);
			}
		}
		
		return entity;
	}
	
	public void LoadByKeyAsync(final K key, final IEntityLoadCallback<K,V> callback)
	{
		executorService.execute(new Runnable() {
			
			@Override
			public void run()
			{
				V  entity = loadByKey(key);
				if(callback != null)
				{
					if(entity != null)
						callback.loadFinished(key, entity);
					else {
						callback.loadFailed(key,null);
					}
				}
			}
		});
	}
	
	/**
	 * Drops the memory entry and writes the server copy to the database, so the next load reads it
	 * from there; if the server returns null, nothing changes.
	 */
	public void updateCache(final K key)
	{
		V entity = null;
		if(serverLoader != null)
		{
			entity = serverLoader.loadByKey(key);
			if(entity != null)
			{
				if(memCache != null)
				{
					synchronized(this)
					{
						memCache.removeElement(key);
					}
				}
				
				if(databaseLoader != null)
				{
					databaseLoader.updateEntity(key, entity);
				}
			}
		}
	}
	
	public void clearMemCache()
	{
		memCache = new LRUCacheStrategy<K, V>(DEFAULT_MEM_CACHE_CAPACITY);
	}
}

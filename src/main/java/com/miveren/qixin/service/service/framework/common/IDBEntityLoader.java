/*
 * Base for database loaders that adds write-back and update-date hooks, and by default never asks
 * RFEntityLoader to refetch from the server.
 */
package com.miveren.qixin.service.service.framework.common;

public abstract class IDBEntityLoader<K,V> implements IEntityLoader<K,V>
{
	public abstract void updateEntity(final K key, V value);
	
	protected abstract long getUpdateDate(final K key, V value);
	
	public boolean shouldFullFillFromServer(K key,V value)
	{
		return false;
	}
}

/*
 * Fixed-capacity least-recently-used cache: a HashMap finds each key's slot, and the next and prev
 * index arrays link the preallocated slots from head (most recent) to tail (least recent). Both
 * reads and writes move a slot to the head, and once every slot is in use a new key reuses the
 * tail slot. There is no locking here; RFEntityLoader wraps its calls in synchronized(this).
 */
package com.miveren.qixin.service.service.framework.cache;

import java.util.HashMap;

public class LRUCacheStrategy<K,V> implements ICacheStrategy<K,V>
{
	/**
	 * using the hashMap and the grid structure to implement
	 */
	private HashMap<K,LRUCacheElement<K,V>> cacheMap = null;
	/**
	 * use array to implement the grid structure.
	 */
	private int[] next = null;
	private int[] prev = null;
	private LRUCacheElement<K,V>[] cache = null;
	private int head = 0;
	private int tail = 0;
	private int current = 0;
	
	protected int capacity = 50;
	
	public class LRUCacheElement<E, T> extends CacheElement<K,V>
	{
		
	}
	/**
	 * constructor.
	 * @param newcapacity the capcity.
	 */
	public LRUCacheStrategy(final int newcapacity)
	{
		// A zero or negative capacity keeps the default of 50.
		if(newcapacity > 0)
		{
			capacity = newcapacity;
		}
		
		// init all array 
		next = new int[capacity];
		prev = new int[capacity];
		cache = new LRUCacheElement[capacity];
		for(int i = 0; i < capacity; i++)
		{
			LRUCacheElement<K,V> element = new LRUCacheElement<K,V>();
			// index lets a map hit find its slot in the link arrays; it is inherited from
			// CacheElement.
			element.index = i;
			cache[i] = element;
		}
		
		cacheMap = new HashMap<K,LRUCacheElement<K,V>>();
	}
	
	@Override
	public void addElement(final K key,final V value)
	{
		LRUCacheElement<K,V> wrapper = cacheMap.get(key);
		
		if(wrapper != null)
		{
			wrapper.setValue(value);
			wrapper.setKey(key);
			moveToFront(wrapper.index);
			return;
		}
		
		// Free slots are linked in order, each new one becoming the head; slot 0 needs no linking
		// because head and tail both start at 0.
		if(current < capacity)
		{
			if(current > 0)
			{
				prev[current] = tail;
				next[current] = -1;
				moveToFront(current);
			}
			
			++current;
		}
		else
		{
			// Example, capacity 3 with A, B, C in slots 0, 1, 2 (head 2, tail 0): adding D drops A
			// from the map, moves slot 0 to the head, makes slot 1 the tail, and stores D in slot
			// 0.
			cacheMap.remove(cache[tail].getKey());
			moveToFront(tail);
		}
		
		cache[head].setValue(value);
		cache[head].setKey(key);
		cacheMap.put(key, cache[head]);
	}

	@Override
	public void removeElement(final K key)
	{
		// The slot stays in the list; clearing its key keeps a later eviction of it from
		// removing the same key once it lives in another slot.
		LRUCacheElement<K,V> element = cacheMap.remove(key);
		if(element != null)
		{
			element.setKey(null);
			element.setValue(null);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public CacheElement<K, V> getElement(final K key)
	{
		LRUCacheElement<K,V> wrapper = cacheMap.get(key);
		
		if(wrapper != null)
		{
			moveToFront(wrapper.index);
		}
		
		return (LRUCacheElement<K,V>)wrapper;
	}
	
	public V get(final K key)
	{
		CacheElement<K, V> wrapper = getElement(key);
		if(wrapper != null)
		{
			return wrapper.getValue();
		}
		return null;
	}
	
	private boolean isFull()
	{
		return (capacity <= cacheMap.size());
	}
	
	private void moveToFront(final int index)
	{
		int nextIndex, prevIndex;
		
		if(index >= capacity)
		{
			return;
		}
		
		if(head == index)
		{
			return;
		}
		
		nextIndex = next[index];
		prevIndex = prev[index];
		
		// Unlinking a slot that has no successor makes its predecessor the new tail.
		next[prevIndex] = nextIndex;
		
		if(nextIndex >= 0)
		{
			prev[nextIndex] = prevIndex;
		}
		else
		{
			tail = prevIndex;
		}
		
		prev[index] = -1;
		next[index] = head;
		prev[head] = index;
		head = index;
	}
}

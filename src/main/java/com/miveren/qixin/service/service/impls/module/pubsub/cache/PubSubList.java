/*
 * List of pub-sub items used as a cached entity: it asks for database write-back on every load and
 * reports itself expired when empty or stale.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.cache;

import com.miveren.qixin.service.service.aidl.bean.PubSubItemV2;
import com.miveren.qixin.service.service.framework.common.RFBaseEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PubSubList implements RFBaseEntity {
	private List<PubSubItemV2> list;
	@Override
	public boolean isExpired() {
		if(list!=null && list.size()>0){
			// Example: intotime 1,000,000 and now 1,600,000 give a gap of 600,000, which is over
			// 500,000 ms, so the list is expired.
			long intotime = list.get(0).intotime;
			long nowTime = System.currentTimeMillis();
			if(nowTime-intotime>500000){
				return true;
			}else{
				return false;
			}
		}else{
			return true;
		}
	}

	public void set(List<PubSubItemV2> pushList){
		if(list==null){
			list = new ArrayList<>();
		}else{
			list.clear();
		}
		// Copies into the owned list, so later changes to the argument don't show here.
		list.addAll(pushList);
	}
	
	/**
	 * Created lazily so callers never get null; the live list is returned, not a copy.
	 */
	public List<PubSubItemV2> get(){
		if(list==null){
			list = new ArrayList<>();
		}
		return list;
	}
	
	public void remove(String nodeid){
		if(list!=null){
			Iterator<PubSubItemV2> iterator = list.iterator();
			while(iterator.hasNext()){
				PubSubItemV2 item = iterator.next();
				if(item.nodeid.equals(nodeid)){
					iterator.remove();
				}
			}
		}
	}
	
	@Override
	public String toString() {
		return "PubSubList{list=" + list + "}";
	}

	@Override
	public boolean shouldUpdateDB() {
		return true;
	}

}

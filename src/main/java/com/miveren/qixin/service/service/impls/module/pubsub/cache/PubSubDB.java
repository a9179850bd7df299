/*
 * Database loader for pub-sub lists that stores PubSubItemV2 rows in local SQLite through xUtils
 * DbUtils, matching the username column against the key's account name. updateEntity replaces an
 * account's rows, and loadByKey and LoadByKeyAsync read them back into a PubSubList. DbExceptions
 * are logged rather than thrown.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.cache;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.miveren.qixin.service.service.aidl.bean.PubSubItemV2;
import com.miveren.qixin.service.service.framework.common.IDBEntityLoader;
import com.miveren.qixin.service.service.framework.common.IEntityLoadCallback;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

public class PubSubDB extends IDBEntityLoader<PubSubKey, PubSubList> {

	Context mContext;
	DbUtils dbUtils;
	public PubSubDB(Context context)
	{
		mContext = context;
		dbUtils = DbUtils.create(mContext);
	}
	@Override
	public void updateEntity(PubSubKey key, PubSubList value) {
		try {
			List<PubSubItemV2> pushList = value.get();
			// Existing rows for the account are deleted first, so items missing from the new list
			// don't survive.
			List<PubSubItemV2> xList = dbUtils.findAll(Selector.from(PubSubItemV2.class).where("username", "=", key.getAccountName()));
			if(xList!=null && xList.size()>0){
				dbUtils.deleteAll(xList);
			}
			// One timestamp for the whole batch, because PubSubList.isExpired reads only the first
			// item's intotime.
			long nowTime = System.currentTimeMillis();
			for(PubSubItemV2 item:pushList){
				item.setIntotime(nowTime);
				item.setUsername(key.getAccountName());
			}
			dbUtils.saveOrUpdateAll(pushList);
		} catch (DbException e) {
			LogUtils.e(e);
		}
	}

	@Override
	public PubSubList loadByKey(PubSubKey key) {
		try {
			List<PubSubItemV2> xList = dbUtils.findAll(Selector.from(PubSubItemV2.class).where("username", "=", key.getAccountName()));
			// A non-null but empty result still yields a PubSubList, which isExpired treats as
			// expired.
			if(xList!=null){
				PubSubList pl = new PubSubList();
				pl.set(xList);
				return pl;
			}
		} catch (DbException e) {
			LogUtils.e(e);
		}
		return null;
	}
	@Override
	public void LoadByKeyAsync(PubSubKey key,
			IEntityLoadCallback<PubSubKey, PubSubList> callback) {
		// Runs on the calling thread; on a DbException the callback's loadFailed is called.
		try {
			List<PubSubItemV2> xList = dbUtils.findAll(Selector.from(PubSubItemV2.class).where("username", "=", key.getAccountName()));
			if(callback!=null){
				if(xList!=null){
					PubSubList pl = new PubSubList();
					pl.set(xList);
					callback.loadFinished(key, pl);
				} else{
					callback.loadFailed(key, new Exception("no think found"));
				}
			}
		} catch (DbException e) {
			LogUtils.e(e);
			if(callback!=null){
				callback.loadFailed(key, e);
			}
		}
	}
	@Override
	protected long getUpdateDate(PubSubKey key, PubSubList value) {
		// Returns 0 for every key; freshness is judged from the items' intotime instead.
		return 0;
	}

}

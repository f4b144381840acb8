/*
 * Keeps one process-wide manager over two backends: system settings at index 0 and shared
 * preferences at index 1. Lookups try them in index order and return the first valid record. Saves
 * write to every backend, and the last-time value lives only in the preferences backend.
 */
package com.tencent.omgid.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.omgid.core.IdRecord;
import com.tencent.omgid.info.DeviceInfo;

public class IdStorageManager {
	private static IdStorageManager instance = null;
	private SparseArray<IdStorage> storages = null;
	private IdStorageManager(Context context) {
		storages = new SparseArray<IdStorage>(2);
		storages.put(0, new SettingsIdStorage(context));
		storages.put(1, new SharedPrefsIdStorage(context));
	}

	/**
	 * The context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public synchronized static IdStorageManager getInstance(Context context) {
		if (instance == null) {
			instance = new IdStorageManager(context);
		}

		return instance;
	}
	/**
	 * For example, if the settings backend lacks permission it yields null, and the preferences
	 * record is returned if valid; null comes back when neither backend holds a valid record.
	 */
	public IdRecord findRecord(int slot)
	{
		if (storages != null && storages.size() >= 0) {
			IdRecord result = null;
			for (int i = 0; i < storages.size(); i++) {
				IdStorage storage = storages.get(i);
				if (storage != null) {
					result = storage.loadRecord(slot);
					if(result!=null&&result.isValid()){
						return result;
					}
				}
			}
		}
		return null;
	}

	public void clearAll() {
		DeviceInfo.logInfo("clear mid cache");
		for(int i = 0; i < storages.size();i++) {
			storages.get(i).clear();
		}
	}

	public synchronized void saveRecord(IdRecord record) {
		for(int i = 0; i < storages.size();i++) {
			if(record != null) {
				storages.get(i).save(record);
			}
		}
	}
	public synchronized void saveTime(long timemillis) {
		try {
			storages.get(1).saveTime(timemillis);
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	public synchronized long loadTime() {
		try {
			String last_time = storages.get(1).loadTime();
			// An empty or missing stored value, or any parse failure, yields 0.
			if (!TextUtils.isEmpty(last_time)) {
				return Long.parseLong(last_time);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}
}

/*
 * Keeps one process-wide set of three device id stores, keyed 1, 2 and 4 (settings, external,
 * shared preferences), and caches the MidInfo read from them. getMid reloads only while the cache
 * is missing or invalid, trying the stores in order and keeping the first valid record. save
 * stamps a missing timestamp and then writes the same record to every store.
 */
package com.tencent.omg.mid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维护当前mid缓存，并将mid写入所有存储。
 */
public class MidStoreManager {
    private static MidStoreManager instance = null;
    private Map<Integer, MidStore> stores = null;

    // cache the current mid value so we don't need to go to the database and parsing it.
    private MidInfo cachedMid = null;

    private MidStoreManager(Context context) {
        this.stores = new HashMap<Integer, MidStore>(3);
        this.stores.put(1, new SettingsMidStore(context));
        this.stores.put(2, new ExternalMidStore(context));
        this.stores.put(4, new SharedPrefsMidStore(context));
    }

    public synchronized static MidStoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new MidStoreManager(context);
        }
        return instance;
    }

    MidInfo getMid() {

        // An invalid cached MidInfo, such as the empty one left by a failed load, is not kept, so
        // each call retries the stores until one yields a valid record.
        if (this.cachedMid != null && cachedMid.isValid()) {
            // do nothing.
        } else {
            List<Integer> slist = new ArrayList<Integer>(Arrays.asList(1, 2, 4));
            this.cachedMid = loadFromStores(slist);
        }
        return this.cachedMid;
    }

    MidInfo loadFromStores(List<Integer> slist) {
        MidInfo mid_info = null;
        if (slist != null && slist.size() > 0) {
            for (Integer qualifier : slist) {
                MidStore store = stores.get(qualifier);
                if (store != null) {
                    mid_info = store.loadMid();
                    if (mid_info != null && mid_info.isValid()) {
                        return mid_info;
                    }
                }
            }
        }
        // Falls back to an empty MidInfo rather than null, so getMid never returns null; its
        // isValid result decides whether the next getMid reloads.
        return new MidInfo();
    }

    public void save(MidInfo mid) {
        // Sets the current time only when no positive timestamp is present, so an existing
        // timestamp is kept.
        if (mid.timestamp <= 0) {
            mid.timestamp = System.currentTimeMillis();
        }
        for (Map.Entry<Integer, MidStore> entry : this.stores.entrySet()) {
            entry.getValue().save(mid);
        }
    }
}

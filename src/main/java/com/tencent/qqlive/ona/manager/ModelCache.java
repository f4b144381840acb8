/*
 * Caches models by key for the whole app. Recently used models are held strongly, and the least
 * recently used non-dirty ones are demoted to weak references so the garbage collector can reclaim
 * them. getCached promotes a live weak entry back to the strong map and stamps createTime.
 * putCached stamps the model, stores it, and then trims to 50 at most once every five minutes.
 * onRefresh posts a CacheTrimTask that trims to 5. Reads, writes and trims synchronize on the
 * static singleton.
 */
package com.tencent.qqlive.ona.manager;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.ona.model.loader.ModelBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 整个app的model缓存，key规则放在CachePaths；
 * 强引用对象过多时，会把久未访问的对象转为弱引用，等待回收；
 * 转弱引用前，清理已被回收的弱引用Key；
 */
public class ModelCache implements RefreshListener {

    /**
     * Both the singleton and the lock that every cache operation and CacheTrimTask take.
     */
    static ModelCache instance;

    private ConcurrentHashMap<String, ModelBase> strongCache = null;
    private ConcurrentHashMap<String, WeakReference<ModelBase>> weakCache = null;
    Handler handler = new Handler(Looper.getMainLooper());

    // 上次检查最大数量的时间
    private long lastTrimTime = System.currentTimeMillis();

    private ModelCache() {
        super();
        strongCache = new ConcurrentHashMap<String, ModelBase>();
        weakCache = new ConcurrentHashMap<String, WeakReference<ModelBase>>();
    }

    /**
     * Created lazily under the class lock; the constructor is private, so this is the only way to
     * get an instance.
     */
    public synchronized static ModelCache getInstance() {
        if (instance == null) {
            instance = new ModelCache();
        }
        return instance;
    }

    /**
     * Returns null for a null key or when neither map holds a live model; a hit has its createTime
     * refreshed so a later trim sorts it as recent.
     */
    public ModelBase getCached(String key) {
        synchronized (instance) {
            ModelBase soft = null;
            if (key != null) {
                soft = strongCache.get(key);
                if (soft == null) {
                    // 根据key检查弱引用中是否有缓存，取到了就放回强引用缓存
                    WeakReference<ModelBase> ref = weakCache.get(key);
                    if (ref != null) {
                        // A cleared reference yields null; the weak entry is removed whether or
                        // not the model survived.
                        soft = ref.get();
                        if (soft != null) {
                            strongCache.put(key, soft);
                        }
                        // 去除这个Key的弱引用；
                        weakCache.remove(key);
                    }
                }

                if (null != soft) {
                    soft.createTime = System.currentTimeMillis();
                }
            }
            return soft;
        }
    }

    public void putCached(String key, ModelBase obj) {
        synchronized (ModelCache.instance) {
            if (key == null || obj == null) {
                return;
            }

            // 设置obj的最近访问时间
            obj.createTime = System.currentTimeMillis();
            // The model records its own key so trimTo can find its map entry from the sorted list.
            obj.key = key;

            strongCache.put(key, obj);
        }

        // Runs after the first lock is released and takes the lock again itself.
        trimIfStale();
    }

    /*
    * 如果上次检查的时间距离现在超过5分钟，则会尝试检查缓存中的对象数量，如果对象数量大于指定的数目（50），会强制清理最近一直没有访问过的对象
    */
    private void trimIfStale() {
        synchronized (instance) {
            long current = System.currentTimeMillis();
            // 5 * 60 * 1000 = 300000 ms, measured from construction or the previous check.
            if (current - lastTrimTime >= 5 * 60 * 1000) {
                trimTo(50);
                // The timestamp is reset even when nothing was evicted.
                lastTrimTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 当前强引用对象个数超过指定个数，强制夯实弱引用；
     */
    void trimTo(int maxCount) {
        if (strongCache.size() > maxCount) {
            ArrayList<ModelBase> list = new ArrayList<ModelBase>();
            Set<String> keys = strongCache.keySet();

            for (String key : keys) {
                ModelBase obj = strongCache.get(key);
                if (false == obj.dirty) {
                    list.add(obj);
                }
            }

            if (list.size() > maxCount) {
                // 按最近访问时间从小到大排序
                Collections.sort(list, new AccessTimeComparator(this));

                // Clears dead weak entries before new ones are added, so the weak map does not
                // grow without bound.
                removeStaleReferences();

                int evictCount = list.size() - maxCount;
                for (int i = 0; i < evictCount; i++) {
                    ModelBase obj = list.get(i);
                    // 把最久没访问的对象放到弱引用中，持有者销毁对象后会被回收
                    // 如果再访问，ref.get还能取到，由弱引用变回强引用
                    WeakReference<ModelBase> ref = new WeakReference<ModelBase>(obj);
                    strongCache.remove(obj.key);
                    weakCache.put(obj.key, ref);
                }
            }
        }
    }

    /**
     * 清理已被回收的弱引用；
     */
    private void removeStaleReferences() {
        // A ConcurrentHashMap key set allows removal while it is being iterated.
        Set<String> keys = weakCache.keySet();

        for (String key : keys) {
            WeakReference<ModelBase> ref = weakCache.get(key);
            if (ref != null) {
                if (ref.get() == null) { // 对象的GC引用为空则移除
                    weakCache.remove(key);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The trim runs on the main looper, not on the caller's thread.
        handler.post(new CacheTrimTask(this));

    }

}

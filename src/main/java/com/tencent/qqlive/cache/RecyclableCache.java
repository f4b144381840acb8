/*
 * Cache task for a single kind of object; subclasses count, cap, create and store the instances.
 * Scheduling happens only while countCached is zero: preCacheImmediate schedules with no delay,
 * and preCacheLazy waits getCacheDelay. poll and getCache hand out objects, and recycle puts one
 * back only while under the cap.
 */
package com.tencent.qqlive.cache;

import com.tencent.qqlive.ona.utils.AppLog;

/**
 * <p>
 * 缓存管理类，用于一般的缓存管理回收
 * </p>
 * 
 * @param <T> 内置缓存的实例类型
 * 
 *
 */
public abstract class RecyclableCache<T> extends CacheTask<T> {

    /**
     * <p>
     * 取出一个缓存，若当前没有缓存则返回null；
     * </p>
     * <p class="info" >
     * <b>注意：</b>没有缓存时会自动进行预缓存，且是惰性延迟缓存
     * </p>
     * @return 缓存的实例
     */
    public final synchronized T poll() {
        AppLog.info(getTaskName(), "pollACache:");
        final boolean cacheTriggered = preCacheLazy();
        // When nothing was cached, a lazy build was just scheduled and the caller gets null at
        // once; otherwise getCache runs.
        return cacheTriggered ? null : getCache();
    }

    /**
     * 预缓存一个
     * 
     * @return true {@code true}当确实触发了预未创建的缓存
     */
    public synchronized boolean preCacheImmediate() {
        AppLog.info(getTaskName(), "preCacheImmediate:");
        if (hasCache()) {
            return false;
        }
        scheduleCache(0);
        return true;
    }

    /**
     * 预缓存一个
     * 
     * @return true {@code true}当确实触发了预未创建的缓存
     */
    public synchronized boolean preCacheLazy() {
        AppLog.info(getTaskName(), "preCacheLazy:");
        if (hasCache()) {
            return false;
        }
        scheduleCache(getCacheDelay());
        return true;
    }

    @Override
    public boolean shouldCache() {
        // Checked again on the cache thread, so a task that filled up after scheduling skips
        // createCache.
        return !hasCache();
    }

    /***
     * 创建缓存的实际实例
     */
    public abstract T createObject();

    /***
     * 已经缓存的数量
     */
    public abstract int countCached();

    /***
     * 最多缓存的数量
     * 
     * @return {@code int}
     */
    public abstract int getMaxCount();

    /**
     * 是否已经缓存过该对象
     * 
     * @return true 当且仅当结果大于0
     */
    public final boolean hasCache() {
        boolean hasCache;
        hasCache = countCached() > 0;
        AppLog.info(getTaskName(), "hasCache:" + hasCache);
        return hasCache;
    }

    /**
     * 尝试进行回收（缓存）
     * 
     * @param object 待缓存的对象
     */
    public synchronized void recycle(T object) {
        AppLog.info(getTaskName(), "recycle:" + object);
        // Example: with a maximum of 3 and 3 already cached, the object is not passed to onCache
        // and is dropped.
        if (countCached() < getMaxCount()) {
            onCache(object);
        }
    }

    public synchronized T getCache() {
        AppLog.info(getTaskName(), "getCache:");
        if (hasCache()) {
            return createObject();
        }
        // With no cache yet, it builds one synchronously on the calling thread before calling
        // createObject.
        createCache();
        return createObject();
    }

}

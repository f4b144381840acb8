/*
 * Base for background cache jobs. scheduleCache passes cacheRunnable to ObjectPool.executeIdle,
 * which waits the delay, then the next main-thread idle, and then runs it on the cache thread.
 * Afterwards notifyRunnable runs on the main thread and informs each listener still held by the
 * weak list. Subclasses decide whether to build (shouldCache), how to build (createCache) and how
 * to store (onCache). Listener changes and scheduling share the task's monitor.
 */
package com.tencent.qqlive.cache;

import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.utils.AppLog;

/***
 * 缓存的任务
 */
public abstract class CacheTask<T> {

    final Runnable notifyRunnable = new NotifyCreatedRunnable(this);

    private final Runnable cacheRunnable = new CacheRunnable(this);

    protected final ObjectPool pool = ObjectPool.getInstance();

    WeakRefList<CacheListener> listeners = new WeakRefList<>();

    /***
     * 获取任务名称
     */
    public String getTaskName() {
        return "CacheTask";
    }

    /***
     * 创建缓存的实际实例
     */
    protected abstract void createCache();

    /***
     * 是否需要进行缓存
     * 
     * @return true 需要进行缓存
     */
    public abstract boolean shouldCache();

    /***
     * 放入缓存
     * 
     * @param cache 缓存
     */
    protected abstract void onCache(T cache);

    public synchronized void addListener(CacheListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(CacheListener listener) {
        listeners.remove(listener);
    }

    public final synchronized void scheduleCache(int delay) {
        AppLog.info(getTaskName(), "startCache start:" + delay);
        // Only queues the work; each call schedules another run, even if one is already pending.
        pool.executeIdle(cacheRunnable, delay);
        AppLog.info(getTaskName(), "startCache end:" + delay);
    }

    public int getCacheDelay() {
        return 1000;
    }
}

package com.tencent.qqlive.cache;

/***
 * 缓存监听器
 */
public interface CacheListener {
    /***
     * 当一个新缓存的时被回调通知存在新的缓存创建
     */
    void onCacheCreated(CacheTask<?> associatedTask);
}

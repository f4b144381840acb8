package com.tencent.qqlive.cache;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CollectionUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * 缓存管理类，按一定索引区分类型；
 * <ul>
 * <li>通过{@link #getMaxCount(int)}预置缓存的数量，</li>
 * <li>通过{@link #getIds()}注册不同群组的标识，</li>
 * <li>通过{@link #createItem(int)}创建对应群组的缓存，即创建相关的ONA数据对象</li>
 * </ul> 
 * </p>
 * <p>
 * 使用时只需要继承该类，并实现相关的抽象函数
 * </p>
 * 
 * @param <T> 内置缓存的实例类型
 *
 */
public abstract class IndexedCache<T> extends CacheTask<T> {

    /**
     * The ids this cache registered through getIds; createCache visits each of them.
     */
    private final List<Integer> ids = new CopyOnWriteArrayList<>();

    /***
     * 构造函数
     */
    public IndexedCache() {
        super();
        // Called from the constructor before subclass fields are initialised, so getIds must not
        // rely on them.
        List<Integer> addIds = getIds();
        if (!CollectionUtils.isEmpty(addIds)) {
            ids.addAll(addIds);
        }
    }

    /**
     * 获取相关id下的缓存类
     * 
     * @return 该实现类关注的各个id
     */
    public abstract List<Integer> getIds();

    /**
     * 在某个page预加载一个对应的缓存
     * 
     * @param identity 缓存id
     * 
     * @return true 当且仅当开始预缓存
     */
    public synchronized boolean preCache(int identity) {
        AppLog.info(getTaskName(), "preCache:" + identity);
        // Returns false if this identity already has a cache. Otherwise it schedules a run that
        // fills every registered id, not only this one.
        if (hasCache(identity)) {
            return false;
        }
        scheduleCache(getCacheDelay());
        return true;
    }

    /**
     * 是否已经预加载了
     * @param identity 缓存id
     * 
     * @return {@code true}当且仅当数量大于 0，即存在一个缓存
     */
    public final boolean hasCache(int identity) {
        boolean hasCache;
        hasCache = countCached(identity) > 0;
        AppLog.info(getTaskName(), "hasCache:" + hasCache);
        return hasCache;
    }

    /***
     * 此处应该始终为true
     * 
     * @return true
     */
    @Override
    public boolean shouldCache() {
        return true;
    }

    @Override
    public final void createCache() {
        AppLog.info(getTaskName(), "createCache start");
        // Each run creates at most one item per id; for example, max 3 with 1 cached gives one new
        // item. Repeated runs are needed to reach the maximum.
        for (int id : ids) {
            if (countCached(id) < getMaxCount(id)) {
                createItem(id);
            }
        }
        AppLog.info(getTaskName(), "createCache end");
    }

    /**
     * 每种类型的缓存至多存在多少个
     * 
     * @param identity 缓存id
     * 
     * @return 缓存的数量
     */
    public abstract int getMaxCount(int identity);

    /**
     * 是否已经存在对应id的缓存类
     * 
     * @param identity 缓存id
     * 
     * @return true {@code true}当且仅当存在
     */
    public final boolean containsId(int identity) {
        return ids.contains(identity);
    }

    /**
     * 已经缓存了多少个
     * 
     * @param identity 缓存id
     * 
     * @return 对应id已经缓存的数量
     */
    public abstract int countCached(int identity);

    /**
     * 为对应的id创建缓存
     * 
     * @param identity 缓存id
     */
    protected abstract void createItem(int identity);
    
}

/*
 * Keeps pre-built video detail fragments in the shared pool under the key "VIDEO_DETAIL", with a
 * target of two, and starts list-item view caching alongside them. createCache builds a fragment,
 * creates its view up front, pools it and then calls createCache on the ONA view task.
 * removeCache, which also backs createObject, takes one fragment and then calls preCacheLazy. The
 * task registers itself as a listener on the view task, but its onCacheCreated is empty.
 */
package com.tencent.qqlive.cache.detail;

import com.tencent.qqlive.cache.CacheListener;
import com.tencent.qqlive.cache.CacheTask;
import com.tencent.qqlive.cache.ObjectPool;
import com.tencent.qqlive.cache.RecyclableCache;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.videodetail.CachedVideoDetailFragment;

/**
 * 点播播详情页缓存调度类封装
 * 负责标准化缓存Fragment
 */
public final class VideoDetailCacheTask extends RecyclableCache implements CacheListener{
    private OnaViewCacheTask onaViewTask;

    @Override
    protected void onCache(Object obj) {
        // Anything other than a CachedVideoDetailFragment makes this cast throw
        // ClassCastException.
        recycleDetail((CachedVideoDetailFragment) obj);
    }

    @Override
    public Object createObject() {
        return removeCache();
    }

    @Override
	public String getTaskName(){
		return "VideoDetailCacheTask";
	}

    public VideoDetailCacheTask(OnaViewCacheTask task) {
        AppLog.info(getTaskName(),"VideoDetailCacheTask:init");
        onaViewTask = task;
        // Registration on the view task has no effect here, since onCacheCreated does nothing.
        onaViewTask.addListener(this);
    }

    /**
     * 缓存Fragment
     */
    protected final void recycleDetail(CachedVideoDetailFragment detailFragment) {
		AppLog.info(getTaskName(),"doRecycle:"+detailFragment);
        if (detailFragment != null) {
            // Null is ignored; returned fragments share the "VIDEO_DETAIL" key with newly built
            // ones, so both count toward getMaxCount.
            pool.addObject(detailFragment, ObjectPool.Type.Fragment, "VIDEO_DETAIL");
        }
    }

    @Override
    protected final void createCache() {
		AppLog.info(getTaskName(),"createCache");
		CachedVideoDetailFragment detail = new CachedVideoDetailFragment();
		// The view is built now, so that CacheFragment.onCreateView can later return it as-is.
		detail.ensureView();
		pool.addObject(detail, ObjectPool.Type.Fragment, "VIDEO_DETAIL");

		AppLog.info(getTaskName(),"createCache:"+detail);
        // Each new fragment also triggers one createCache on the ONA view task.
        onaViewTask.createCache();
    }

	/**
     * 取出缓存队列头部的CachedVideoDetailFragment
     */
    public final CachedVideoDetailFragment removeCache() {
		AppLog.info(getTaskName(),"removeACache");
        Object o = pool.takeObject(ObjectPool.Type.Fragment, "VIDEO_DETAIL");
        // preCacheLazy is called after every take, whether or not a fragment was found.
        preCacheLazy();
        CachedVideoDetailFragment detail = null;
        // An empty pool (null) or an object of another type both give a null result.
        if(o instanceof CachedVideoDetailFragment) {
			AppLog.info(getTaskName(),"removeACache:"+o);
            detail = (CachedVideoDetailFragment)o;
        }else{
			AppLog.info(getTaskName(),"removeACache:null");
        }
        return detail;
    }

    @Override
    public int getCacheDelay() {
        // Delay of 2000 ms.
        return 2 * 1000;
    }

    @Override
    public final int getMaxCount() {
        return 2;
    }

    @Override
    public final synchronized int countCached() {
        int count = pool.countObjects(ObjectPool.Type.Fragment, "VIDEO_DETAIL");
        AppLog.info(getTaskName(),"getCacheCount:" + count);
        return count;
    }


    @Override
    public void onCacheCreated(CacheTask<?> task) {

    }
}

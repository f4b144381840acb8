/*
 * Base activity that opens a page from a pre-built cached item when one is ready, or else shows a
 * loading view until the cache reports one. onCreate calls checkInit(true) only if the subclass's
 * shouldInit agrees. checkInit registers the activity on the cache task for getTaskTag and polls
 * one item. On a hit it hands the item to onCacheReady and posts its own unregistration. On a miss
 * the activity stays registered, so onCacheCreated runs checkInit(false), which polls again
 * without setting the content view a second time.
 */
package com.tencent.qqlive.cache.activity;

import android.os.Bundle;
import android.view.View;

import com.tencent.qqlive.cache.CacheListener;
import com.tencent.qqlive.cache.CacheTask;
import com.tencent.qqlive.cache.RecyclableCache;
import com.tencent.qqlive.cache.TaskFactory;
import com.tencent.qqlive.cache.TaskFactory.TaskTag;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.videodetail.CachedVideoDetailFragment;
import com.tencent.qqlive.views.LoadingView;
import com.tencent.tvoem.R;

/**
 * 支持缓存启动场景处理的基类
 */
public abstract class CacheableActivity<T> extends CommonActivity implements CacheListener{
    protected T cacheItem;

	protected int getContentLayout(boolean fromCache){
		return R.layout.ona_activity_cached_base;
	}

    protected final void checkInit(boolean firstCreate){
		AppLog.info("CacheableActivity", "checkInit:isFirst:"+firstCreate);
        // The task registered under getTaskTag must be a RecyclableCache, or this cast throws
        // ClassCastException.
        RecyclableCache recyclableCache = ((RecyclableCache<?>) TaskFactory.getInstance().getTask(getTaskTag()));
        recyclableCache.addListener(this);

		// Unchecked cast to T; a null result means no cached item is available yet and leads to
		// the loading branch.
		cacheItem = ((T) recyclableCache.poll());
        AppLog.info("CacheableActivity","checkInit pollACache:isFirst:"+firstCreate+",mCacheItem:"+ cacheItem);

		if(cacheItem != null){//秒开
			if(firstCreate){
				setContentView(getContentLayout(true));
			}
			// 已拿到缓存，异步注销监听，避免在回调遍历中修改监听列表
			mainHandler.post(new ActivityCacheRunnable(this, recyclableCache));
			AppLog.info("CacheableActivity","checkInit: finish: "+(cacheItem instanceof CachedVideoDetailFragment ? ((CachedVideoDetailFragment)cacheItem).getPlayer() : cacheItem));
			// The activity may have finished while it waited for a cache callback; the item is
			// then not delivered to onCacheReady.
			if(!(isFinishing() || isDestroyed())) {
				onCacheReady(cacheItem);
			}
		}else{
			AppLog.info("CacheableActivity","checkInit: unfinish! isFirst"+firstCreate);
			if(firstCreate){
				int layout = getContentLayout(false);
				setContentView(layout);
				// The layout returned for fromCache=false must contain cached_loading_view,
				// because the result is used without a null check.
				LoadingView loadingView = (LoadingView) findViewById(R.id.cached_loading_view);
				loadingView.startFrameAnimation();
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	protected abstract boolean shouldInit(Bundle savedInstanceState);
	protected abstract void onCacheReady(T item);
	protected abstract TaskTag getTaskTag();


	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		AppLog.info("CacheableActivity","onCreate");
		super.onCreate(savedInstanceState);
		if(shouldInit(savedInstanceState)){
            checkInit(true);
		}
	}

	@Override
	public void onCacheCreated(CacheTask<?> task) {
		checkInit(false);
	}
}

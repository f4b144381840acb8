/*
 * Runnable that asks TaskLauncher to load the object stored under "star_list_cache_name" and sends
 * the result to a StarListCacheCallback, which reaches the activity through this object's activity
 * field.
 */
package com.tencent.qqlive.fancircle.activty;

import com.tencent.qqlive.fancircle.helper.TaskLauncher;

/**
 * 加载明星圈列表的缓存数据
 */

class StarListCacheLoader implements Runnable {

	final FanCircleListActivity activity;

	StarListCacheLoader(FanCircleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TaskLauncher.loadObject("star_list_cache_name",
				new StarListCacheCallback(this));
	}
}

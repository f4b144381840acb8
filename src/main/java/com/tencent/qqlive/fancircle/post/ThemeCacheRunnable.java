/*
 * Posted by scheduleCache; when run, it asks TaskLauncher to read the object under cacheKey and
 * report it to ThemeCacheCallback, which reaches the handler through outer.
 */
package com.tencent.qqlive.fancircle.post;

import com.tencent.qqlive.fancircle.helper.TaskLauncher;

class ThemeCacheRunnable implements Runnable {
	final ThemeDetailLoader outer;
	final String cacheKey;

	ThemeCacheRunnable(ThemeDetailLoader o, String k) {
		outer = o;
		cacheKey = k;
	}

	@Override
	public void run() {
		TaskLauncher.loadObject(cacheKey, new ThemeCacheCallback(this));
	}
}

/*
 * Runs on a thread of its own started by dispatchCached. The loader parses the data and posts it.
 * Only when that parse succeeds and cacheOnSuccess is set is the raw text stored in FsCache under
 * cacheKey.
 */
package com.tencent.qqlive.fancircle.baseloader;

import com.tencent.qqlive.mediaplayer.config.FsCache;

/**
 * 分发结果并写缓存的任务
 */
class CacheWriteTask implements Runnable {

	final RemoteDataLoader loader;
	final String url;
	final boolean cached;
	final String data;
	final boolean cacheOnSuccess;
	final String cacheKey;
	final LoadRequestProcessor processor;

	CacheWriteTask(LoadRequestProcessor processor, RemoteDataLoader loader, String url, boolean cached, String data, boolean cacheOnSuccess, String cacheKey) {
		this.processor = processor;
		this.loader = loader;
		this.url = url;
		this.cached = cached;
		this.data = data;
		this.cacheOnSuccess = cacheOnSuccess;
		this.cacheKey = cacheKey;
	}

	@Override
	public void run() {
		if (this.loader != null) {
			boolean success = this.loader.dispatchSuccessResult(url, cached, data);
			// 保存数据到本地
			if (this.cacheOnSuccess && success) {
				// The text is stored unstripped, so a later cache hit goes through the same prefix
				// stripping and parsing as a network body.
				FsCache.getInstance().put(this.cacheKey, data);
			}
		}
	}

}

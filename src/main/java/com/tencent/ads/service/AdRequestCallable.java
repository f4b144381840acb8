/*
 * Wraps a loader so that its blocking load runs on the executor in AdService.requestAd; anything
 * it throws reaches requestAd inside an ExecutionException.
 */
package com.tencent.ads.service;

import java.util.concurrent.Callable;

class AdRequestCallable implements Callable<AdResponse> {

	final AdService service;

	private final AdLoader loader;

	/**
	 * 广告请求 Callable
	 * 
	 * @param loader
	 */
	AdRequestCallable(AdService service, AdLoader loader) {
		this.service = service;
		this.loader = loader;
	}

	@Override
	public AdResponse call() {
		return this.load();
	}

	/**
	 * 发起请求广告操作
	 */
	public AdResponse load() {
		return loader.load();
	}
}

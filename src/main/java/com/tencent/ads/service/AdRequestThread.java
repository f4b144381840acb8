/*
 * Runs AdService.requestAd for one loader on its own thread, so loadAd returns at once; anything
 * thrown is swallowed.
 */
package com.tencent.ads.service;

class AdRequestThread extends Thread {

	private final AdLoader loader;

	final AdService service;

	/**
	 * 发起广告请求线程
	 */
	AdRequestThread(AdService service, AdLoader loader) {
		super();
		this.service = service;
		this.loader = loader;
	}

	/**
	 * 发起广告请求操作
	 */
	@Override
	public void run() {
		try {
			service.requestAd(loader);
		} catch (Throwable ex) {}
	}

}

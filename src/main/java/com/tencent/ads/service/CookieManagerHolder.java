/*
 * Keeps one process-wide CookieManager that accepts all cookies and is backed by a
 * PersistentCookieStore. install() makes it the default CookieHandler, and flush() empties its
 * store.
 */
package com.tencent.ads.service;

import com.tencent.ads.network.PersistentCookieStore;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class CookieManagerHolder {

	private static CookieManagerHolder instance = null;

	private static CookieManager cookieManager = null;

	private CookieManagerHolder() {
	}

	public synchronized static CookieManagerHolder getInstance() {
		if (instance == null) {
			instance = new CookieManagerHolder();
		}
		return instance;
	}

	/**
	 * The manager is created once and reused, so repeated installs register the same store again.
	 */
	public void install() {
		if (cookieManager == null) {
			cookieManager = new CookieManager(new PersistentCookieStore(), CookiePolicy.ACCEPT_ALL);
		}
		CookieHandler.setDefault(cookieManager);
	}
	
	/**
	 * Does nothing before the first install().
	 */
	public void flush() {
		if (cookieManager != null) {
			final PersistentCookieStore store = (PersistentCookieStore) cookieManager.getCookieStore();
			if (store != null) {
				store.clear();
			}
		}
	}
}

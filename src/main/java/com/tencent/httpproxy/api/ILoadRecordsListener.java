package com.tencent.httpproxy.api;

/**
 * Told when the saved download records are loaded.
 */
public interface ILoadRecordsListener {
	void onRecordsLoaded();
}

package com.tencent.httpproxy.apiinner;

/**
 * Told when an ad video finished downloading.
 */
public interface IAdvDownloadListener {
	void onAllAdvDownloadFinish();
}

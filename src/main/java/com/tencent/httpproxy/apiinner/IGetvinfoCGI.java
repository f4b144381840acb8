package com.tencent.httpproxy.apiinner;

import com.tencent.httpproxy.apiinner.IGetvinfoResult;

/**
 * Requests the video info of a vid.
 */
public interface IGetvinfoCGI {
	IGetvinfoResult request(int timeout, String url, String vid, boolean isCrypt);
}

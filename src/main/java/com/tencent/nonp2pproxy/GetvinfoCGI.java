/*
 * Wraps a native getvinfo request for a video ID and returns an IGetvinfoResult; the class itself
 * holds no state.
 */
package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.apiinner.IGetvinfoCGI;
import com.tencent.httpproxy.apiinner.IGetvinfoResult;

public class GetvinfoCGI implements IGetvinfoCGI {

	
	public GetvinfoCGI() {
	
	}
	
	
	@Override
	public native IGetvinfoResult request(int timeout, String url,
			String vid, boolean isCrypt);
	

}

// Stand-in for the MMA (third-party ad measurement) SDK: it keeps the config URL it was given and
// hands each tracking URL back as it is, so the pings go to the address the ad answer named.
package com.tencent.ads.mma.sdk;

import android.content.Context;

public class MmaSdk {
	private static final MmaSdk INSTANCE = new MmaSdk();
	private String configUrl;

	public static MmaSdk getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String configUrl) {
		this.configUrl = configUrl;
	}

	public String getTrackingUrl(String url) {
		return url;
	}
}

package com.tencent.ads.utility;

/**
 * The cached ad videos, as VideoUrlUtil keeps them.
 */
public class AdVideoCache {
	/** Deletes every cached ad video; the offline copies stay. */
	public static void clear() {
		VideoUrlUtil.setCacheLimits(0, 0);
	}
}

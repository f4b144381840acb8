package com.tencent.ads.utility;

/**
 * The ad SDK's settings for this app: which app it serves, the distribution channel id and the
 * optional test host that a TV build points the ad domains at.
 */
public class AdSetting {
	/** Read by the player's quality report through reflection. */
	public static final String SDK_VERSION = "1.0";

	public enum APP {
		VIDEO, NEWS, TV, MUSIC, WUTUOBANG
	}

	/** A TV build sends its ad requests to this domain when it is set. */
	public static String test_host;

	private static APP app = APP.VIDEO;
	private static String chid = "";
	private static int deviceType = 1;

	public static APP getApp() {
		return app;
	}

	public static String getChid() {
		return chid;
	}

	public static void setChid(String value) {
		chid = value == null ? "" : value;
	}

	public static int getDeviceType() {
		return deviceType;
	}
}

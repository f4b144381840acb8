package com.tencent.oma.push.guid;

/**
 * @ClassName: GuidConfig
 * @Description: config file
 */
public class GuidConfig {


	// guid domain
	private volatile static String domain = "test.guid.example";

	// max log file size
	private volatile static long maxBufferSize = 4096;
	
	// run mode
	private static Mode mode = Mode.PASSIVE;

	// log level
	private static String logLevel = "DEBUG";

	// debug mode
	private static boolean debugEnabled = false;

	/**
	 * @return the max log file size
	 */
	public synchronized static long getMaxBufferSize() {
		return maxBufferSize;
	}

	/**
	 * @param b whether debug mode is enabled
	 */
	public synchronized static void setDebugEnabled(boolean b) {
		debugEnabled = b;
	}

	/**
	 * @param m the run mode
	 */
	public synchronized static void setMode(Mode m) {
		mode = m;
	}

	/**
	 * @return the run mode
	 */
	public synchronized static Mode getMode() {
		return mode;
	}

	/**
	 * @return whether debug mode is enabled
	 */
	public synchronized static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static String getDomain() {
		return domain;
	}

	/**
	 * @param d host[:port] of the guid server
	 */
	public static void setDomain(String d) {
		domain = d;
	}
}

/*
 * A static front for log reporting. Every method except getLogcatContent forwards to the method of
 * the same name in vspi.LogReport, and that class holds the state. Call init before report so that
 * result callbacks have a handler to run on, and use setListener to choose who receives those
 * callbacks.
 */
package log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import vspi.ITable;
import vspi.LogReport.IListener;

public class LogReport {
	public static final String REPORT_LOG_ID = "reportLogID";
	public static final String GUID = "guid";
	public static final String CONFIG_LOG_DIR = "log_directory";
	public static final String CONFIG_CACHE_DIR = "cache_directory";
	public static final String DEVICE_ID = "deviceid";
	public static final String PLATFORM = "platform";
	public static final String HAS_SDCARD = "has_sdcard";
	public static final String SYS_VERSION = "sys_version";
	public static final String APP_VERSION = "app_version";
	public static final String DOWNLIB_VERSION = "downlib_version";
	public static final String ERRCODE = "errcode";
	public static final String QQ = "qq";
	public static final String MAIL_ADRESS = "mail_adress";
	public static final String VIDEO_TYPE = "video_type";
	public static final String VIDEO_FORMAT = "video_format";
	public static final String PLAYER_TYPE = "player_type";
	public static final String P2P = "p2p";
	public static final String PLAY_MODE = "play_mode";
	public static final String NETWORK_TYPE = "network_type";
	public static final String LOG_TYPE = "log_type";
	public static final String HA_FIRST = "ha_first";
	public static final String HA_LAST = "ha_last";
	public static final String HAS_AD = "has_ad";
	public static final String DOWNLOAD_TYPE = "download_type";
	
	// logType type.
	public static final int LOG_TYPE_ERROR = 0;// 普通错误类型日志
	public static final int LOG_TYPE_FIRST_LOADING_TOO_LONG = 1;// 首缓冲太长的日志
	public static final int LOG_TYPE_SECOND_BUFFING = 2;// 二次缓冲的日志
	public static final int LOG_TYPE_OTHER = 3;// 其他类型日志
	
	// platform type
	public static final int PLATFORM_IPAD_HTML5 = 0;
	public static final int PLATFORM_PC_FLASH = 1;
	public static final int PLATFORM_ANDROID_PHONE_APP = 2;
	public static final int PLATFORM_IPAD_APP = 3;
	public static final int PLATFORM_IPHONE_APP = 4;
	public static final int PLATFORM_ANDROID_PAD_APP = 5;
	public static final int PLATFORM_PC_QQLIVE = 6;
	public static final int PLATFORM_IPHONE_NEWS = 7;
	
	// message type
	public static final int MSG_REPORT_SUCCESS = 1;
	public static final int MSG_REPORT_FAILED = 2;
	
	/**
	 * Goes through vspi.LogReport.init, which creates the callback handler on the calling thread
	 * before it starts native code, so this must run on a thread that has a Looper.
	 */
	public static boolean init(ITable config) {
		return vspi.LogReport.init(config);
	}
	
	/**
	 * Starts only the native side and creates no callback handler, so init is still needed before
	 * report results can be posted.
	 */
	public static boolean initNative(ITable config) {
		return vspi.LogReport.initNative(config);
	}
	
	public static void deinit() {
		vspi.LogReport.deinit();
	}

	public static void report() {
		vspi.LogReport.report();
	}
	
	/**
	 * Runs logcat -d, which dumps the current log buffer and exits, and returns it with each line
	 * followed by the platform line separator. For example, lines a and b give "a\nb\n" on
	 * Android. It returns null if starting or reading the process throws, and an empty buffer
	 * gives an empty string.
	 */
	public static String getLogcatContent() {
		String str = null;
		StringBuilder builder = new StringBuilder();
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(
					new String[] { "logcat", "-d" });
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 4096);
			String line = System.getProperty("line.separator");
			String ret = null;
			while ( (ret = reader.readLine()) != null ) {
				builder.append(ret);
				builder.append(line);
			}
			str = builder.toString();
		} catch (Exception e) {
			return str;
		} finally {
			// Closing all three pipes before destroy releases them, and close errors are ignored
			// so that destroy still runs.
			if (process != null) {
				try {
					process.getOutputStream().close();
					process.getInputStream().close();
					process.getErrorStream().close();
				} catch (Exception e) {
				}
				process.destroy();
			}
		}
		return str;
	}
	
	/**
	 * 设置用户主动反馈日志的数据
	 * 
	 * @param userData
	 */
	public static void setUserData(ITable userData) {
		vspi.LogReport.setUserData(userData);
	}
	
    /**
     * The lock that orders listener changes against result dispatch is the vspi.LogReport class
     * lock taken inside the forwarded call.
     */
    public synchronized static void setListener(IListener l) {
        vspi.LogReport.setListener(l);
    }
}

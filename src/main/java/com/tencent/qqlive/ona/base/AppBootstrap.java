/*
 * Sets up crash and ANR reporting, a native log server and client with a log-report module, and a
 * persisted first-launch flag. initLogSystem sets its static flag only at the end, so once a pass
 * completes later calls return early, and an exception midway leaves the flag unset for a retry.
 * isFirstLaunch reads the flag, and scheduleFirstLaunch posts FirstLaunchMarkTask to clear it 100
 * ms later on the calling thread's Looper.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.tencent.feedback.anr.ANRReport;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.feedback.eup.CrashStrategyBean;
import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginStorage;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.FileUtil;
import com.tencent.tvoem.R;

import java.io.File;

import log.LogReport;

import pi.Log;
import com.tencent.qqlive.mediaplayer.utils.FileSystem;

import vspi.ITable;

public class AppBootstrap {
	private static boolean initialized = false;

	public static void setCrashUserId(Context context) {
		// The crash user id joins the GUID and the QQ uin with an underscore, e.g. GUID "g1" and
		// uin 42 give "g1_42".
		CrashReport.setUserId(context, GUIDManager.getInstance().getGuid() + "_" + LoginStorage.getInstance().getQqAccount().getUin());
	}

	/**
	 * Crash report initialization.
	 */
	public static void initCrashReport(Context context) {
		CrashListener listener = new CrashListener();
		CrashStrategyBean strategyBean = new CrashStrategyBean();
		strategyBean.setMerged(true);
		strategyBean.setOpenANR(true);
		strategyBean.setMaxLogRow(300);

		// The strategy merges reports, turns on ANR capture and caps attached logs at 300 rows;
		// the listener supplies each crash's extra message and data.
		CrashReport.initCrashReport(context, listener, null, true, strategyBean);
		ANRReport.startANRMonitor(context);

		setCrashUserId(context);

		/* Init tombs. */
		String tombStore = context.getDir("tomb", Context.MODE_PRIVATE).getAbsolutePath();
		// Native crash tombstones go to the app-private "tomb" directory, which getDir creates if
		// it is absent.
		CrashReport.initNativeCrashReport(context, tombStore, true);
		FileUtil.checkHaCrashDir(tombStore);
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * Initializes logging system.
	 *
	 * @param context The Context.
	 */
	public static void initLogSystem(Context context) {
		// Returns early once a pass has reached its last line; an earlier failure leaves the flag
		// false, so the next call retries.
		if(initialized) {
			return;
		}
		// Load library
		System.loadLibrary("pilog");
		String logPath = "";
		// Initialize log facility
		do {
			// The do { } while(false) blocks only scope their locals; logPath lives outside
			// because the log-report block reuses it.
			ITable serverCfg = ITable.create();
			// With file logging on, the global level is 50 and a Console sink at level 60 is
			// added; otherwise the level is 40 with no console sink.
			if(AppLog.isFileLogEnabled()) {
				serverCfg.setI32("global_level", 50);
			} else {
				serverCfg.setI32("global_level", 40);
			}
			// 1048576 is 1 MiB; the client below uses the same port 10002, so the two values must
			// stay in step.
			serverCfg.setI64("memory_limit", 1048576L);
			serverCfg.setI32("port", 10002);
			if(AppLog.isFileLogEnabled()) {
				ITable consoleCfg = ITable.create();
				consoleCfg.setI32("level", 60);
				serverCfg.setTable("Console", consoleCfg);
			}
			ITable robinFileCfg = ITable.create();
			robinFileCfg.setI32("level", 40);
			// Each file is 20 MiB (20971520) with file logging on, else 2 MiB (2097152), with a
			// file count of 2.
			if(AppLog.isFileLogEnabled()) {
				robinFileCfg.setI64("file_size", 20971520L);
			} else {
				robinFileCfg.setI64("file_size", 2097152L);
			}
			File f = FileSystem.getProperDirectory(context, "log");
			// Without a log directory, logPath keeps its initial value for both the file sink and
			// log_directory below.
			if(f != null) {
				logPath = f.getAbsolutePath();
			}
			robinFileCfg.setString("path", logPath);
			robinFileCfg.setI32("file_count", 2);
			serverCfg.setTable("RobinFile", robinFileCfg);
			// Server or client start failures are only logged; setup goes on and initialized still
			// becomes true.
			if (!Log.initServer(serverCfg)) {
				AppLog.error("QQLive", "unable to initialize log server.");
			}
			if (!Log.initClient(10002, 2097152L)) {
				AppLog.error("QQLive", "unable to initialize log client.");
			}
			Log.setLevel(60);
		} while(false);

		// Initialize log report.
		do {
			ITable xlogReportCfg = ITable.create();
			// With no cache directory the failure is logged and cache_directory is left out of the
			// config.
			File f = FileSystem.getProperCacheDirectory(context, "log_report");
			if (f != null) {
				xlogReportCfg.setString("cache_directory", f.getAbsolutePath());
			} else {
				LogUtil.printTag("QQLiveApplication.java", 589, 10, "MediaPlayerMgr",
						"failed to get cache directory for log report.");
			}
			xlogReportCfg.setString("log_directory", logPath);
			LogReport.init(xlogReportCfg);
		} while(false);
		initialized = true;
	}

	static void markFirstLaunchDone(Context context) {
		if (null != context) {
			final String key = "first_launch";
			// The file name is the package name plus the preferences string resource;
			// isFirstLaunch must build the same name to read this key.
			SharedPreferences sp = context.getSharedPreferences(
					context.getPackageName() + context.getResources().getString(R.string.preferences),
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, false);
			// commit writes synchronously, so the flag is stored when this returns.
			editor.commit();
		}
	}

	public static void scheduleFirstLaunch(Context context) {
		if (null != context && isFirstLaunch(context)) {
			// A Handler built without a Looper binds to the calling thread's Looper, so this must
			// run on a Looper thread.
			Handler h = new Handler();
			h.postDelayed(new FirstLaunchMarkTask(context), 100);
		}
	}

	public static boolean isFirstLaunch(Context context) {
		if (null != context) {
			final String key = "first_launch";
			SharedPreferences sr = context.getSharedPreferences(
					context.getPackageName() + context.getResources().getString(R.string.preferences),
					Context.MODE_PRIVATE);
			// An absent key reads as true, so a fresh install counts as a first launch; a null
			// context yields false.
			return sr.getBoolean(key, true);
		}
		return false;
	}
}

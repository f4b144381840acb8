/*
 * Provides performance-diagnostic helpers: turning a thread's stack into text, writing a heap dump
 * into the app's external log directory, and creating or appending small log files in that same
 * directory. Heap dumps are guarded by the isDumping flag, so a caller arriving while a dump is in
 * progress gets null instead of waiting. Log writes print IO errors and do not rethrow them.
 */
package com.tencent.mm.performance.util;

import android.os.Debug;
import android.os.Environment;
import android.util.Log;

import com.tencent.qqlive.ona.base.QQLiveApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class Util {
	/**
	 * Both paths name the same directory and are built once, when the class loads, so the
	 * application context must already exist the first time Util is used.
	 */
	public static final String DUMP_FILE_PATH = QQLiveApplication.getAppContext().getExternalFilesDir(null) + "/log/";
    public static final String LOG_FILE_PATH = QQLiveApplication.getAppContext().getExternalFilesDir(null) + "/log/";
	public static final String DEAMON_HEART_BEAT_FILE_NAME = "deamon_heart_beat.log";
	public static final String ACTIVITY_TRACE_FILE_NAME = "activity_trace.log";
	public static final String HPROF_FORMAT = ".hprof";
	private static final String TAG = "QQLive.PerformUtil";
	/**
	 * Marked volatile because it is cleared outside the synchronized block.
	 */
	private static volatile boolean isDumping = false;

	public static String getThreadStack(final Thread thread, boolean b_addLineNumber) {
		StackTraceElement[] stack = thread.getStackTrace();
		String result = "";
		// Stacks with fewer than four frames give an empty string. Otherwise the result starts
		// with a newline, and each frame gets its own line such as "[a.B:run(42)]".
		if (stack != null && stack.length >= 4) {
			StringBuilder sb = new StringBuilder();
			sb.append("\n");
			for (int decalage = 0; decalage < stack.length; decalage++) {
				sb.append("[");
				sb.append(stack[decalage].getClassName());
				sb.append(":");
				sb.append(stack[decalage].getMethodName());
				if (b_addLineNumber) {
					sb.append("(" + stack[decalage].getLineNumber() + ")]");
				} else {
					sb.append("]");
				}
				sb.append("\n");
			}
			result = sb.toString();
		}
		return result;
	}

	private static boolean checkSdcard(){
		boolean bRet = true;
		String state = Environment.getExternalStorageState();
		
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Log.i(TAG, "Hprof sdcard is invalid");
			bRet = false;
		} else {
			File file = new File(DUMP_FILE_PATH);

			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return bRet;
	}
	
	public static String dumpHprofFileForName(String fileName){
		// The check and the set happen under the class lock, so exactly one of two racing callers
		// proceeds and the other returns null at once.
		synchronized (Util.class) {
			if (isDumping) {
				return null;
			} else {
				isDumping = true;
			}
		}
		
		// Every early return must clear the flag, or all later dumps would be refused.
		if (!checkSdcard()) {
			isDumping = false;
			return null;
		}
		
		String strDumpFile = null;
		StringBuffer dumpFileName = new StringBuffer();
		
		dumpFileName.append(DUMP_FILE_PATH)
					.append(fileName)
		            .append(HPROF_FORMAT);
		
		strDumpFile = dumpFileName.toString();
		
		try {
			// Collection is requested twice before dumping, so fewer unreachable objects end up in
			// the file.
			System.gc();
			System.gc();
			Debug.dumpHprofData(strDumpFile);
		} catch (IOException e) {
			Log.e(TAG, " dumpHprofFile IOException");
			isDumping = false;
			return null;
		}
		isDumping = false;
		
		// For fileName "leak" this is DUMP_FILE_PATH + "leak.hprof".
		return strDumpFile;
	}
	
	public static void createLogFile(String fileName, String content) {
		File dir = new File(LOG_FILE_PATH);
		dir.mkdirs();
		
		File file = new File(LOG_FILE_PATH + fileName);
		BufferedWriter writer = null;
		try {
			// Without the append flag, any existing file is truncated, so its contents are
			// replaced.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
			writer.write(content);
			// closeQuietly closes the writer again in finally. Closing an already closed
			// BufferedWriter has no effect.
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(writer);
		}
	}
	
	public static void heartBeatLog(String log) {
		updateLogFile(DEAMON_HEART_BEAT_FILE_NAME, log + "\n");
	}

	public static void activityTraceLog(String log) {
		updateLogFile(ACTIVITY_TRACE_FILE_NAME, log + "\n");
	}
	
	public static void updateLogFile(String fileName, String content) {
		File dir = new File(LOG_FILE_PATH);
		dir.mkdirs();
		
		File file = new File(LOG_FILE_PATH + fileName);
		BufferedWriter writer = null;
		try {
			// Append mode adds the content to the end of the file, so each heartbeat or trace call
			// adds one line.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
			writer.write(content);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(writer);
		}
	}

	private static void closeQuietly(BufferedWriter writer) {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

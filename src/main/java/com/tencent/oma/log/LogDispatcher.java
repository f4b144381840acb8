package com.tencent.oma.log;

import com.tencent.oma.file.RollingFileWriter;

/**
 * writes a formatted record to the log file, one record a line
 */
final class LogDispatcher {

	static void dispatch(RollingFileWriter writer, String logInfo) {
		writer.println(logInfo);
	}
}

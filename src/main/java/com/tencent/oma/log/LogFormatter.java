package com.tencent.oma.log;

/**
 * 日志记录格式
 */
public abstract class LogFormatter {

	public abstract String format(LogLevel level, String tag, String msg, Throwable exception);
}

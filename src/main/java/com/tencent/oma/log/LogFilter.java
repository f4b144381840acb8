package com.tencent.oma.log;

/**
 * 日志筛选器
 */
public abstract class LogFilter {

	/**
	 * @return true 不需要被记录
	 */
	public abstract boolean isLoggable(LogLevel level, String tag, String msg);
}

package com.tencent.oma.log;

import java.security.InvalidParameterException;

public final class LevelFilter extends LogFilter
{
	private LogLevel level = null;
	
	/**
	 * A null level is rejected here, so isLoggable can always compare priorities.
	 */
	public LevelFilter(LogLevel level)
	{
		if (level == null)
			throw new InvalidParameterException("level is null or not valid.");
		this.level = level;
	}
	
	/**
	 * 判断是否需要被记录，如果不需要被记录则应该返回true
	 * 
	 * @param level_
	 * @param tag
	 * @param msg
	 * @return   true  不需要被记录
	 *           false 需要被记录
	 */
	@Override
	public final boolean isLoggable(LogLevel level_, String tag, String msg)
	{
		// True means drop. Only messages with a lower priority than the threshold are dropped, and
		// equal priority is kept.
		return (level_.getPriority() < level.getPriority());
	}
}

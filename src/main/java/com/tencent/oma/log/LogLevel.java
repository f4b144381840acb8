package com.tencent.oma.log;

/**
 * log levels, with the priorities of android.util.Log
 */
public enum LogLevel {
	VERBOSE(2, "V"), DEBUG(3, "D"), INFO(4, "I"), WARN(5, "W"), ERROR(6, "E"), ASSERT(7, "A");

	private final int priority;
	private final String label;

	LogLevel(int priority, String label) {
		this.priority = priority;
		this.label = label;
	}

	public final int getPriority() {
		return priority;
	}

	public final String getLabel() {
		return label;
	}
}

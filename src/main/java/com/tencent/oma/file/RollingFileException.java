package com.tencent.oma.file;

import java.io.IOException;

/**
 * Thrown when the rolling log file can't be named, opened, moved or compressed.
 */
public final class RollingFileException extends IOException {

	public RollingFileException(String key, char unused) {
		super(key);
	}

	public RollingFileException(String key, Throwable cause, char unused) {
		super(key, cause);
	}

	public RollingFileException(Throwable cause) {
		super(cause);
	}
}

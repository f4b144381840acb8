package com.tencent.qqlive.ona.utils;

import java.io.File;
import java.util.Comparator;

/** Oldest log file first, so the latest one ends the sorted list. */
class LogFileComparator implements Comparator<File> {
	@Override
	public int compare(File lhs, File rhs) {
		return Long.compare(lhs.lastModified(), rhs.lastModified());
	}
}

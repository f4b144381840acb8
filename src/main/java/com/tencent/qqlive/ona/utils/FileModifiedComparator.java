package com.tencent.qqlive.ona.utils;

import java.io.File;
import java.util.Comparator;

/** Newest file first, by modification time. */
class FileModifiedComparator implements Comparator<File> {
	@Override
	public int compare(File lhs, File rhs) {
		return Long.compare(rhs.lastModified(), lhs.lastModified());
	}
}

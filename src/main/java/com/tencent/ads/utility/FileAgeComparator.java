package com.tencent.ads.utility;

import java.io.File;
import java.util.Comparator;

/** Oldest file first, by modification time, so a cache trim deletes the oldest images first. */
public class FileAgeComparator implements Comparator<File> {
	@Override
	public int compare(File lhs, File rhs) {
		return Long.compare(lhs.lastModified(), rhs.lastModified());
	}
}

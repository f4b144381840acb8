package com.tencent.oma.file;

import com.tencent.oma.rolling.pattern.VariableLookup;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gives the backup index for the variable "n" of a file name pattern: empty for the current
 * file, the index for a backup. A pattern without "n", or an index out of range, is not valid.
 */
final class IndexLookup implements VariableLookup {
	private final Integer index;
	private final int maxBackupIndex;
	private boolean found = false;

	IndexLookup(Integer index, int maxBackupIndex) {
		this.index = index;
		this.maxBackupIndex = maxBackupIndex;
	}

	public String lookup(String variableName, Object object) {
		if (!"n".equals(variableName))
			return null;
		found = true;
		return index == null ? "" : index.toString();
	}

	final boolean isValid() {
		return found && (index == null || (index >= 0 && index < maxBackupIndex));
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
	}
}

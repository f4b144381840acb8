/*
 * Writes text to a file whose name comes from a pattern with an index variable. Once that file
 * reaches a byte limit, it shifts the file into numbered backups and carries on in a fresh file.
 * The constructor first rolls any existing base file, and after that every println runs
 * rollIfNeeded under this writer's lock. A roll closes the current stream, renames backups up one
 * index, moves the base file to index 0 (gzipped when compression is on) and swaps the inherited
 * out field for a writer on a new empty base file.
 */
package com.tencent.oma.file;

import com.tencent.oma.rolling.pattern.SubstitutionException;
import com.tencent.oma.rolling.pattern.VariableSubstitutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.zip.GZIPOutputStream;

/**
 * Integer rollover print writer.
 */
public final class RollingFileWriter extends PrintWriter {
	public RollingFileWriter(String fileNamePattern, String encoding, long maxFileSize, int maxBackupIndex)
			throws RollingFileException {
		this(fileNamePattern, encoding, maxFileSize, maxBackupIndex, CompressionMode.DONT_COMPRESS_BACKUPS);
	}

	private RollingFileWriter(String fileNamePattern, String encoding, long maxFileSize, int maxBackupIndex,
			CompressionMode compMode) throws RollingFileException {
		// The super call runs before any field is set, so only static helpers work here. A
		// leftover base file is rolled into backup 0, so the writer always starts on an empty
		// file. Autoflush is on so each println reaches disk before rollIfNeeded reads the file
		// length.
		super(resolveFileName(fileNamePattern, null, maxBackupIndex, null).exists()
				? rollBackups(resolveFileName(fileNamePattern, null, maxBackupIndex, null), fileNamePattern, encoding,
						maxBackupIndex, compMode, null, null)
				: openWriter(resolveFileName(fileNamePattern, null, maxBackupIndex, null), encoding), true);
		this.filePattern = fileNamePattern;
		this.compression = compMode;
		this.file = resolveFileName(fileNamePattern, null, maxBackupIndex, null);
		charsetName = encoding;
		compression = compMode;
		this.maxFileSize = maxFileSize;
		maxBackups = maxBackupIndex;
		lastRollTime = 0;
	}

	/**
	 * A null index stands for the base file name. The IndexLookup supplies variable values to the
	 * substitutor, and if it reports the pattern invalid a RollingFileException is thrown. Only
	 * COMPRESS_BACKUPS adds the .gz suffix, so passing null gives the plain name.
	 */
	private static File resolveFileName(String fileNamePattern, Integer index, int maxBackupIndex,
			CompressionMode compMode) throws RollingFileException {
		try {
			IndexLookup indexLookup = new IndexLookup(index, maxBackupIndex);
			VariableSubstitutor substitutor = new VariableSubstitutor();
			substitutor.disableEscape();
			String extractedFileNamePattern = substitutor.substitute(fileNamePattern, indexLookup, null,
					fileNamePattern);
			if (!indexLookup.isValid()) {
				Object[] argArray = new Object[] { fileNamePattern };
				throw new RollingFileException("RollingFileWriter.badPattern", '\0');
			}

			String fileName;
			if (compMode == CompressionMode.COMPRESS_BACKUPS) {
				fileName = extractedFileNamePattern + ".gz";
			} else {
				fileName = extractedFileNamePattern;
			}

			File file = new File(fileName);
			return file;
		} catch (SubstitutionException e) {
			throw new RollingFileException(e);
		}

	}

	/**
	 * With a null encoding, FileWriter uses the platform default charset, and both branches
	 * truncate an existing file. An unknown charset raises UnsupportedEncodingException, an
	 * IOException, so it is reported as cantOpenFile like any other open failure.
	 */
	private static Writer openWriter(File f, String encoding) throws RollingFileException {
		try {
			Writer writer;
			if (encoding != null) {
				FileOutputStream fostr = new FileOutputStream(f);
				writer = new OutputStreamWriter(fostr, encoding);
			} else {
				writer = new FileWriter(f);
			}
			return writer;
		} catch (IOException e) {
			Object[] argArray = new Object[] { f.getPath() };
			throw new RollingFileException("RollingFileWriter.cantOpenFile", '\0');
		}
	}

	private static Writer rollBackups(File baseFile, String fileNamePattern, String encoding, int maxBackupIndex,
			CompressionMode compMode, RollingFileWriter rollingFileWriter, HeaderProvider headerProvider)
			throws RollingFileException {
		// Finds the first missing backup index: with maxBackupIndex 3 and backups 0 and 1 present,
		// topBackup becomes 2. If 0 to 2 all exist it stays 2, so the file at 2 is deleted below
		// and the oldest backup is dropped.
		int topBackup = maxBackupIndex - 1;
		// Determine the index of the oldest backup
		for (int i = 0; i < maxBackupIndex; i++) {
			File backup = resolveFileName(fileNamePattern, i, maxBackupIndex, compMode);
			if (!backup.exists()) {
				topBackup = i;
				break;
			}
		}
		topBackup = topBackup == -1 ? maxBackupIndex - 1 : topBackup;
		// Renames from the highest index down so each rename targets a slot just freed: in the
		// example 1 goes to 2, then 0 goes to 1, leaving slot 0 for the base file.
		for (int i = topBackup - 1; i >= 0; --i) {
			File toRename = resolveFileName(fileNamePattern, i, maxBackupIndex, compMode);
			File newName = resolveFileName(fileNamePattern, i + 1, maxBackupIndex, compMode);
			if (newName.exists()) {
				try {
					newName.delete();
				} catch (SecurityException ex) {
					Object[] argArray = new Object[] { newName.getPath() };
					throw new RollingFileException("RollingFileWriter.cantDeleteFile", '\0');
				}
			}
			// rename, eliminating numbering gaps
			renameFile(toRename, newName);
		}
		String header = null;
		// The top-most file is not getting renamed, but we must end the
		// current file and write the header to the new file.
		if (rollingFileWriter != null) {
			// Retrieve the header if any
			if (headerProvider != null) {
				header = headerProvider.getHeader();
				if (header != null) {
					rollingFileWriter.write(header);
					rollingFileWriter.write(LINE_SEPARATOR);
					rollingFileWriter.flush();
				}
			}
			rollingFileWriter.flush();
			rollingFileWriter.close();
		}
		// Resolved with no compression mode, so the renamed file has no .gz suffix. The gzip copy
		// is written to that path plus .gz, which is the index-0 name under COMPRESS_BACKUPS, and
		// the plain copy is then deleted.
		File backupFile = resolveFileName(fileNamePattern, 0, maxBackupIndex, null);
		renameFile(baseFile, backupFile);
		if (compMode == CompressionMode.COMPRESS_BACKUPS) {
			try {
				InputStream fis = new FileInputStream(backupFile);
				String outputFilename = backupFile.getPath() + ".gz";
				FileOutputStream fos = new FileOutputStream(outputFilename);
				OutputStream gzos = new GZIPOutputStream(fos);
				IndexLookup.copy(fis, gzos);
				fis.close();
				gzos.close();
				if (!backupFile.delete()) {
					Object[] argArray = new Object[] { backupFile.getPath() };
					throw new RollingFileException("RollingFileWriter.cantDeleteFile", '\0');
				}
			} catch (IOException e) {
				Object[] argArray = new Object[] { backupFile.getPath() };
				throw new RollingFileException("RollingFileWriter.cantGzipFile", '\0');
			}
		}
		// baseFile still names the original path after the rename, so this creates a new empty
		// file there.
		Writer w = openWriter(baseFile, encoding);
		if (header != null) {
			try {
				w.write(header);
				w.write(LINE_SEPARATOR);
				w.flush();
			} catch (IOException e) {
				throw new RollingFileException(e);
			}
		}
		return w;
	}

	/**
	 * Rolls only when both limits are positive, so a zero size or backup count turns rolling off.
	 * rollBackups has already closed the old stream, and assigning the inherited out field sends
	 * every later write to the new file.
	 */
	private synchronized void rollIfNeeded() throws RollingFileException {
		if (maxFileSize > 0 && maxBackups > 0) {
			long currentTime = System.currentTimeMillis();
			// time based rolling is disabled, only the file size triggers a roll
			if (file.length() >= maxFileSize
					|| (0L > 0L && (currentTime - file.lastModified()) / 1000 > 0L)) {
				out = rollBackups(file, filePattern, charsetName, maxBackups, compression, this, null);
			}
		}
	}

	/**
	 * File.renameTo reports failure by returning false rather than throwing, so both that result
	 * and a SecurityException become cantMoveFile.
	 */
	private static void renameFile(File from, File to) throws RollingFileException {
		try {
			if (!from.renameTo(to)) {
				Object[] argArray = new Object[] { from.getPath(), to.getPath() };
				throw new RollingFileException("RollingFileWriter.cantMoveFile", '\0');
			}
		} catch (SecurityException ex) {
			Object[] argArray = new Object[] { from.getPath(), to.getPath() };
			throw new RollingFileException("RollingFileWriter.cantMoveFile", ex, '\0');
		}
	}

	public final void flush() {
		synchronized (this) {
			super.flush();
		}
	}

	/**
	 * Every println overload ends here, so each finished line is followed by a size check. Rolling
	 * errors are swallowed so they never reach the caller, and writing continues on whatever
	 * stream out then holds.
	 */
	public final void println() {
		synchronized (this) {
			super.println();
			try {
				rollIfNeeded();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Printing the value and the line end under one lock on this writer keeps another thread's
	 * println on it from landing between them. The other overloads follow the same pattern.
	 */
	public final void println(char x) {
		synchronized (this) {
			print(x);
			println();
		}
	}

	public final void println(double x) {
		synchronized (this) {
			print(x);
			println();
		}
	}

	public final void println(float x) {
		synchronized (this) {
			print(x);
			println();
		}
	}

	public final void println(int x) {
		synchronized (this) {
			print(x);
			println();
		}
	}

	public final void println(long x) {
		synchronized (this) {
			super.print(x);
			println();
		}
	}

	public final void println(Object x) {
		synchronized (this) {
			super.print(x);
			println();
		}
	}

	public final void println(String x) {
		synchronized (this) {
			super.print(x);
			println();
		}
	}

	public final void println(boolean x) {
		synchronized (this) {
			print(x);
			println();
		}
	}

	public final void println(char[] x) {
		synchronized (this) {
			print(x);
			println();
		}
	}

	private static String LINE_SEPARATOR = System.getProperty("line.separator");
	private String filePattern = null;
	private File file = null;
	private String charsetName = null;
	private long maxFileSize = 0;
	private int maxBackups = 0;
	private long lastRollTime = 0;

	private CompressionMode compression = CompressionMode.COMPRESS_BACKUPS;

}

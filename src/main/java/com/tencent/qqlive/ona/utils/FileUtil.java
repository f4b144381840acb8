/*
 * Static file helpers locate an app root folder on writable external storage or in internal
 * storage, build subfolders under it, and read, write, size and delete files. getSubDir and
 * getCacheDir build on getAppRootDir and createDir. getLogSnippet reads the tail of a log file
 * through readLatestLogTail and shrinks it until its gzip form fits a byte budget. checkHaCrashDir
 * reads the head of one crash file, passes its text to detectHaCrash, and records that file's
 * modified time in SettingManager so the same file is scanned once.
 */
package com.tencent.qqlive.ona.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

public class FileUtil {
	private static final String TAG = "FileUtil";
	
	/**
	 * Reports true only when the storage state is MEDIA_MOUNTED and the storage root accepts
	 * writes; any exception leaves the result false.
	 */
	public static boolean isExternalStorageWritable() {
		boolean storageWritable = false;
		try {
			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)
					&& Environment.getExternalStorageDirectory().canWrite()) {
					storageWritable = true;
			} else {
				storageWritable = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return storageWritable;
	}

	/**
	 * The folder is created on demand, but the result of mkdirs is not checked, so the returned
	 * path may not exist yet.
	 */
	public static String getAppRootDir() {
		String rootPath;
		if (isExternalStorageWritable()) {
			rootPath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "tencent" + File.separator
					+ "qqlive";
		} else {
			rootPath = QQLiveApplication.getAppContext().getFilesDir()
					.getAbsolutePath()
					+ File.separator + "qqlive";
		}
		File rootFile = new File(rootPath);
		if (!rootFile.exists()) {
			rootFile.mkdirs();
		}

		return rootFile.getAbsolutePath();
	}
	
	/**
	 * strDir is appended with no separator added, so callers pass a leading slash, as getCacheDir
	 * does with "/cache" to get root + "/cache".
	 */
	public static String getSubDir(String strDir) {
		String rootPath = getAppRootDir();
		
		String strResDir = rootPath;
		if (!TextUtils.isEmpty(strDir)) {
			strResDir += strDir;
		}
		
		strResDir = createDir(strResDir, false);
		return strResDir;
	}

    /**
     * @param bIncludeMedia 是否创建nomedia文件
     */
	public static String createDir(String strDir, boolean bIncludeMedia) {
		File fileDir = new File(strDir);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
            if (bIncludeMedia) {
                File file = new File(strDir + File.separator + ".nomedia");
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
		}

		return fileDir.getAbsolutePath();
	}
	
	public static String getCacheDir() {
		return getSubDir("/cache");
	}
	
	/**
	 * A missing path yields 0 rather than an error, so callers cannot tell an absent file from an
	 * empty one.
	 */
	public static long getFileSize(String strPath) {
		File fileDir = new File(strPath);
		if (!fileDir.exists()) {
			return 0;
		}

		return fileDir.length();
	}

	/**
	 * Returns false for null data and for any I/O failure; an existing file is deleted and
	 * recreated, so the file ends up holding exactly data.
	 */
	public static boolean writeFile(byte []data, String strFilePath) {
		boolean bRet = false;

		if (null != data) {
			File fileWrite = new File(strFilePath);
			if (fileWrite.exists()) {
				deleteFile(strFilePath);
			}

			FileOutputStream fOutputStream = null;
			try {
				fileWrite.createNewFile();
				fOutputStream = new FileOutputStream(fileWrite);
				fOutputStream.write(data);
				// Set before close, so a failure while closing still reports success.
				bRet = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != fOutputStream) {
					try {
						fOutputStream.close();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}
		}

		return bRet;
	}
	
	/**
	 * Only regular files are removed; a directory or missing path returns false without touching
	 * anything.
	 */
	public static boolean deleteFile(String strFileName) {
		File fileTemp = new File(strFileName);
		if (fileTemp.exists() && fileTemp.isFile()) {
			return fileTemp.delete();
		}

		return false;
	}
	
	public static void deleteDirectory(String strDirName) {
		File cleanFile = new File(strDirName);
		deleteRecursively(cleanFile);
	}
	
	/**
	 * Removes files at every depth through recursion; the directory entries themselves are not
	 * deleted by this code, so the tree of empty folders remains.
	 */
	public static void deleteRecursively(File fileCurdir) {
		AppLog.info(TAG, "deleteFiles start...");
		if(fileCurdir.exists()) {
			File[] files = fileCurdir.listFiles();
			// -1 is logged when listFiles returns null, which happens when the path is not a
			// readable directory.
			AppLog.info(TAG, "delete file totalCount-->" + (files == null ? -1 : files.length));
			if(files != null) {
				for(File file : files) {
					if(file.isDirectory()) {
						deleteRecursively(file);
					} else {
						file.delete();
					}
				}
			}
			AppLog.info(TAG, "deleteFiles end...");
		}
	}
	
	public static long getDirSize(String strDirName) {
		long lTotalSize = 0;
		File fileTemp = new File(strDirName);
		lTotalSize += getFileSizeRecursive(fileTemp);

		return lTotalSize;
	}
	
	/**
	 * Sums file lengths depth first; a missing path or an unlistable directory contributes 0, so
	 * an error lowers the total rather than failing.
	 */
	public static long getFileSizeRecursive(File file) {
		long lTotalSize = 0;
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();

				if  (files == null) {
					return lTotalSize;
				}
				
				for (int nIndex = 0; nIndex < files.length; nIndex++) {
					lTotalSize += getFileSizeRecursive(files[nIndex]);
				}
			} else {
				lTotalSize = file.length();
			}
		}

		return lTotalSize;
	}

	/**
	 * Appends the file's bytes in 1024-byte chunks to the caller's stream; read errors are logged
	 * and the copy stops where it failed.
	 */
	public static boolean readFileToStream(String strAppResDir,
			ByteArrayOutputStream stream) {
		boolean bSuc = false;
		File strAppResDirFile = new File(strAppResDir);
		if ((stream != null) && strAppResDirFile.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(strAppResDirFile);

				byte[] data = new byte[1024];
				int len = 0;
				while (-1 != (len = fis.read(data))) {
					stream.write(data, 0, len);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Success is judged by stream.size(), which also counts bytes the stream held before
			// this call.
			if (stream.size() > 0) {
				bSuc = true;
			}
		}
		return bSuc;
	}
	
	/**
	 * strAppResDir is only created as a folder; the bytes go to strFilePath, which the caller
	 * should place inside it for the mkdirs to help.
	 */
	public static boolean writeBytesToDir(String strAppResDir, byte []data, String strFilePath) {
		boolean bRet = false;
		
		if (null != data) {
			File fileDir = new File(strAppResDir);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			
			File fileWrite = new File(strFilePath);
			if (fileWrite.exists()) {
				deleteFile(strFilePath);
			}
			
			FileOutputStream fOutputStream = null;
			try {
				fileWrite.createNewFile();
				fOutputStream = new FileOutputStream(fileWrite);
				fOutputStream.write(data);
				bRet = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != fOutputStream) {
					try {
						fOutputStream.close();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}
		}
		
		return bRet;
	}

    /**
     * FileOutputStream truncates an existing file; the parent directory must already exist or
     * FileNotFoundException makes this return false.
     */
    public static boolean writeBytes(File fileWrite, byte[] data) {
        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileWrite);

            fos.write(data);
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Starts from eight times the target size of raw log, then makes up to five gzip attempts,
     * trimming the input each time the output is too large. Returns null if nothing fits or any
     * step fails.
     */
    public static byte[] getLogSnippet(long lExpectSize) {
        try {
            byte[] logData = readLatestLogTail(lExpectSize * 8);
            if (logData == null) {
                return null;
            }

            for (int i = 0; i < 5; i++) {
                byte[] compressByteList = compressGzip(logData);

                if (compressByteList == null) {
                    return null;
                } else if (compressByteList.length <= lExpectSize) {
                    return compressByteList;
                }

                // Scales the input by the ratio target/compressed, then by 9/10 as a margin;
                // multiplying before dividing keeps long precision. Example: 8000 raw bytes
                // compress to 2000 with a target of 1000, so 8000*1000/2000 = 4000, times 9/10
                // gives 3600.
                long lByteCount = logData.length * lExpectSize / compressByteList.length * 9 / 10; //乘以0.9
                // Keeps the newest part of the log by taking the last lByteCount bytes.
                logData = Arrays.copyOfRange(logData, logData.length - (int) lByteCount, logData.length);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Closing the buffered stream also finishes the GZIP stream, writing its trailer, so ba must
     * be read only after close.
     */
    public static byte[] compressGzip(byte[] sourceByte) {
        byte[] result = null;
        try {
            ByteArrayOutputStream ba = new ByteArrayOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(new GZIPOutputStream(ba));
            bos.write(sourceByte, 0, sourceByte.length);
            bos.close();
            result = ba.toByteArray();
        } catch (Exception ignore) {
        }
        return result;
    }

    public static byte[] readLatestLogTail(long maxCount) {
        byte[] bytes = null;
        try {
            // The folder is fixed and not derived from getAppRootDir; if listFiles returns null
            // the exception is swallowed and null is returned.
            String logFoler = "/sdcard/Android/data/com.tencent.qqlive/files/log";
            File[] logFileArray = new File(logFoler).listFiles();
            Arrays.sort(logFileArray, new LogFileComparator());
            File fileLatestLog = null;
            // Walks the array from the end, taking the last entry in LogFileComparator order whose
            // name contains "log.".
            for (int i = logFileArray.length - 1; i >= 0; i--) {
                if (logFileArray[i].getName().contains("log.")) {
                    fileLatestLog = logFileArray[i];
                    break;
                }
            }

            if (fileLatestLog == null) {
                return null;
            }

            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(fileLatestLog));
            // Caps the request at the file length, so skip lands at the start of the last maxCount
            // bytes; a file of 500 bytes asked for 8000 gives a skip of 0 and a 500-byte buffer.
            maxCount = maxCount <= fileLatestLog.length() ? maxCount : fileLatestLog.length();
            bufferedInputStream.skip(fileLatestLog.length() - maxCount);
            byte[] buffer = new byte[(int) maxCount];
            int length = bufferedInputStream.read(buffer, 0, (int) maxCount);
            bufferedInputStream.close();
            // A single read is used, and the whole buffer is returned once it yields at least one
            // byte.
            if (length > 0) {
                bytes = buffer;
            }
        } catch (Exception ignore) {
        }
        return bytes;
    }

    /**
     * Only the first file after sorting with FileModifiedComparator is examined, and only when its
     * modified time differs from the one stored last time.
     */
    public static void checkHaCrashDir(String haCrashDir) {
        try {
            File[] haCrashArr = new File(haCrashDir).listFiles();

            if (haCrashArr.length > 0) {
                Arrays.sort(haCrashArr, new FileModifiedComparator());
                long lLatestTombDate = haCrashArr[0].lastModified();
                long lCheckedTombDate = SettingManager.getDateOfLastCheckedTomb();
                AppLog.info(TAG, "[checkHaCrash] lastTombDate:"
                        + (new Date(lCheckedTombDate)).toString()
                        + ", currentTombDate:"
                        + (new Date(lLatestTombDate)).toString());

                if (lCheckedTombDate != lLatestTombDate) {
                    // Reads at most 10 * 1024 = 10240 bytes; a 4000-byte file gives a 4000-byte
                    // buffer.
                    int tombSize = 10 * 1024;
                    tombSize = (int) haCrashArr[0].length() < tombSize ? (int) haCrashArr[0].length() : tombSize;
                    byte[] tombText = new byte[tombSize];
                    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(haCrashArr[0]));
                    bis.read(tombText, 0, tombSize);
                    bis.close();
                    detectHaCrash(new String(tombText, "UTF-8"));
                    // Stored after detection finishes, so a failure before this point leaves the
                    // file to be examined again on the next call.
                    SettingManager.setDateOfLastCheckedTomb(lLatestTombDate);
                }
            }
        } catch (Exception e) {
            AppLog.error(TAG, "[checkHaCrash] exception:" + e.toString());
        }
    }

    /**
     * Keeps only lines containing "#" as the call stack, then flags the crash through
     * SettingManager when any of four substrings appears in it; exceptions are logged and leave
     * the flag unchanged.
     */
    public static void detectHaCrash(String tombstoneSource) {
        try {
            String lineSeparator = "\n";
            String tombstoneLine = null;
            BufferedReader bufferedReader = new BufferedReader(new StringReader(tombstoneSource));
            StringBuilder callStackBuilder = new StringBuilder();

            while ((tombstoneLine = bufferedReader.readLine()) != null) {
                if (tombstoneLine.contains("#")) {
                    callStackBuilder.append(tombstoneLine + lineSeparator);
                }
            }
            bufferedReader.close();

            String callStack = callStackBuilder.toString();
            AppLog.info(TAG, "[detectHaCrashByCallstack]\n" + callStack);

            // Matching is plain substring search over the collected lines, so a name anywhere in a
            // kept line counts.
            if (callStack.contains("libstagefright") || callStack.contains("MediaCodec")
                    || callStack.contains("ACodec") || callStack.contains("HWDec")) {
                AppLog.info(TAG, "[detectHaCrashByCallstack] HA crash detected");
                SettingManager.setHardwareAccelerateCrash(true);
                return;
            }

            AppLog.info(TAG, "[detectHaCrashByCallstack] No HA crash");
        } catch (Exception e) {
            AppLog.error(TAG, "[detectHaCrashByCallstack] " + e.toString());
        }
    }
}

/*
 * Downloads one offline file by HTTP GET into a temporary path, then renames it to the target path
 * only when at least one byte arrived and the file's MD5 matches expectedMd5, ignoring case. run
 * checks the inputs and AppEnv.canDownload, opens the connection and hands the body to saveStream.
 * It then closes the stream and the connection and asks OfflineExecutor to shut down if idle.
 */
package com.tencent.ads.offline;

import android.text.TextUtils;

import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.AppEnv;
import com.tencent.ads.utility.CipherUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OfflineDownloadTask implements Runnable {
	private String tempPath;
	private String targetPath;
	private String name;
	private String expectedMd5;
	private String url;

	public OfflineDownloadTask(String name, String filePath,
			String downloadTempPath, String url, String expectedMd5) {
		super();
		this.name = name;
		targetPath = filePath;
		this.tempPath = downloadTempPath;
		this.url = url;
		this.expectedMd5 = expectedMd5;
	}

	@Override
	public void run() {
		// Any empty field, a URL that AdUtils.isHttpUrl rejects, or no download permission ends
		// the task here, before any file or executor call.
		if (!AdUtils.isHttpUrl(url) || TextUtils.isEmpty(targetPath)
				|| TextUtils.isEmpty(name) || TextUtils.isEmpty(expectedMd5)
				|| TextUtils.isEmpty(tempPath) || !AppEnv.canDownload()) {
			return;
		}
		URL url = null;
		try {
			url = new URL(this.url);
		} catch (Throwable e1) {
			e1.printStackTrace();
			return;
		}
		InputStream is = null;
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(10 * 1000);
			urlConnection.setReadTimeout(10 * 1000);
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.connect();
			int rc = urlConnection.getResponseCode();
			// getResponseCode returns -1 when no valid status line arrives, so that case, like 4xx
			// and 5xx codes, skips saving.
			if (rc >= 0 && rc < 400) {
				is = urlConnection.getInputStream();
				saveStream(is);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		// Reached after every connection attempt, whether it succeeded or not; the early returns
		// above skip it.
		OfflineExecutor.getInstance().shutdownIfIdle();
	}

	private void saveStream(InputStream is) {
		FileOutputStream os = null;
		byte[] buf = new byte[1024];
		int len = 0;
		int length = 0;
		File tempFile = new File(tempPath);
		try {
			os = new FileOutputStream(tempFile);
			// canDownload is checked again before each 1 KB read, so turning downloads off
			// mid-stream stops writing and leaves a truncated temp file.
			while (AppEnv.canDownload() && (len = is.read(buf, 0, buf.length)) != -1) {
				os.write(buf, 0, len);
				length = length + len;
			}
		} catch (Throwable e) {
			AdLog.w("download FAIL");
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		AdLog.d(name + "--" + length + " " + expectedMd5);
		// With zero bytes no hash is computed and the target file is left untouched.
		if (length > 0) {
			String downloadMd5 = CipherUtil.fileMd5(tempFile);
			if (expectedMd5.equalsIgnoreCase(downloadMd5)) {
				AdLog.d("downloadSUC!!!!");
				tempFile.renameTo(new File(targetPath));
			}
		}
	}
}

/*
 * Process-wide entry point for web app packages. It holds the digest cache used by the verifiers,
 * a main-thread Handler that download results are posted to, and one HTTP client holder shared by
 * downloads. downloadPackage hands an upgrade item to a WebAppDownloader on the thread pool with a
 * ZipDownloadListener, or reports code 118 at once when the item has no URL. checkPackageVersion
 * checks the cached digest and, on a mismatch, deletes the package and requests it again.
 */
package com.tencent.qqlive.webapp;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.HttpClientHolder;
import com.tencent.qqlive.ona.protocol.jce.WebAppUpgradeItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebAppManager {
	/**
	 * The map is keyed by package id and handed to WebAppCacheVerifier. It is reached from
	 * PackageLoadTask's background thread as well as from the main thread, hence the concurrent
	 * map.
	 */
	protected Map<String, Map<String, String>> packageCache = new ConcurrentHashMap<String, Map<String, String>>();

	Handler mainHandler = new Handler(Looper.getMainLooper());

	// shared by every download started from this manager
	private HttpClientHolder protocol = new HttpClientHolder();

	private WebAppManager() {

	}

	public static WebAppManager instance;

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public synchronized static void createInstance() {
		if (instance == null) {
			WebAppManager self = new WebAppManager();
			instance = self;
		}
	}

	public static WebAppManager getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	public void clearCache() {
		WebAppUpdateStarter.start();
	}

	public void loadPackage(String packageId, WebAppStateListener listener) {
		WebAppLoader.loadPackage(packageId, listener);
	}

    private String extractFileName(String url) {
        // Keeps the text after the last slash, so "a/b/pkg.zip" gives "pkg.zip", and a URL ending
        // in a slash gives an empty name.
        if (url.lastIndexOf('/') != -1) {
            return url.substring(url.lastIndexOf('/') + 1);
        } else {
            return url;
        }
    }

	public void downloadPackage(WebAppUpgradeItem item,
			WebAppStateListener listener) {
		if (CommonUtils.isEmpty(item.packageUrl)) {
			AppLog.info("FileDownLoadManager", "WebApp zip 请求的 URL 为空");
			// An empty URL is not treated as a failure: the listener gets code 118 on the main
			// thread and nothing is downloaded.
			mainHandler.post(new SuccessNotifier(this,
					listener, item));

			return;
		}
        MTAReport.reportUserEvent("webapp_zip_fetch_request",
                "packageId", item.packageId, "version", item.packageVersion);
        String saveDir = WebAppUtils.getWebAppDir();
		String tmpDir = WebAppUtils.getZipTmpDir();
		WebAppDownloader downloader = new WebAppDownloader(item.packageId,
				item.packageUrl, saveDir, tmpDir, extractFileName(item.packageUrl), protocol,
				new ZipDownloadListener(this, listener, item, saveDir));

		HashMap<String, String> headers = new HashMap<String, String>();
		downloader.setHeaders(headers);
		ThreadPoolManager.threadPool.submit(downloader);
	}

	public void checkPackageVersion(String packageId, String version, WebAppStateListener listener) {
        // Unlike downloadPackage, this calls the listener on the caller's thread. With a null
        // listener, nothing happens beyond the check.
        boolean check = WebAppCacheVerifier.isDigestValid(packageCache, packageId, version);
        if (listener != null) {
            if (check) {
                listener.onRemoved(packageId);
            }
            else {
                // Code 116 is reported before the delete and the re-request, the same order
                // PackageLoadTask.handleResult uses.
                listener.onResult(packageId, false, 116);
                WebAppUtils.deleteRecursively(WebAppUtils.getBaseDir() + packageId);
                WebAppLoader.requestPackage(packageId, listener);
            }
        }
    }
}

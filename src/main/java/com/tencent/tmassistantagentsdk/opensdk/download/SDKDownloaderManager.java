/*
 * Lazily created singleton that drives downloads through the download SDK client registered under
 * CLIENT_KEY. downloadFromSDK reads a request Bundle and either starts a download (action 2, the
 * default) or pauses one (action 3). Starting merges the request into any record the
 * DownloadScheduler already holds, registers it there, then asks the client to fetch the URL as an
 * APK. Every client call goes through getClient, and onAllDownloadFinish closes the SDK services
 * once nothing is still downloading.
 */
package com.tencent.tmassistantagentsdk.opensdk.download;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tmassistantagentsdk.common.AgentContextHolder;
import com.tencent.tmassistantagentsdk.common.TMLog;
import com.tencent.tmassistantagentsdk.business.DownloadParamKeys;
import com.tencent.tmassistantagentsdk.business.model.DownloadInfo;
import com.tencent.tmassistantagentsdk.business.report.DownloadReporter;
import com.tencent.tmassistantsdk.downloadclient.ITMAssistantDownloadSDKClientListener;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKClient;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKManager;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;

public class SDKDownloaderManager {
	protected static SDKDownloaderManager mInstance = null;
	protected ITMAssistantDownloadSDKClientListener mSDKDownloadListener = new SDKDownloadListener(this);
	protected static final String CLIENT_KEY = "TMAssistant_agent_sdk_client";
	public static final String TAG = "SDKDownloaderManager";
	
	public static synchronized SDKDownloaderManager getInstance() {
		if(mInstance == null) {
			mInstance = new SDKDownloaderManager();
		}
		return mInstance;
	}
	
	protected SDKDownloaderManager() {
	}
	
	/**
	 * Returns the client's state for the URL, or null when the URL is empty or the client call
	 * throws.
	 */
	public TMAssistantDownloadTaskInfo getTaskInfoFromSDK(String url) {
		if (!TextUtils.isEmpty(url)) {
			try {
				TMAssistantDownloadSDKClient client = getClient();
				TMAssistantDownloadTaskInfo taskInfo = client.getDownloadTaskState(url);
				return taskInfo;
			} catch (Exception e) {
				TMLog.e(TAG, "downloadSDKClient>>>" + e.getMessage());
			}
		}
		return null;
	}
	
	public boolean downloadFromSDK(Bundle params){
		TMLog.d(TAG , " downloadFromSDK  params:" + params);
		boolean startSuccess = false;
		if (params != null) {
			String appId = params.getString(DownloadParamKeys.APP_ID);
			String url = params.getString(DownloadParamKeys.URL);
			String packageName = params.getString(DownloadParamKeys.PACKAGE_NAME);
			// A missing ACTION defaults to 2 (start); any value other than 2 or 3 does nothing and
			// returns false.
			int downloadAction = params.getInt(DownloadParamKeys.ACTION, 2);
			String via = params.getString(DownloadParamKeys.VIA);
			String mode = params.getString(DownloadParamKeys.MODE);
			boolean needToInstall = params.getBoolean(DownloadParamKeys.AUTO_DOWNLOAD, false);
			boolean needToReport = params.getBoolean(DownloadParamKeys.AUTO_INSTALL, true);
			int downloadConfig = params.getInt(DownloadParamKeys.DOWNLOAD_CONFIG, 1);

			if (downloadAction == 2){//START 启动下载
				startSuccess = startDownload(new DownloadInfo(appId, url, packageName, mode, via, needToInstall, needToReport, downloadConfig));
			} else if (downloadAction == 3){//PAUSE 暂停下载
				startSuccess = pauseDownload(url);
			}
		}
		return startSuccess;
	}

	/**
	 * Synchronized, so two starts through this manager run the scheduler lookup and add one at a
	 * time.
	 */
	private synchronized boolean startDownload(DownloadInfo downloadInfo) {
		boolean startDownloadSuccess = false;
		//DownloadInfo可能是本地已有的记录，也可能是刚从界面调用传过来的，如果本地存在记录，就以本地记录为基础，更新参数即可
		DownloadInfo infoFromLocal = DownloadScheduler.getInstance().getDownloadInfo(downloadInfo.appId);
		// A local record wins: only the install flag, download type and auto flags from the
		// request are copied onto it, so its url, via and other fields stay as stored.
		if (infoFromLocal != null) {
			infoFromLocal.installFlag = downloadInfo.installFlag;
			infoFromLocal.downloadType = downloadInfo.downloadType;
			infoFromLocal.autoDownload = downloadInfo.autoDownload;
			infoFromLocal.autoInstall = downloadInfo.autoInstall;
			downloadInfo = infoFromLocal;
		}
		// The record is registered even when the URL is empty; in that case the client is never
		// contacted and false is returned.
		DownloadScheduler.getInstance().addDownloadInfo(downloadInfo);
        if (!TextUtils.isEmpty(downloadInfo.url)) {
        	try {
				TMAssistantDownloadSDKClient client = getClient();
				int startDownloadResult = client.startDownloadTask(downloadInfo.url, "application/vnd.android.package-archive");
				// A non-zero client result is passed to listeners as state -2 with that code; the
				// "900" report goes out only for a successful start of an app that had no prior
				// record.
				if (startDownloadResult != 0) {
					DownloadScheduler.getInstance().notifyListener(-2, downloadInfo, startDownloadResult, "");
				} else if (infoFromLocal == null) {
					DownloadReporter.report("900", downloadInfo.via, downloadInfo.appId, null);
				}
				startDownloadSuccess = startDownloadResult == 0;
			} catch (Exception e) {
				e.printStackTrace();
				TMLog.d(TAG , " start error happened!!" + e.getMessage());
			}
        }
        return startDownloadSuccess;
    }
	
	/**
	 * Returns true whenever the client's pause call does not throw, whether or not a task existed
	 * for the URL; an empty URL gives false.
	 */
	private boolean pauseDownload(String url) {
		boolean downloadSuccess = false;
		if (!TextUtils.isEmpty(url)) {
			try {
				TMAssistantDownloadSDKClient client = getClient();
				client.pauseDownloadTask(url);
				downloadSuccess = true;
			} catch (Exception e){
				TMLog.e(TAG, " pause exception:" + e.getMessage());
			}
		}
		return downloadSuccess;
	}
	
	/**
	 * Same rule as pauseDownload: true unless the URL is empty or the cancel call throws.
	 */
	public boolean cancelDownloadTask(String url) {
		boolean cutdownSuccess = false;
		if (!TextUtils.isEmpty(url)) {
			try {
				TMAssistantDownloadSDKClient client = getClient();
				client.cancelDownloadTask(url);
				cutdownSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cutdownSuccess;
	}
	
	/**
	 * Gets the client from the SDK manager built on the holder's context and registers the shared
	 * listener on it before returning it.
	 */
	protected TMAssistantDownloadSDKClient getClient() {
		TMAssistantDownloadSDKClient client = TMAssistantDownloadSDKManager.getInstance(AgentContextHolder.getInstance().getContext()).getDownloadSDKClient(CLIENT_KEY);
		client.registerDownloadTaskListener(mSDKDownloadListener);
		return client;
	}
	

	/**
	 * Returns true only when a context is present, all downloads have finished and the services
	 * were closed; any exception yields false.
	 */
	public boolean onAllDownloadFinish() {
		try {
			Context context = AgentContextHolder.getInstance().getContext();
			if (context != null) {
				boolean isAllFinish = TMAssistantDownloadSDKManager.getInstance(context).getDownloadSDKSettingClient().isAllDownloadFinished();
				if (isAllFinish) {
					TMAssistantDownloadSDKManager.closeAllService(context);
					TMLog.d(TAG, "service release!");
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}

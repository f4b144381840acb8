/*
 * Lazily created singleton that hands downloads to a separate downloader app through the
 * TMQQDownloaderOpenSDK_V2 bridge, which it initialises and registers its listener with in the
 * constructor. When that app is installed, downloadFromYYB opens the app's detail page there. When
 * it is not, the request is kept in preParams and the downloader app itself is fetched through
 * SDKDownloaderManager. isDownloadYYB, isInstalledYYB and dbTaskId, set by the success and
 * installed callbacks, let onResume finish the deferred request. The remaining methods convert
 * between Bundles, DownloadInfo and the bridge's parameter object.
 */
package com.tencent.tmassistantagentsdk.opensdk.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tmassistantagentsdk.common.AgentContextHolder;
import com.tencent.tmassistantagentsdk.common.TMLog;
import com.tencent.tmassistantagentsdk.business.DownloadParamKeys;
import com.tencent.tmassistantagentsdk.business.model.DownloadInfo;
import com.tencent.tmassistantagentsdk.opensdk.TMAssistantSDKConst;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantsdk.openSDK.ITMQQDownloaderOpenSDKListener;
import com.tencent.tmassistantsdk.openSDK.TMQQDownloaderOpenSDK;
import com.tencent.tmassistantsdk.openSDK.TMQQDownloaderOpenSDKParam;
import com.tencent.tmassistantsdk.openSDK.TMQQDownloaderOpenSDK_V2;

import java.net.URLDecoder;

public class YYBDownloaderManager {
	public static final String TAG = "YYBDownloaderManager";
	protected ITMQQDownloaderOpenSDKListener mOpensdkListener = new YYBOpensdkListener(this);
	protected TMQQDownloaderOpenSDK_V2 mOpenSDK = null;
	protected static YYBDownloaderManager mInstance = null;
	/**
	 * Request held back while the downloader app is being fetched; read by addToAppDetail and
	 * onResume, and cleared by clearParams.
	 */
	protected Bundle preParams = null;
	/**
	 * Task id from addToAppDetail; -1 when none was added, and onResume only acts on values above
	 * 0.
	 */
	protected long dbTaskId = -1;
	public boolean isDownloadYYB = false;
	public boolean isInstalledYYB = false;
	
	public static synchronized YYBDownloaderManager getInstance() {
		if(mInstance == null) {
			mInstance = new YYBDownloaderManager();
		}
		return mInstance;
	}
	
	/**
	 * Runs once, on the first getInstance, and initialises the bridge with the holder's context.
	 */
	protected YYBDownloaderManager() {
		mOpenSDK = TMQQDownloaderOpenSDK_V2.getInstance();
		mOpenSDK.initQQDownloaderOpenSDK(AgentContextHolder.getInstance().getContext());
		mOpenSDK.registerListener(mOpensdkListener);
	}
	
	/**
	 * After installation, a deferred task with a positive id that the bridge still knows is
	 * removed, and only a successful removal reopens the detail page with the saved request. If
	 * only the download was seen, the saved request is retried as an SDK download by forcing STATE
	 * to 0. Both branches clear the saved state.
	 */
	public void onResume(Activity context) {
		if (isInstalledYYB && isQQDownloadExist()) {
			boolean removeSuccess = false;
			if (dbTaskId > 0) {
				if (TMQQDownloaderOpenSDK.isExistActoin(dbTaskId)) {
					removeSuccess = mOpenSDK.removeDownloadTask(dbTaskId);
					if (removeSuccess && preParams != null) {
						startToAppDetail(context, preParams);
					}
				}
			}
			clearParams();
		} else if (isDownloadYYB) {
			if (preParams != null) {
				preParams.putInt(DownloadParamKeys.STATE, 0);
				SDKDownloaderManager.getInstance().downloadFromSDK(preParams);
			}
			clearParams();
		}
	}
	
	/**
	 * Any non-zero result from the bridge, or an exception (mapped to -1), counts as not
	 * installed.
	 */
	public boolean isQQDownloadExist() {
		int result = 1;
		try {
			result = mOpenSDK.checkQQDownloaderInstalled();
		} catch (Exception e1) {
			e1.printStackTrace();
			result = -1;
		}
		if (result != 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Reads the auto flags from TMAssistantSDKConst keys, with auto download off by default, and
	 * records nothing in the scheduler.
	 */
	public void jumpToQQDownloaderAppDetail(Context activity, Bundle params) {
		TMQQDownloaderOpenSDKParam sdkParams = bundleToParam(params);
		boolean isAutoDownload = params.getBoolean(TMAssistantSDKConst.PARAM_IS_AUTO_DOWNLOAD, false);
		boolean isAutoInstall = params.getBoolean(TMAssistantSDKConst.PARAM_IS_AUTO_INSTALL, true);
		try {
			TMLog.i("State_Log", "OpenSDK startToAppDetail param " + "SNGAppId="+sdkParams.SNGAppId+" apkId="+sdkParams.taskApkId+" taskAppId="+sdkParams.taskAppId+" packageName="+sdkParams.taskPackageName+" version="+sdkParams.taskVersion+" uin="+sdkParams.uin+" via="+sdkParams.via);
			mOpenSDK.startToAppDetail(activity, sdkParams, isAutoDownload, isAutoInstall, 1);
		} catch (Exception e) {
			TMLog.w(TAG,"startToAppDetail err" + e.getMessage());
		}
	}
	
	/**
	 * Returns null when info is null, the downloader app is missing, or the bridge throws.
	 */
	public TMAssistantDownloadTaskInfo getTaskInfoFromYYB(DownloadInfo info) {
		TMAssistantDownloadTaskInfo result = null;
		if (info != null) {
			boolean isExist = isQQDownloadExist();
			if (isExist) {
				TMQQDownloaderOpenSDKParam param = downloadInfoToParam(info);
				try {
					result = mOpenSDK.getDownloadTaskState(param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return result;
	}
	
	/**
	 * Returns false for a null context or null params; otherwise it returns the result of
	 * whichever branch runs.
	 */
	public boolean downloadFromYYB(Activity context, Bundle params) {
		TMLog.d(TAG, "downloadFromYYB>>>>");
		boolean result = false;
		if (context != null && params != null) {
			if (isQQDownloadExist()) {
				result = startToAppDetail(context, params);
			} else {
				// Saved so addToAppDetail and onResume can replay the request after the downloader
				// app arrives.
				this.preParams = params;
				result = startToDownloadYYB();
			}
		}
		return result;
	}
	
	/**
	 * Requires a non-empty SNG app id other than "0"; otherwise nothing is recorded and false is
	 * returned. Auto download and auto install default to true here.
	 */
	protected boolean startToAppDetail(Context context, Bundle params) {
		boolean result = false;
		if (params == null) {
			result = false;
		} else {
			TMQQDownloaderOpenSDKParam sdkParams = bundleToParam(params);
			boolean isAutoDownload = params.getBoolean(DownloadParamKeys.AUTO_DOWNLOAD, true);
			boolean isAutoInstall = params.getBoolean(DownloadParamKeys.AUTO_INSTALL, true);
			if (!TextUtils.isEmpty(sdkParams.SNGAppId) && !sdkParams.SNGAppId.equals("0")) {
				DownloadInfo downloadInfo = bundleToDownloadInfo(params);
				downloadInfo.autoDownload = isAutoDownload;
				downloadInfo.autoInstall = isAutoInstall;
				// Marks the record as taking the YYB route (type 1), which DownloadStateUpdater
				// and DownloadActionTask key on.
				downloadInfo.downloadType = 1;
				downloadInfo.installFlag = 1;
				DownloadScheduler.getInstance().addDownloadInfo(downloadInfo);
				try {
					TMLog.i("State_Log", "OpenSDK startToAppDetail param " + "SNGAppId="+sdkParams.SNGAppId+" apkId="+sdkParams.taskApkId+" taskAppId="+sdkParams.taskAppId+" packageName="+sdkParams.taskPackageName+" version="+sdkParams.taskVersion+" uin="+sdkParams.uin+" via="+sdkParams.via);
					mOpenSDK.startToAppDetail(context, sdkParams, isAutoDownload, isAutoInstall, 1);
					result = true;
				} catch (Exception e) {
					TMLog.w(TAG,"startToAppDetail err" + e.getMessage());
					result = false;
				}
			} else {
				result = false;
			}

		}
		return result;
	}
	
	/**
	 * Registers the saved request with the scheduler and adds it as a bridge task, returning the
	 * bridge's task id, or -1 when nothing is saved or the call throws.
	 */
	public long addToAppDetail() {
		long taskId = -1;
		if (preParams != null) {
			isDownloadYYB = true;
			TMLog.v(TAG, "--addDownloadTaskFromAppDetail--params = " + preParams);
			boolean isAutoDownload = preParams.getBoolean(DownloadParamKeys.AUTO_DOWNLOAD, true);
			boolean isAutoInstall = preParams.getBoolean(DownloadParamKeys.AUTO_INSTALL, true);
			TMQQDownloaderOpenSDKParam params = bundleToParam(preParams);
			DownloadInfo info = bundleToDownloadInfo(preParams);
			DownloadScheduler.getInstance().addDownloadInfo(info);
			try {
				// The single-argument decode uses the platform default charset; a null via throws
				// here, which leaves taskId at -1.
				params.via = URLDecoder.decode(params.via);
				taskId = mOpenSDK.addDownloadTaskFromAppDetail(params, isAutoDownload, isAutoInstall);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return taskId;
	}
	
	public void onYYBDownloadInstalled() {
		isInstalledYYB = true;
	}
	
	/**
	 * addToAppDetail returns -1 when no request is saved, so dbTaskId then stays unusable for
	 * onResume.
	 */
	public void onYYBDownloadSuccess() {
		isDownloadYYB = true;
		dbTaskId = addToAppDetail();
	}
	
	/**
	 * Builds a request for the downloader app itself under app id "YOUR_YYB_APP_ID". It uses the
	 * URL of an existing scheduler record when there is one, otherwise a fixed URL.
	 * DOWNLOAD_CONFIG is always 1, so via is replaced by the scene string ending in the holder's
	 * channel; for example, channel c gives "ANDROIDSDK.DOWNYYB.GETINFO.c". ACTION is left unset,
	 * so downloadFromSDK treats the request as a start.
	 */
	protected boolean startToDownloadYYB() {
		DownloadInfo downloadInfo = DownloadScheduler.getInstance().getDownloadInfo("YOUR_YYB_APP_ID");
		Bundle downloadParams = new Bundle();
        if (downloadInfo != null) {
        	downloadParams.putString(DownloadParamKeys.APP_ID, "YOUR_YYB_APP_ID");
        	downloadParams.putString(DownloadParamKeys.PACKAGE_NAME, "com.tencent.android.qqdownloader");
        	downloadParams.putString(DownloadParamKeys.VIA, "downloadFromBackground");
        	downloadParams.putString(DownloadParamKeys.URL, downloadInfo.url);
        	downloadParams.putInt(DownloadParamKeys.DOWNLOAD_CONFIG, 1);
        	downloadParams.putBoolean(DownloadParamKeys.AUTO_DOWNLOAD, true);
        	downloadParams.putBoolean(DownloadParamKeys.AUTO_INSTALL, true);
        } else {
        	downloadParams.putString(DownloadParamKeys.APP_ID, "YOUR_YYB_APP_ID");
        	downloadParams.putString(DownloadParamKeys.PACKAGE_NAME, "com.tencent.android.qqdownloader");
        	downloadParams.putString(DownloadParamKeys.VIA, "downloadFromBackground");
        	downloadParams.putString(DownloadParamKeys.URL, "https://appstore.example/o/myapp-down?g_f=996964");
        	downloadParams.putInt(DownloadParamKeys.DOWNLOAD_CONFIG, 1);
        	downloadParams.putBoolean(DownloadParamKeys.AUTO_DOWNLOAD, true);
        	downloadParams.putBoolean(DownloadParamKeys.AUTO_INSTALL, true);
        }
		int downloadConfig = downloadParams.getInt(DownloadParamKeys.DOWNLOAD_CONFIG);
		if (downloadConfig == 1) {
			String scene = "ANDROIDSDK.DOWNYYB.GETINFO." + AgentContextHolder.getInstance().getChannel();
			downloadParams.putString(DownloadParamKeys.VIA, scene);
		}
		return SDKDownloaderManager.getInstance().downloadFromSDK(downloadParams);
	}
	
	/**
	 * Drops the saved request and resets both flags; dbTaskId is left unchanged.
	 */
	private void clearParams() {
		preParams = null;
		isInstalledYYB = false;
		isDownloadYYB = false;
	}
	
	//转换方法
	
	public TMQQDownloaderOpenSDKParam bundleToParam (Bundle params) {
		// Returns null for null params; an empty or missing task app id becomes "", and a missing
		// version code reads as 0.
		TMQQDownloaderOpenSDKParam sdkParams = null;
		if (params != null) {
			sdkParams = new TMQQDownloaderOpenSDKParam();
			sdkParams.SNGAppId = params.getString(TMAssistantSDKConst.PARAM_SNG_APPID);
			String taskAppId =  params.getString(TMAssistantSDKConst.PARAM_TASK_APPID);
			if (TextUtils.isEmpty(taskAppId)) {
				sdkParams.taskAppId = "";
			} else {
				sdkParams.taskAppId = taskAppId;
			}
			sdkParams.taskPackageName = params.getString(TMAssistantSDKConst.PARAM_TASK_PACKAGENAME);
			sdkParams.taskVersion = params.getInt(TMAssistantSDKConst.PARAM_TASK_VERSIONCODE);
			sdkParams.via = params.getString(TMAssistantSDKConst.PARAM_VIA);
			sdkParams.channelId = params.getString(TMAssistantSDKConst.PARAM_CHANNELID);
		}
		return sdkParams;
	}
	
	/**
	 * Same task app id rule as bundleToParam; STATE becomes downloadType with a default of 0, so a
	 * bundle without it maps to the SDK route.
	 */
	public DownloadInfo bundleToDownloadInfo(Bundle params) {
		DownloadInfo downloadInfo = null;
		if (params != null) {
			downloadInfo = new DownloadInfo();
			downloadInfo.appId = params.getString(DownloadParamKeys.APP_ID);
			String taskAppId = params.getString(DownloadParamKeys.TASK_APP_ID);
			if (TextUtils.isEmpty(taskAppId)) {
				downloadInfo.taskAppId = "";
			} else {
				downloadInfo.taskAppId = taskAppId;
			}
			downloadInfo.packageName = params.getString(DownloadParamKeys.PACKAGE_NAME);
			downloadInfo.versionCode = params.getInt(DownloadParamKeys.VERSION_CODE);
			downloadInfo.via = params.getString(DownloadParamKeys.VIA);
			downloadInfo.url = params.getString(DownloadParamKeys.URL);
			downloadInfo.downloadType = params.getInt(DownloadParamKeys.STATE, 0);
		}
		return downloadInfo;
	}
	
	/**
	 * Copies the record's identifying fields; channelId is always set to "".
	 */
	public TMQQDownloaderOpenSDKParam downloadInfoToParam (DownloadInfo downloadInfo) {
		TMQQDownloaderOpenSDKParam sdkParams = null;
		if (downloadInfo != null) {
			sdkParams = new TMQQDownloaderOpenSDKParam();
			sdkParams.SNGAppId = downloadInfo.appId;
			String taskAppId =  downloadInfo.taskAppId;
			if (TextUtils.isEmpty(taskAppId)) {
				sdkParams.taskAppId = "";
			} else {
				sdkParams.taskAppId = taskAppId;
			}
			sdkParams.taskPackageName = downloadInfo.packageName;
			sdkParams.taskVersion = downloadInfo.versionCode;
			sdkParams.via = downloadInfo.via;
			sdkParams.channelId = "";
		}
		return sdkParams;
	}
	
	/**
	 * Reverse of downloadInfoToParam; channelId is dropped, and url and downloadType are not set.
	 */
	public DownloadInfo paramToDownloadInfo (TMQQDownloaderOpenSDKParam sdkParams) {
		DownloadInfo downloadInfo = null;
		if (sdkParams != null) {
			downloadInfo = new DownloadInfo();
			downloadInfo.appId = sdkParams.SNGAppId;
			String taskAppId =  sdkParams.taskAppId;
			if (TextUtils.isEmpty(taskAppId)) {
				downloadInfo.taskAppId = "";
			} else {
				downloadInfo.taskAppId = taskAppId;
			}
			downloadInfo.packageName = sdkParams.taskPackageName;
			downloadInfo.versionCode = sdkParams.taskVersion;
			downloadInfo.via = sdkParams.via;
		}
		return downloadInfo;
	}
	
	
}

/*
 * Relays downloader open-SDK callbacks to the self-update SDK. State changes clear the SDK's
 * isFromStartUpdate flag, may add an update-log entry, and are then passed to sdk.onStateChanged.
 * Progress changes go to each live listener in the SDK's weak-reference list. The
 * invalid-downloader callback only logs, and the service-free callback does nothing.
 */
package com.tencent.tmassistantsdk.selfUpdateSDK;

import com.tencent.tmassistantsdk.logreport.UpdateInfoLogReportManager;
import com.tencent.tmassistantsdk.openSDK.ITMQQDownloaderOpenSDKListener;
import com.tencent.tmassistantsdk.openSDK.TMQQDownloaderOpenSDKParam;
import com.tencent.tmassistantsdk.protocol.jce.UpdateInfoLog;
import com.tencent.tmassistantsdk.util.TMLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class OpenSDKDownloadListener implements ITMQQDownloaderOpenSDKListener {
	final TMSelfUpdateSDK sdk;

	OpenSDKDownloadListener(TMSelfUpdateSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void OnDownloadTaskStateChanged(TMQQDownloaderOpenSDKParam param, int i, int j, String s) {
		// A null param returns before the flag is cleared or the state is forwarded, so the SDK
		// sees nothing of the event.
		if (param == null)
			return;
		// Cleared on every non-null state event, before the debug line, so the log always shows
		// false.
		sdk.isFromStartUpdate = false;
		TMLog.debug("SelfUpdateSDK", (new StringBuilder()).append("mOpenSDKYYBStateListener;isFromStartUpdate:").append(
				sdk.isFromStartUpdate).toString());
		// A finished download of the host app or of the downloader itself is reported as an update log entry
		if (i == 4
				&& param.taskPackageName != null
				&& (param.taskPackageName.equals(sdk.hostPackageName) || param.taskPackageName
						.equals("com.tencent.android.qqdownloader"))) {
			UpdateInfoLog updateInfoLog = UpdateInfoLogReportManager.getInstance().createUpdateInfoLog(param.taskPackageName, sdk.mAppId);
			updateInfoLog.updateType = 2;
			updateInfoLog.actionCode = 102;
			updateInfoLog.yybExistFlag = 0;
			UpdateInfoLogReportManager.getInstance().addLogData(updateInfoLog);
		}
		// Reached for every non-null event, whether or not a log entry was added above.
		sdk.onStateChanged(i, j, s);
	}

	@Override
	public void OnDownloadTaskProgressChanged(TMQQDownloaderOpenSDKParam param, long receivedLength, long totalLength) {
		// Entries whose listener has been collected are skipped but stay in the list.
		ArrayList<WeakReference> listeners = (ArrayList<WeakReference>) sdk.mWeakListenerArrayList;
		for (WeakReference reference : listeners) {
			ITMSelfUpdateSDKListener listener = (ITMSelfUpdateSDKListener) reference.get();
			if (listener == null) {
				TMLog.debug("SelfUpdateSDK", "OnDownloadSDKTaskProgressChanged listener = null");
				continue;
			}
			// The param is ignored, so progress from any task reaches every live listener.
			listener.OnDownloadAppProgressChanged(receivedLength, totalLength);
		}

	}

	@Override
	public void OnQQDownloaderInvalid() {
		TMLog.debug("SelfUpdateSDK", "OnQQDownloaderInvalid");
	}

	@Override
	public void OnServiceFree() {
	}
}

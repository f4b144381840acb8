/*
 * Runs one download request carried in a Bundle: ACTION 5 goes to the scheduler's installApp, and
 * any other action reports a "200" event and is sent to SDKDownloaderManager or
 * YYBDownloaderManager. An app with no cached record is routed by its STATE value; a cached app is
 * routed by its stored downloadType.
 */
package com.tencent.tmassistantagentsdk.opensdk.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tmassistantagentsdk.common.TMLog;
import com.tencent.tmassistantagentsdk.business.DownloadParamKeys;
import com.tencent.tmassistantagentsdk.business.model.DownloadInfo;
import com.tencent.tmassistantagentsdk.business.report.DownloadReporter;

class DownloadActionTask
  implements Runnable
{
  final Context context;
  final Bundle params;
  final DownloadScheduler scheduler;

  DownloadActionTask(DownloadScheduler scheduler, Bundle params, Context context)
  {
    this.scheduler = scheduler;
    this.params = params;
    this.context = context;
  }

  public void run()
  {
    int actionFlag = this.params.getInt(DownloadParamKeys.ACTION);
	if(actionFlag == 5){
		TMLog.d("DownloadScheduler", "install app!");
		this.scheduler.installApp(this.params);
	} else{
		String appId = this.params.getString(DownloadParamKeys.APP_ID);
	        // STATE 0 picks the SDK route; any other value picks the YYB route, which casts the
	        // context to Activity.
	        int dcFlag = this.params.getInt(DownloadParamKeys.STATE);
	        TMLog.d("DownloadScheduler", " context=" + this.context + " params=" + this.params + "  downloadConfig=" + dcFlag);
	        DownloadInfo downloadInfo = this.scheduler.getDownloadInfo(appId);
	        DownloadReporter.report("200", this.params.getString(DownloadParamKeys.VIA), appId, null);
	        if (downloadInfo == null) {
			int actionState = 0;
	          if (dcFlag == 0) {
			actionState = 1;
	            SDKDownloaderManager.getInstance().downloadFromSDK(this.params);
	          }
	          else {
			actionState = 2;
			YYBDownloaderManager.getInstance().downloadFromYYB((Activity)this.context, this.params);
	          }
									// actionState is 1 for the SDK route and 2 for the YYB route,
									// but becomes 3 for app id "YOUR_YYB_APP_ID" with
									// DOWNLOAD_CONFIG 0; for example, that id with STATE 0 ends as
									// 3.
									int autoInstallFlag = this.params.getInt(DownloadParamKeys.DOWNLOAD_CONFIG);
									if ((appId.equals("YOUR_YYB_APP_ID")) && (autoInstallFlag == 0)){
												actionState = 3;
									}
									TMLog.d("DownloadScheduler", "actionType:" + actionState + " listener:" + this.scheduler.mActionListener);
									// Only start actions (2) reach the button-click callback, and
									// only for apps that had no record.
									if((this.scheduler.mActionListener != null) && (actionFlag == 2)){
												this.scheduler.mActionListener.OnButtonClick(actionState);
									}

				}
	    	else if (downloadInfo.downloadType == 0) {
	          SDKDownloaderManager.getInstance().downloadFromSDK(this.params);
	        } else {
	          YYBDownloaderManager.getInstance().downloadFromYYB((Activity)this.context, this.params);
	        }
	}
    
  }
}

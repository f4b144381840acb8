// Stand-in for the app-store agent SDK's open-SDK listener (tmassistant agent SDK): moves each state
// the store app reports onto the record of that app.
package com.tencent.tmassistantagentsdk.opensdk.download;

import com.tencent.tmassistantagentsdk.business.model.DownloadInfo;
import com.tencent.tmassistantsdk.openSDK.ITMQQDownloaderOpenSDKListener;
import com.tencent.tmassistantsdk.openSDK.TMQQDownloaderOpenSDKParam;

class YYBOpensdkListener implements ITMQQDownloaderOpenSDKListener {
    final YYBDownloaderManager manager;

    YYBOpensdkListener(YYBDownloaderManager manager) {
        this.manager = manager;
    }

    public void OnDownloadTaskProgressChanged(TMQQDownloaderOpenSDKParam param, long received, long total) {
    }

    public void OnDownloadTaskStateChanged(TMQQDownloaderOpenSDKParam param, int state, int errorCode, String errorMsg) {
        DownloadInfo info = param == null ? null : DownloadScheduler.getInstance().getDownloadInfo(param.SNGAppId);
        if (info != null) {
            info.setStatus(state);
            DownloadScheduler.getInstance().notifyListener(state, info, errorCode, errorMsg);
        }
    }

    public void OnQQDownloaderInvalid() {
    }

    public void OnServiceFree() {
    }
}

// Stand-in for the app-store agent SDK's client listener (tmassistant agent SDK): moves each state
// of the download client onto the record of that URL; the store app's own download, once done, goes
// on to its detail page.
package com.tencent.tmassistantagentsdk.opensdk.download;

import com.tencent.tmassistantagentsdk.business.model.DownloadInfo;
import com.tencent.tmassistantsdk.downloadclient.ITMAssistantDownloadSDKClientListener;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKClient;

class SDKDownloadListener implements ITMAssistantDownloadSDKClientListener {
    final SDKDownloaderManager manager;

    SDKDownloadListener(SDKDownloaderManager manager) {
        this.manager = manager;
    }

    public void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadSDKClient client, String url, long received, long total) {
    }

    public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadSDKClient client, String url, int state, int errCode, String errMsg) {
        DownloadInfo info = DownloadScheduler.getInstance().getDownloadInfoByUrl(url);
        if (info == null) {
            return;
        }
        info.setStatus(state);
        DownloadScheduler.getInstance().notifyListener(state, info, errCode, errMsg);
        if (state == 4 && "YOUR_YYB_APP_ID".equals(info.appId)) {
            YYBDownloaderManager.getInstance().onYYBDownloadSuccess();
        }
    }

    public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadSDKClient client) {
    }
}

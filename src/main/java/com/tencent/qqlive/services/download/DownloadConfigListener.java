/*
 * Service-side binder object that applies client settings and turns task commands into Runnables
 * posted to the service's work handler, so those commands run in order on that handler's thread.
 * updateConfig writes the service's flag, task limit and request headers directly.
 * registerCallback keeps a single callback and replaces any earlier one.
 */
package com.tencent.qqlive.services.download;

import java.util.Map;

class DownloadConfigListener extends DownloadServiceStub {
    final DownloadService service;

    DownloadConfigListener(DownloadService downloadService) {
        this.service = downloadService;
    }

    @Override
    public void updateConfig(Map map) {
        if (map != null) {
            Object o = map.get("KEY_ENABLE_YYB");
            if (o instanceof Boolean) {
                this.service.enableYyb = ((Boolean) o).booleanValue();
            }
            int maxTaskNum = this.service.maxTaskNum;
            o = map.get("KEY_MAX_TASK_NUM");
            if (o instanceof Integer) {
                // Requested limits below 2 are raised to 2; for example 1 becomes 2, while 5 stays
                // 5.
                maxTaskNum = Math.max(((Integer) o).intValue(), 2);
            }
            if (maxTaskNum != this.service.maxTaskNum) {
                this.service.maxTaskNum = maxTaskNum;
                // The new limit is pushed to the SDK only once the setting client and work handler
                // exist; before that, InitDownloadSdkTask reads maxTaskNum itself when it sets up
                // the SDK.
                if (!(this.service.settingClient == null || this.service.workHandler == null)) {
                    this.service.workHandler.post(new MaxTaskNumUpdater(this));
                }
            }
            o = map.get("KEY_WEISHI_UA");
            if (o instanceof String) {
                String userAgent = (String) o;
                if (userAgent.length() > 0) {
                    this.service.requestHeaders.put("User-Agent", userAgent);
                }
            }
        }
    }

    @Override
    public void registerCallback(DownloadCallback callback) {
        this.service.callback = callback;
    }

    @Override
    public void unregisterCallback(DownloadCallback callback) {
        // Clears the single stored callback whichever callback is passed in.
        this.service.callback = null;
    }

    @Override
    public void cancelTask(String url, String packageName, String cbParam) {
        this.service.workHandler.post(new CancelDownloadTask(this, url, packageName, cbParam));
    }

    @Override
    public void pauseTask(String url, String packageName, String cbParam) {
        this.service.workHandler.post(new PauseDownloadTask(this, url, packageName, cbParam));
    }

    @Override
    public void startTask(TaskParam param) {
        this.service.workHandler.post(new StartDownloadTask(this, param));
    }

    @Override
    public void queryTask(String url, String packageName, DownloadCallback callback) {
        // A null callback has nowhere to send the answer, so no query is posted.
        if (callback != null) {
            this.service.workHandler.post(new QueryDownloadStateTask(this, url, packageName, callback));
        }
    }
}

package com.tencent.qqlive.ona.game.manager;

public interface DownloadTaskListener {
    void onDownloadTaskProgressChanged(String url, String packageName, int progress);

    void onDownloadTaskStateChanged(String url, String packageName, int state, int progress, String extra, String message);
}

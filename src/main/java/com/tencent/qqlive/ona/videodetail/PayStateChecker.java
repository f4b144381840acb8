package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.ona.model.CheckDownloadCopyrightModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;

public class PayStateChecker {
    private LoadFinishListener loadListener = new PayStateLoadListener(this);
    PayStateCallback callback;
    CheckDownloadCopyrightModel loader;


    /**
     * The loader and its listener are created once and reused. Each call replaces the callback, so
     * only the latest caller hears the next result.
     */
    public void checkPayState(String cid, String vid, String sid, PayStateCallback payStateCallback) {
        this.callback = payStateCallback;
        if (this.loader == null) {
            this.loader = new CheckDownloadCopyrightModel();
            this.loader.addListener(this.loadListener);
        }
        this.loader.checkDownloadCopyright(1, cid, vid, sid);
    }

    /**
     * After release, the next checkPayState builds a fresh loader and registers the listener
     * again.
     */
    public void release() {
        if (this.loader != null) {
            this.loader.removeListener(this.loadListener);
        }
        this.loader = null;
    }
}

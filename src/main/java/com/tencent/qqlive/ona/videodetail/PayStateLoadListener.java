package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;

class PayStateLoadListener implements LoadFinishListener {
    final PayStateChecker parent;


    PayStateLoadListener(PayStateChecker payStateChecker) {
        this.parent = payStateChecker;
    }

    @Override // com.tencent.qqlive.ona.model.loader.LoadFinishListener
    public void onLoadFinish(DelayedLoadModel delayedLoadModel, int errCode, boolean isFirstPage, boolean keepNotify) {
        // errCode 0 with download state -1 is reported as onStateFailed(-1), and any other state
        // goes to onStateChecked. A non-zero errCode is reported as a failure with that code. With
        // file logging on, a toast also shows the state or the error.
        if (errCode == 0) {
            int downloadState = this.parent.loader.getDownloadState();
            if (downloadState == -1) {
                if (this.parent.callback != null) {
                    this.parent.callback.onStateFailed(-1);
                }
            } else if (this.parent.callback != null) {
                this.parent.callback.onStateChecked(downloadState);
            }
            if (AppLog.isFileLogEnabled()) {
                ToastUtils.showShort("check result state:" + downloadState);
            }
        } else {
            if (this.parent.callback != null) {
                this.parent.callback.onStateFailed(errCode);
            }
            if (AppLog.isFileLogEnabled()) {
                ToastUtils.showShort("check failed errCode:" + errCode);
            }
        }
        this.parent.callback = null;
    }
}

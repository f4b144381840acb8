/*
 * Passes the download state of the tip's app back to the tip view: state 10 fills tip "1", and any
 * other state fills tip "0". The view is held weakly so a pending callback does not keep it
 * reachable; once it is collected, the state is dropped.
 */
package com.tencent.qqlive.ona.onaview;

import com.tencent.qqlive.ona.game.manager.DownloadStateCallback;

import java.lang.ref.WeakReference;

class TipViewDownloadStateListener implements DownloadStateCallback {
    private WeakReference<ONAEnterTipView> mOuter;
    
    public TipViewDownloadStateListener(ONAEnterTipView view) {
        mOuter = new WeakReference<ONAEnterTipView>(view);
    }

    @Override
    public void onDownloadState(String pkg, String url, int state, int progress,
            String totalSize) {
        ONAEnterTipView view = mOuter.get();
        if (view != null) {
            switch (state) {
                case 10:
                    view.fillEnterTips("1");
                    break;
                default:
                    view.fillEnterTips("0");
                    break;
            }
        }
    }
    
}

/*
 * Watches the poll model's loads. Once a successful load reports live status 3 or higher, it hides
 * the attent strip, sets attentHidden, unregisters itself and clears both input board button
 * images.
 */
package com.tencent.qqlive.ona.live.comments;

import android.view.View;

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;

class LiveLoadFinishListener implements LoadFinishListener {
    final LiveFragment fragment;

    LiveLoadFinishListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errorCode,
            boolean isFirstPage, boolean isAllDataLoaded) {
        // Failed loads (errorCode other than 0) and a missing poll model are ignored.
        if (fragment.liveModel != null && errorCode == 0) {
            if (fragment.liveModel.getLiveStatus() >= 3) {
                if (fragment.attentView != null) {
                    fragment.attentView.setVisibility(View.GONE);
                    fragment.attentHidden = true;
                    // Removal happens only inside the attentView check, so a load arriving before
                    // onCreateView leaves the listener registered and the check repeats on later
                    // loads.
                    fragment.liveModel.removeListener(fragment.loadFinishListener);
                }
                if (fragment.inputBoard != null) {
                    fragment.inputBoard.setLeftImageUrl(null, null);
                    fragment.inputBoard.setRightImageUrl(null, null);
                }
            }
        }
    }
}

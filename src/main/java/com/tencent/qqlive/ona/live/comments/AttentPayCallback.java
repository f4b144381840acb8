/*
 * Reacts to a pop event from the attent strip by pausing the page through the fragment's action
 * callback. Unless the result reports a logout, it then restores the bottom input board and split
 * line and tears down the attent presenter. It reads and writes LiveFragment's package-private
 * fields directly, so the splitLine, attentView and attentPresenter it touches without null checks
 * must already be bound.
 */
package com.tencent.qqlive.ona.live.comments;

import android.view.View;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.BooleanResultCallback;

class AttentPayCallback implements BooleanResultCallback {
    final LiveFragment fragment;

    AttentPayCallback(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean loggedOut, Object responseObj) {
        // The pause and log happen for both outcomes; only the cleanup below is skipped on logout.
        if (fragment.actionCallback != null) {
            fragment.actionCallback.onPagePause();
            AppLog.info("TencentOnLiveFragment",
                    loggedOut ? "QQ登出调用播放直播重新查看状态" : "付费panel消失后调用播放直播");
        }

        if (!loggedOut) {
            // The input board comes back only when the interaction tab is current and neither the
            // float nor the gift panel is covering the page.
            if (fragment.isInteractionTabSelected() && fragment.inputBoard != null
                    && (fragment.floatPanel == null || !fragment.floatPanel.isShown())
                    && (fragment.giftPanel == null || !fragment.giftPanel.isShown())) {
                fragment.inputBoard.setVisibility(View.VISIBLE);
                fragment.splitLine.setVisibility(View.VISIBLE);
            } else {
                fragment.splitLine.setVisibility(View.GONE);
            }
            // Setting attentHidden makes later tab changes hide the split line as well. The
            // presenter is unlinked from the view on both sides before it is released.
            fragment.attentHidden = true;
            fragment.attentView.setLiveAttentController(null);
            fragment.attentPresenter.setView(null);
            fragment.attentPresenter.release();
        }
    }
}

/*
 * Applies a pay-state result on the main thread for a PayVipPlugin, reading and writing its
 * package-visible fields. A zero result releases the pay model and hides the overlay. When a trial
 * or special-type replay should go on, it marks the item payable and reloads playback: event 20000
 * with the item for special types, otherwise 10000. It then clears the trial flags. Any other
 * result shows an error state on an existing overlay, with a configured toast for code -100705.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.view.View;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.model.pay.PayLogicModel;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class PreWatchResultTask implements Runnable {
    /**
     * The plugin whose fields are changed; run is posted to its main-thread handler.
     */
    final PayVipPlugin owner;
    final int resultCode;
    final int extra1;
    final int extra2;
    final int extra3;

    PreWatchResultTask(PayVipPlugin ctrl, int resultCode, int extra1, int extra2, int extra3) {
        this.owner = ctrl;
        this.resultCode = resultCode;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }
    
    @Override
    public void run() {
        if (resultCode == 0) {
            owner.releasePayHelper();
            if (owner.payVipView != null) {
                owner.payVipView.setVisibility(View.GONE);
            }
            // All four must be present; otherwise success only releases the model and hides the
            // overlay.
            if (owner.currentPlayerItem != null && owner.mEventProxy != null && owner.mPlayerInfo != null && owner.payVipView != null) {
                if(!owner.currentPlayerItem.isNoWatchHistory())
                    owner.currentPlayerItem.setNoWatchHistory(PayLogicModel.isPayRequired(owner.currentPlayerItem.getVideoType()));

                owner.currentPlayerItem.setDownloaded(true);
                // A vip-only item was in trial or pay flow, so playback continues as paid from the
                // captured seek position.
                if (owner.currentPlayerItem.getVipOnly()) {
                    owner.preWatchStarted = true;
                    owner.currentPlayerItem.setPayable(true);
                    owner.currentPlayerItem.setSubscribed(true);
                    if (owner.seekPosition > 0) {
                        owner.currentPlayerItem.setStartTime(owner.seekPosition);
                    }
                }
                // Special-type items that were playing or had shown a tip also count as started.
                if (owner.currentPlayerItem.isSpecialType()
                        && (owner.currentPlayerItem.isPlaying() || owner.payVipView.isVipTipShown())) {
                    owner.preWatchStarted = true;
                    owner.currentPlayerItem.setSubscribed(true);
                }
                // Reloads only when started and subscribed, clearing subscribed. Example:
                // seekPosition 0, try play time 300, playing and not vip-only gives a start at
                // 300000 ms.
                if (owner.preWatchStarted && owner.currentPlayerItem.isSubscribed()) {
                    owner.currentPlayerItem.setPayable(owner.preWatchStarted);
                    owner.currentPlayerItem.setSubscribed(false);
                    if (owner.seekPosition > 0) {
                        owner.currentPlayerItem.setStartTime(owner.seekPosition);
                    }
                    if(owner.currentPlayerItem.isSpecialType()) {
                        if (owner.seekPosition == 0 && owner.currentPlayerItem.getTryPlayTime() > 0
                                && !owner.currentPlayerItem.getVipOnly()) {
                            if (owner.currentPlayerItem.isPlaying()) {
                                long trialTime = owner.currentPlayerItem.getTryPlayTime() * 1000L;
                                owner.currentPlayerItem.setStartTime(trialTime);
                            }
                        }
                        owner.currentPlayerItem.setInLive(true);
                        owner.mEventProxy.dispatchEventAfter(owner, Event.create(20000, owner.currentPlayerItem));
                    } else {
                        owner.mEventProxy.dispatchEventAfter(owner, Event.create(10000));
                    }
                }
                
                // Clearing these flags and favorites makes later events treat the item as no
                // longer in trial.
                owner.currentPlayerItem.setVipOnly(false);
                owner.currentPlayerItem.setPlaying(false);
                owner.mPlayerInfo.setFavoriteEnabled(false);
                owner.currentPlayerItem.setFavorite(false);

                owner.payVipView.setVipTipShown(false);
            }
        } else {
            if(resultCode == -100705){
                ToastUtils.showLong(AppConfig.getConfigTips("player_ip_forbidden_tips",
                        R.string.player_ip_forbidden_tips));
            }
            
            // Only an overlay that already exists shows the error; the item must be non-null here.
            if (owner.payVipView != null) {
                owner.ensurePayVipView();
                owner.payVipView.showPayError(resultCode, extra1, extra2, extra3, owner.currentPlayerItem.getVipOnly());
            }
        }
    }
}

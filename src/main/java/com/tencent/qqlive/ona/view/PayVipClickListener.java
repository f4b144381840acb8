/*
 * Dispatches clicks inside the pay view by view id. Most branches do nothing unless the view's
 * stateListener is set; otherwise they call one of its callbacks, often also marking the VIP tip
 * shown and sending a usage event. The single-pay buttons choose their path from the view's
 * discountType or tipBelowType. The single-pay callbacks also set
 * isNeedRefreshLoginInfoWhenReturns on the view.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.tvoem.R;

/*package*/ class PayVipClickListener implements View.OnClickListener {
    final PayVipView payView;

    PayVipClickListener(PayVipView payView) {
        this.payView = payView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (payView.stateListener != null) {
                    payView.stateListener.onBack();
                }
                break;

            case R.id.retry_btn:
                // Retry puts the view back into its loading look before the listener starts again:
                // the frame animation starts and the retry button is hidden. These UI changes
                // happen even without a listener.
                payView.loadingLayout.setVisibility(View.VISIBLE);
                payView.loadingView.setVisibility(View.VISIBLE);
                payView.loadingView.startFrameAnimation();
                payView.retryButton.setVisibility(View.GONE);
                payView.loadingText.setText(R.string.getting_verify_info);
                if (payView.stateListener != null) {
                    payView.stateListener.onRetry();
                }
                break;

            case R.id.open_hollywood_service_btn:
                if (payView.stateListener != null) {
                    // The click report and tip flag come before the callback. The event name then
                    // depends on whether a try-play time above zero exists and, if so, on small
                    // versus full player.
                    payView.reportOpenVipClick();
                    payView.setVipTipShown(true);
                    payView.stateListener.onOpenService(payView.openType);
                    // Without a player, or with zero try-play time, the small-player event is sent
                    // whatever the player size.
                    if (payView.player != null && payView.player.getTryPlayTime() > 0) {
                        if (payView.host.isSmallPlayer()) {
                            MTAReport.reportUserEvent("hollywood_smallPlayer_tryPlayed_openVipBtnClick");
                        } else {
                            MTAReport.reportUserEvent("hollywood_fullPlayer_tryPlayed_openVipBtnClick");
                        }
                    } else {
                        MTAReport.reportUserEvent("hollywood_smallPlayer_openVipBtnClick");
                    }
                }
                break;

            case R.id.pay_by_singel_btn:
                // A null discountType makes this button do nothing.
                if (payView.discountType != null) {
                    switch (payView.discountType) {
                        case SINGLEPAY:
                            if (payView.stateListener != null) {
                                MTAReport.reportUserEvent("hollywood_buysingle_click",
                                        "jump_from", CriticalPathLog.getFrom(),
                                        "openfrom", "9",
                                        "cid",CriticalPathLog.getCid(),
                                        "vid", CriticalPathLog.getVid());
                                payView.stateListener.onSinglePay();
                                payView.isNeedRefreshLoginInfoWhenReturns = true;
                                payView.setVipTipShown(true);
                            }
                            break;
                        case PAY_TASK:
                            // PAY_TASK sends one of four events, chosen by try-play time and
                            // player size, and a null host counts as the small player. For
                            // example, a positive try-play time in the full player sends the
                            // fullPlayer tryPlayed event.
                            if (payView.player != null && payView.player.getTryPlayTime() > 0) {
                                if (payView.host != null && !payView.host.isSmallPlayer()) {
                                    payView.reportVideoEvent("hollywood_fullPlayer_tryPlayed_taskpay_click");
                                } else {
                                    payView.reportVideoEvent("hollywood_smallPlayer_tryPlayed_taskpay_click");
                                }
                            } else {
                                if (payView.host != null && !payView.host.isSmallPlayer()) {
                                    payView.reportVideoEvent("hollywood_fullPlayer_taskpay_click");
                                } else {
                                    payView.reportVideoEvent("hollywood_smallPlayer_taskpay_click");
                                }
                            }
                            if (payView.stateListener != null) {
                                // Passes 3 as openfrom; the tip is marked shown only when the
                                // listener reports eligibility.
                                if (payView.stateListener.isEligibleForTask(3)) {
                                    payView.setVipTipShown(true);
                                }
                            }
                            break;
                        case LOGIN:
                            if (payView.stateListener != null) {
                                // The LOGIN type is stored before the callback so onTipAction
                                // receives it, and a later login_btn click passes the same stored
                                // type.
                                payView.tipBelowType = PayVipView.VIPTIPBELOW.LOGIN;
                                payView.stateListener.onTipAction(payView.tipBelowType);
                                payView.setVipTipShown(true);
                            }
                            break;
                    }
                }
                break;

            case R.id.replay:
                if (payView.stateListener != null) {
                    // The pay view hides itself before replay starts.
                    payView.setVisibility(View.GONE);
                    payView.stateListener.onReplay();
                }
                break;

            case R.id.pay_by_userticket_btn:
                payView.reportTicketClick();
                // The ticket button has no listener check: it reports, opens the end dialog with
                // the current resultCode and marks the tip shown.
                payView.showTicketEndDialog(payView.resultCode);
                payView.setVipTipShown(true);
                break;

            case R.id.pay_single_movie_btn:
                // Only LOGIN and SINGLEPAY act, returning directly; any other tip type reaches the
                // break and does nothing.
                switch (payView.tipBelowType) {
                    case LOGIN:
                        if (payView.stateListener != null) {
                            payView.tipBelowType = PayVipView.VIPTIPBELOW.LOGIN;
                            payView.stateListener.onTipAction(payView.tipBelowType);
                            payView.setVipTipShown(true);
                        }
                        return;
                    case SINGLEPAY:
                        if (payView.stateListener != null) {
                            MTAReport.reportUserEvent("hollywood_buysingle_click",
                                    "jump_from", CriticalPathLog.getFrom(),
                                    "openfrom", "9",
                                    "cid",CriticalPathLog.getCid(),
                                    "vid", CriticalPathLog.getVid());
                            payView.stateListener.onSinglePay();
                            payView.isNeedRefreshLoginInfoWhenReturns = true;
                            payView.setVipTipShown(true);
                        }
                        return;
                }
                break;

            case R.id.tryplay:
                if (payView.stateListener != null) {
                    payView.setVisibility(View.GONE);
                    payView.stateListener.onTryPlay();
                }
                break;

            case R.id.login_btn:
                if (payView.stateListener != null) {
                    payView.setVipTipShown(true);
                    payView.stateListener.onTipAction(payView.tipBelowType);
                }
                // The login event is reported even when no listener is set.
                MTAReport.reportUserEvent("video_jce_vip_detail_login");
                break;

            case R.id.share:
                if (payView.stateListener != null) {
                    payView.stateListener.onShare();
                }
                break;

            case R.id.single_pay_left_button:
                // Logged-in users go straight to single pay. Otherwise the tip type becomes LOGIN
                // and the login tip action is requested. Both paths send the same click event.
                if (LoginManager.getInstance().isLoggedIn()) {
                    if (payView.stateListener != null) {
                        payView.stateListener.onSinglePay();
                        payView.isNeedRefreshLoginInfoWhenReturns = true;
                        payView.setVipTipShown(true);
                    }
                } else {
                    if (payView.stateListener != null) {
                        payView.tipBelowType = PayVipView.VIPTIPBELOW.LOGIN;
                        payView.stateListener.onTipAction(payView.tipBelowType);
                        payView.setVipTipShown(true);
                    }
                }
                MTAReport.reportUserEvent("hollywood_smallPlayer_leftSinglePayBtnClick");
                break;

            case R.id.vip_tips:
                if (payView.stateListener != null) {
                }
                break;
        }
    }
}

/*
 * Holds play-type-one live videos behind a pay and login check. Event 20000 for an unchecked video
 * starts a LiveGetInfo_V5 inquiry and is consumed. The answer returns through onGetLiveInfoSucceed
 * or onGetLiveInfoFailed, which post LiveInfoSucceedTask or LiveInfoFailedTask to the main thread.
 * Those tasks call showLiveCover, showTryPlayFinish or resumeLivePlay. Resuming marks the video
 * checked and sends 20000 again, which now passes. Login and VIP-info callbacks and the view's
 * onPause action also resend 20000. videoInfo, liveProgInfo, payInfo and the lazily inflated
 * vipView are the state these paths share.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.mediaplayer.live.IGetLiveInfo;
import com.tencent.qqlive.mediaplayer.live.LiveGetInfo_V5;
import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.ActionCardInfo;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.OverlayInfo;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.PlayerManager;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.PlayerActionCallback;
import com.tencent.qqlive.ona.player.view.PlayerLiveVipView;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

public class LiveVipController extends BasePlayerController implements TickVipListener, IGetLiveInfo.OnGetLiveInfoListener, PlayerActionCallback {
    /**
     * Bound to the main looper, so both result tasks run on the UI thread whatever thread the
     * inquiry answers on.
     */
    private final Handler mainHandler;
    /**
     * Looked up once in the given layout; ensureVipView inflates it the first time the view is
     * needed.
     */
    private final ViewStub vipViewStub;
    private boolean loginPending;
    /**
     * Last overlay data from event 20010. When its watch count is above zero, that count becomes
     * the cover's title.
     */
    private OverlayInfo payInfo;
    /**
     * Package-private so that LiveInfoFailedTask can hide it. It is null until first inflated and
     * stays null if inflation fails.
     */
    PlayerLiveVipView vipView;
    private VideoInfo videoInfo;
    /**
     * Set only by onGetLiveInfoSucceed and never cleared here; the tasks and the cover text read
     * it.
     */
    LiveProgInfo liveProgInfo;

    LiveVipController(Context context, PlayerInfo playerInfo, EventDispatcher eventDispatcher, View view) {
        super(context, playerInfo, eventDispatcher);
        this.loginPending = false;
        this.vipViewStub = (ViewStub)view.findViewById(R.id.player_live_vip);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    private void ensureVipView() {
        if (this.vipView == null) {
            try {
                // ViewStub.inflate replaces the stub, so it can succeed only once, and the null
                // check above limits it to the first call. An IllegalStateException leaves vipView
                // null, which is why every caller checks it again.
                this.vipView = (PlayerLiveVipView)this.vipViewStub.inflate();
                this.vipView.setActionListener((PlayerActionCallback)this);
            } catch (IllegalStateException e) {
            }
        }
    }

    private boolean dispatchLivePlay() {
        if (this.videoInfo != null) {
            if (this.mEventProxy != null) {
                // Force refresh and the checked flag are set before dispatching, so this
                // controller's case 20000 does not start a second inquiry for the same video.
                this.videoInfo.setForceRefresh(true);
                if (this.videoInfo != null) {
                    this.videoInfo.setLiveInfoChecked(true);
                }
                // When dispatchEventAfter returns false, the cover is inflated if needed and then
                // hidden.
                if (!this.mEventProxy.dispatchEventAfter(this, Event.create(20000, videoInfo))) {
                    ensureVipView();
                    if (vipView != null) {
                        vipView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            return false;
        }
        // Returns true whenever videoInfo exists, even if no proxy was there to dispatch anything.
        return true;
    }

    @Override
    public boolean onEvent(Event event) {
        // Returns true only when case 20000 starts a query, or when dispatchLivePlay has a
        // videoInfo for event 10000 whose live info is not checked yet.
        switch (event.getCode()) {
        // Events 101 and 30602 hide a visible cover unconditionally; 30408 hides it only with a
        // pay flag of 1.
        case 101:
            if(null != vipView && vipView.getVisibility() != View.GONE) {
                vipView.setVisibility(View.GONE);
            }
            break;
        case 10000:
            // Event 10000 is ignored in the error state. Once the live info is checked it passes
            // on, so a prepared stream plays instead of being loaded again.
            if (!mPlayerInfo.isErrorState() && (videoInfo == null || !videoInfo.isLiveInfoChecked())) {
                return dispatchLivePlay();
            }
            break;
        case 20000:
            // Registered on every 20000 and removed on 20003, so the login callbacks act only
            // while a video is held.
            LoginManager.getInstance().addLoginListener((TickVipListener)this);
            this.videoInfo = (VideoInfo)event.getData();
            // Other play types, and videos already checked, pass through with false.
            if (this.videoInfo.isPlayTypeOne() && !this.videoInfo.isLiveInfoChecked()) {
                LiveGetInfo_V5 liveGetInfo_V5 = LiveGetInfo_V5.create();
                liveGetInfo_V5.setOnGetLiveInfoListener(this);
                // The query carries user info built at this moment, so a resend after login asks
                // again with the current login state.
                liveGetInfo_V5.inquireInfo(PlayerManager.buildUserInfo(), videoInfo.getPid(), videoInfo.getDefinition(), null);
                return true;
            }
            return false;
        case 20003:
            // Clearing videoInfo makes showLiveCover, showTryPlayFinish, onPause and the login
            // callbacks do nothing, and makes onGetLiveInfoSucceed drop a late answer.
            // IdleTimeoutTask dispatches this same code.
            this.videoInfo = null;
            LoginManager.getInstance().removeLoginListener((TickVipListener)this);
            break;
        case 20010:
            this.payInfo = (OverlayInfo)event.getData();
            break;
        case 30408:
            Integer payFlag = ((Integer)event.getData());
            if(1 == payFlag && null != vipView && vipView.getVisibility() != View.GONE) {
                vipView.setVisibility(View.GONE);
            }
            break;
        case 30602:
            if(null != vipView && vipView.getVisibility() != View.GONE) {
                vipView.setVisibility(View.GONE);
            }
            break;

        }
        return false;
    }

    @Override
    public void onGetTickTotalFinish(int tickCount) {
    }

    @Override
    public void onLoginFinish(boolean isSuccess, int loginCmd, int errCode, String tips) {
        // Success resends 20000 with force refresh, and case 20000 queries again only if the video
        // is still unchecked. Nothing is sent in the error state, for other play types, or at play
        // state 8.
        if (isSuccess && errCode == 0) {
            if (!mPlayerInfo.isErrorState() && this.videoInfo != null && this.videoInfo.isPlayTypeOne() && this.videoInfo.getPlayState() != 8) {
                if (this.mEventProxy != null) {
                    this.videoInfo.setForceRefresh(true);
                    this.mEventProxy.dispatchEvent(Event.create(20000, this.videoInfo));
                }
            }

        }
    }

    @Override
    public void onRefreshTokenFinish(boolean isSuccess, int loginCmd, int errCode) {
    }

    @Override
    public void onLoginCancel(boolean isSuccess, int loginCmd) {
    }

    @Override
    public void onLogoutFinish(boolean isSuccess, int loginCmd, int tips) {
    }

    @Override
    public void onGetUserVIPInfoFinish(int errCode) {

        // Performs the same resend as onLoginFinish, triggered here by a VIP-info update with
        // error code 0.
        if (errCode == 0) {
            if (!mPlayerInfo.isErrorState() && this.videoInfo != null && this.videoInfo.isPlayTypeOne() && this.videoInfo.getPlayState() != 8) {
                if (this.mEventProxy != null) {
                    this.videoInfo.setForceRefresh(true);
                    this.mEventProxy.dispatchEvent(Event.create(20000, this.videoInfo));
                }
            }
        }
    }

    @Override
    public void onPlay() {
        if(null != mEventProxy) {
            // A play action from the cover sends 10004 and leaves the checked flag alone.
            mEventProxy.dispatchEvent(Event.create(10004));
        }
    }

    @Override
    public void onPause() {
        if (videoInfo != null) {
            // An unchecked trial for a logged-out user opens login first, and a successful login
            // can then resend 20000 through onLoginFinish. Otherwise the video is marked checked
            // and passed on, in the same way dispatchLivePlay does.
            if (videoInfo.isPlayTypeOne() && !videoInfo.isLiveInfoChecked() && !LoginManager.getInstance().isLoggedIn()) {
                LoginManager.getInstance().startLoginActivity(ActivityStack.getCurrentActivity(),LoginSource.LIVE_PAY);
                MTAReport.reportUserEvent("video_jce_login_for_try_watch");
            } else {
                videoInfo.setForceRefresh(true);
                if (videoInfo != null) {
                    videoInfo.setLiveInfoChecked(true);
                }
                if (!mEventProxy.dispatchEventAfter(this, Event.create(20000, videoInfo)) && vipView != null) {
                    vipView.setVisibility(View.GONE);
                }
                MTAReport.reportUserEvent("video_jce_try_watch");
            }
        }
    }

    final void showLiveCover() {
        if (videoInfo != null) {
            // The overlay flag is set on the video before any view work, even when inflation then
            // fails.
            videoInfo.setOverlayShown(true);

            ensureVipView();
            if (vipView != null) {
                if (liveProgInfo != null) {
                    AppLog.info("PlayerLiveVipController", "showLiveCover:time:" + liveProgInfo.getPlayTime() + ",preTime:" + liveProgInfo.getPrePlayTime() + ",retCode:" + liveProgInfo.getRetCode() + ",needPay:" + liveProgInfo.getNeedPay() + ",isPay:" + liveProgInfo.getIsPay());
                    // The title is the watch count plus the watch string when payInfo has a count
                    // above zero; otherwise it is the video's poster URL.
                    String videoTitle = payInfo != null && payInfo.getWatchCount()>0 ?payInfo.getWatchCount()+getContext().getString(R.string.live_all_watch_it):videoInfo.getPosterUrl();
                    String time = "";
                    if (!LoginManager.getInstance().isLoggedIn()) {
                        time = getContext().getString(R.string.live_try_play_login);
                    } else if (liveProgInfo.getPlayTime() == liveProgInfo.getPrePlayTime()) {
                        time = getContext().getString(R.string.live_try_play) + AppUtils.getTimeToDescExactly(liveProgInfo.getPlayTime());
                    } else {
                        time = getContext().getString(R.string.live_continue_try_play) + AppUtils.getTimeToDescExactly(liveProgInfo.getPlayTime());
                    }
                    AppLog.info("PlayerLiveVipController", "showLiveCover:time:" + time);
                    vipView.bind(videoTitle, videoInfo.getExtra(), time);
                } else if (!LoginManager.getInstance().isLoggedIn() && videoInfo != null && videoInfo.isPlayTypeOne()) {

                    vipView.bind(videoInfo.getPosterUrl(), videoInfo.getExtra(), getContext().getString(R.string.live_try_play_login));
                } else  if(videoInfo != null && videoInfo.isPlayTypeOne() && payInfo != null && payInfo.getWatchCount()>0){
                    vipView.bind(payInfo.getWatchCount()+getContext().getString(R.string.live_all_watch_it), videoInfo.getExtra(), "");
                } else if (videoInfo != null && videoInfo.isPlayTypeOne()) {
                    vipView.bind(videoInfo.getPosterUrl(), videoInfo.getExtra(), "");
                }
                // Shown after binding; when no branch above matched, the view keeps the content it
                // last had.
                vipView.setVisibility(View.VISIBLE);
            }

        }
    }

    final void showTryPlayFinish() {
        if (videoInfo != null) {
            if (liveProgInfo != null) {
                AppLog.info("PlayerLiveVipController", "showTryPlayFinish:time:" + liveProgInfo.getPlayTime() + ",preTime:" + liveProgInfo.getPrePlayTime() + ",retCode:" + liveProgInfo.getRetCode() + ",needPay:" + liveProgInfo.getNeedPay() + ",isPay:" + liveProgInfo.getIsPay());
            }
            // Only hides a cover that already exists; it does not inflate one.
            if (vipView != null) {
                vipView.setVisibility(View.GONE);
            }

            ActionCardInfo actionCardInfo = new ActionCardInfo("", getContext().getString(R.string.live_try_play_finish), getContext().getString(R.string.live_try_play_finish_content), videoInfo.getExtra(), null, videoInfo.getAttentItem(), videoInfo.getShareData());
            if(null != mEventProxy) {
                // 10009 with 1 is sent before the 20009 action card built above.
                mEventProxy.dispatchEvent(Event.create(10009, 1));
                mEventProxy.dispatchEvent(Event.create(20009, actionCardInfo));
            }
        }
    }

    @Override
    public void onGetLiveInfoFailed(LiveProgInfo liveProgInfo) {
        // Always posted, even when called on the main thread (LiveInfoSucceedTask calls it there),
        // so the failure task runs on a later turn.
        mainHandler.post(new LiveInfoFailedTask(this, liveProgInfo));
    }

    @Override
    public void onGetLiveInfoSucceed(LiveProgInfo liveProgInfo) {
        // A null answer, or one that arrives after 20003 cleared videoInfo, is dropped without
        // being stored and without posting a task.
        if (liveProgInfo != null && this.videoInfo != null) {
            // Stored before posting, so LiveInfoSucceedTask and showLiveCover read this answer.
            this.liveProgInfo = liveProgInfo;
            AppLog.info("PlayerLiveVipController", "onGetLiveInfoSucceed:time:" + this.liveProgInfo.getPlayTime() + ",preTime:" + this.liveProgInfo.getPrePlayTime() + ",retCode:" + this.liveProgInfo.getRetCode() + ",needPay:" + liveProgInfo.getNeedPay() + ",isPay:" + liveProgInfo.getIsPay());
            mainHandler.post(new LiveInfoSucceedTask(this, liveProgInfo));
        }

    }

    /**
     * Hides the cover and resends 20000 with the checked flag set, so case 20000 lets it through.
     * A stream already checked has been sent to play: the room asks twice as it opens (its pay
     * check and its tabs each load the stream), and the later answer must not load it again,
     * which restarted it when the earlier answer's stream already played.
     */
    final void resumeLivePlay() {
        // The cover is hidden before the early return, so an already checked video still loses it.
        if (vipView != null) {
            vipView.setVisibility(View.GONE);
        }
        if (videoInfo != null && videoInfo.isLiveInfoChecked()) {
            return;
        }
        if (mEventProxy != null) {
            if (videoInfo != null) {
                videoInfo.setLiveInfoChecked(true);
            }

            mEventProxy.dispatchEventAfter(this, Event.create(20000, videoInfo));
        }
    }
}

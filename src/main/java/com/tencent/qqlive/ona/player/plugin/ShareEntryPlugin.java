/*
 * Drives a share panel over the player and starts shares through ShareSessionManager. onUIEvent
 * collects the share context from events (video info, action card, episode list, screenshots, shot
 * video data) and sets three flags that decide whether the panel slides in or out: shareReady,
 * shareEnabled and shareOpen. A click on share_layout stores a pending ShareIcon: if sharing is
 * open it starts at once; otherwise a spinner shows until event 31009 replays the request.
 * startShare detours through login when the user is logged out, and onLoginFinish resumes the
 * pending request. Share results come back through ShareListener callbacks, and success posts
 * ShareCompleteTask to the main looper.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.circle.ImageFrom;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.player.ActionCardInfo;
import com.tencent.qqlive.ona.player.EpisodeListInfo;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.ShareInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.plugin.screenshot.ScreenShotEvent;
import com.tencent.qqlive.ona.player.view.controller.GestureListener;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController;
import com.tencent.qqlive.ona.player.view.controller.PlayerShowHideController;
import com.tencent.qqlive.ona.player.view.controller.TouchEventHelper;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.protocol.jce.ShotVideoData;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareListener;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class ShareEntryPlugin extends UIController implements android.view.View.OnClickListener, Animation.AnimationListener, LoginListener, GestureListener, ShareListener {
    private PlayerShowHideController controllerDelegate;
    private View panelView;
    private View shareLayout;
    private View shareLayoutLoading;
    private EpisodeListInfo playerSession;
    /**
     * Null until the first 30501 event creates it; 30504 empties it, and each share hands it to
     * ShareSessionManager.
     */
    private ArrayList<SingleScreenShotInfo> screenShots = null;
    private ShotVideoData shotVideoData;
    /**
     * True only while a login started by startShare is outstanding; onLoginFinish replays the
     * pending share only when this is set.
     */
    private volatile boolean waitingLogin;
    private ActionCardInfo episodeHolder;
    private VideoInfo videoInfo;
    /**
     * Share info taken from the action card (20009) or the video (20012); buildShareData fills it
     * lazily when it is still null.
     */
    private ShareInfo playerItem;
    /**
     * Package-private because ShareCompleteTask reads it. It is set by 31006 or by 31008 with
     * true, and cleared by 10005 and 31005; while true, updatePanelVisibility always shows the
     * panel.
     */
    boolean shareReady = false;
    /**
     * Decides whether a click shares at once or waits behind the spinner; only 31008, 31009 and
     * 31010 change it.
     */
    private boolean shareOpen = false;
    /**
     * Gates 31009 and 31010, which are ignored until a 31008 event carrying true has arrived.
     */
    private boolean shareEnabled = false;
    /**
     * Tied to the main looper, so ShareCompleteTask runs on the UI thread whichever thread
     * delivers onShareSuccess.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Records which slide animation was started last; onAnimationEnd reads it to decide whether to
     * set the panel GONE.
     */
    private boolean panelShowing = false;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private ImageView loadingImage;
    private Animation loadingAnimation = null;
    /**
     * Set by each click and consumed by shareWithRequest. It is dropped on share failure, cancel
     * or authentication failure, and by 10005 and 31005; while it is set, 31009 and a successful
     * login replay it.
     */
    private volatile ShareIcon pendingShareRequest;
    private TouchEventHelper shareController;

    public ShareEntryPlugin(final Context context, final PlayerInfo playerInfo, final EventDispatcher eventDispatcher, final int resId) {
        super(context, playerInfo, eventDispatcher, resId);
        this.shareController = new TouchEventHelper(context, eventDispatcher);
        this.shareController.setListener(this);
        // Registering here lets onLoginFinish resume a share that had to wait for login.
        LoginManager.getInstance().addLoginListener((LoginListener) this);
    }

    @Override
    public void initView(final int resId, final View view) {
        // resId is the panel root's id inside view. showPanel and hidePanel read panelView before any
        // null check, so this must run before events that show or hide the panel.
        this.panelView = view.findViewById(resId);
        this.shareLayout = view.findViewById(R.id.share_layout);
        this.shareLayoutLoading = view.findViewById(R.id.share_layout_loading);
        this.loadingImage = (ImageView) view.findViewById(R.id.share_loading_img);
        this.shareLayout.setOnClickListener((android.view.View.OnClickListener)this);
        this.initAnimations();
        this.loadLoadingAnimation();
    }

    @Override
    public void onUIEvent(final Event event) {
        switch (event.getCode()) {
            case 10006:
                final PlayerControllerController.ShowType showType = (PlayerControllerController.ShowType) event.getData();
                // 1 is Configuration.ORIENTATION_PORTRAIT; in any other orientation this event
                // changes nothing here. Outside full screen a visible panel is hidden; in full
                // screen, or with no player info, the show type decides.
                if (this.getContext().getResources().getConfiguration().orientation == 1) {
                    if (this.mPlayerInfo != null && !this.mPlayerInfo.isFullScreen()) {
                        if (this.panelView != null && this.panelView.getVisibility() != View.GONE) {
                            this.hidePanel();
                        }
                    }
                    else {
                        this.updatePanelVisibility(showType);
                    }
                }
                break;
            case 10015:
                final boolean controllerVisible = (Boolean) event.getData();
                // Trace: controller hidden (false) in full screen makes the panel VISIBLE; false
                // with no player info leaves it as it is; true, or false outside full screen, sets
                // it GONE with no animation.
                if (!controllerVisible && (this.mPlayerInfo == null || this.mPlayerInfo.isFullScreen())) {
                    if (!controllerVisible && this.mPlayerInfo != null && this.mPlayerInfo.isFullScreen() && this.panelView != null) {
                        this.panelView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                if (this.panelView != null) {
                    this.panelView.setVisibility(View.GONE);
                }
                break;
            case 20002:
                this.playerSession = (EpisodeListInfo) event.getData();
                break;
            case 10005:
            case 31005:
                // Shot sharing and circle URLs are cleared only if shot data was ready, but the
                // pending request and shareReady are always dropped, so the update below hides a
                // visible panel unless the show type forces it.
                if (this.shareReady) {
                    if (this.mPlayerInfo != null) {
                        this.mPlayerInfo.setShotSharing(false);
                    }
                    ShareSessionManager.getInstance().setCircleVideoUrls((ArrayList) null);
                }
                this.pendingShareRequest = null;
                this.shareReady = false;
                this.updatePanelVisibility(null);
                break;
            case 2:
                this.videoInfo = (VideoInfo) event.getData();
                break;
            case 31006:
                // Supplies the shot data that shareWithRequest and buildShareData read. Panel
                // visibility is not updated until a later event.
                this.shareReady = true;
                this.shotVideoData = (ShotVideoData) event.getData();
                break;
            case 30501:
                final ScreenShotEvent screenShotEvent = (ScreenShotEvent) event.getData();
                // The list is created even when the capture failed, so later clears and
                // setScreenShotInfos calls see an empty list rather than null.
                if (this.screenShots == null) {
                    this.screenShots = new ArrayList<SingleScreenShotInfo>();
                }
                if (screenShotEvent != null && screenShotEvent.getErrorCode() == 0) {
                    this.screenShots.add(new SingleScreenShotInfo(screenShotEvent.getPath(), screenShotEvent.getTimeStamp(), ImageFrom.PLAYER_SHOT));
                    break;
                }
                break;
            case 30504:
                if (this.screenShots != null) {
                    this.screenShots.clear();
                    break;
                }
                break;
            case 20009:
                this.episodeHolder = (ActionCardInfo) event.getData();
                this.videoInfo = null;
                // Clearing videoInfo makes startShare show its failure toast until a 2 or 20012
                // event supplies a video again.
                this.playerItem = this.episodeHolder.getShareData();
                break;
            case 20012:
                this.episodeHolder = null;
                this.videoInfo = (VideoInfo) event.getData();
                this.playerItem = this.videoInfo.getShareData();
                break;
            case 20003:
                this.videoInfo = null;
                this.episodeHolder = null;
                this.playerItem = null;
                ShareSessionManager.getInstance().setCircleVideoUrls((ArrayList) null);
                ShareSessionManager.getInstance().setScreenShotInfos((ArrayList) null);
                final Boolean dropSession = (Boolean) event.getData();
                // The episode list is dropped only when the data is Boolean true; null or false
                // keeps it.
                if (dropSession != null && dropSession) {
                    this.playerSession = null;
                    break;
                }
                break;
            case 20001:
                ShareSessionManager.getInstance().removeListener(this);
                break;
            case 31008:
                // True makes sharing ready but not yet open and slides the panel in; false only
                // clears shareEnabled and leaves the other flags as they were.
                this.shareEnabled = (Boolean) event.getData();
                if (this.shareEnabled) {
                    this.shareReady = true;
                    this.shareOpen = false;
                    this.updatePanelVisibility(null);
                    break;
                }
                break;
            case 31009:
                if (this.shareEnabled) {
                    this.shareOpen = true;
                    if (this.pendingShareRequest != null) {
                        // The spinner is hidden before the stored click is replayed, which now
                        // shares at once.
                        setLoadingState(false);
                        this.startShare(this.pendingShareRequest);
                        break;
                    }
                    break;
                }
                break;
            case 31010:
                if (this.shareEnabled) {
                    this.shareOpen = false;
                    // Hides the spinner but keeps any pending request, so a later 31009 still
                    // replays it.
                    setLoadingState(false);
                    break;
                }
                break;
            case 10065:
                this.resetShareState();
                break;
        }
        // Every event, handled or not, goes on to the delegate when one is set.
        if (this.controllerDelegate != null) {
            this.controllerDelegate.onEvent(event);
        }
    }

    private void updatePanelVisibility(final PlayerControllerController.ShowType showType) {
        // && binds tighter than ||, so this reads (showType is Video_Cut_Share_Panel) or
        // shareReady. Example: null showType, shareReady false and a visible panel take the hide
        // branch; shareReady true shows the panel whatever the show type.
        if (showType != null && showType == PlayerControllerController.ShowType.Video_Cut_Share_Panel || this.shareReady) {
            this.showPanel();
        }
        else if (this.panelView != null && !this.shareReady && this.panelView.getVisibility() != View.GONE) {
            this.hidePanel();
        }
    }

    /**
     * True swaps the share button for the spinner and starts it; false swaps them back and stops
     * it.
     */
    private void setLoadingState(final boolean loading) {
        if (loading) {
            this.shareLayout.setVisibility(View.GONE);
            this.shareLayoutLoading.setVisibility(View.VISIBLE);
            this.startLoadingAnimation(this.loadingImage);
        }
        else {
            this.shareLayoutLoading.setVisibility(View.GONE);
            this.shareLayout.setVisibility(View.VISIBLE);
            this.stopLoadingAnimation(this.loadingImage);
        }
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.share_layout:
                // Each click replaces any earlier pending request. When sharing is not open, the
                // spinner stays until 31009, 31010 or a login cancel.
                this.pendingShareRequest = new ShareIcon(201, 0, "");
                if (this.shareOpen) {
                    this.startShare(this.pendingShareRequest);
                    break;
                }
                setLoadingState(true);
                break;
        }
    }

    private void startShare(final ShareIcon shareIcon) {
        // With no video the toast shows and the pending request stays in place for a later retry.
        if (this.videoInfo == null) {
            ToastUtils.showShort("\u5206\u4eab\u5931\u8d25");
        }
        else if (LoginManager.getInstance().isLoggedIn()) {
            this.shareWithRequest(shareIcon);
        }
        else {
            // Set before login starts so that only a login this plugin asked for resumes the
            // share.
            this.waitingLogin = true;
            final int id = shareIcon.getId();
            // Ids 102 and 103 use the direct login call; every other id opens the login activity.
            if (id == 102 || id == 103) {
                LoginManager.getInstance().loginWithQQ(this.getActivity(), LoginSource.CIRCLE, false);
            }
            else {
                LoginManager.getInstance().startLoginActivity(this.getActivity(), LoginSource.CIRCLE);
            }
        }
    }

    private void shareWithRequest(final ShareIcon shareIcon) {
        // Circle video URLs are set only when 31006 has supplied shot data. The listener is added
        // on every call and removed by 20001 or after success.
        final ShareData buildShareData = this.buildShareData();
        final ShareUIData shareUIData = new ShareUIData(ShareUIData.UIType.ActivityEdit, true, true, true);
        if (this.shotVideoData != null) {
            final CircleShortVideoUrl e = new CircleShortVideoUrl();
            e.vid = this.shotVideoData.getVid();
            e.h5Url = this.shotVideoData.getH5Url();
            e.time = this.shotVideoData.getTime();
            e.imageUrl = this.shotVideoData.getImageUrl();
            e.playUrl = this.shotVideoData.getPlayUrl();
            e.description = this.shotVideoData.getDescription();
            final ArrayList<CircleShortVideoUrl> list = new ArrayList<CircleShortVideoUrl>();
            list.add(e);
            // Only one circle video URL is built, from the current shot data.
            ShareSessionManager.getInstance().setCircleVideoUrls(list);
        }
        ShareSessionManager.getInstance().setScreenShotInfos(this.screenShots);
        ShareSessionManager.getInstance().addListener((ShareListener) this);
        // The icon id is passed on as the share type.
        ShareSessionManager.getInstance().share(this.getActivity(), shareIcon.getId(), buildShareData, shareUIData);
        // Cleared only after the request is handed to ShareSessionManager.
        this.pendingShareRequest = null;
    }

    private ShareData buildShareData() {
        // Falls back to the video's share info first, then the action card's; with neither it
        // returns null.
        if (this.playerItem == null) {
            if (this.videoInfo != null) {
                this.playerItem = this.videoInfo.getShareData();
            }
            else if (this.episodeHolder != null) {
                this.playerItem = this.episodeHolder.getShareData();
            }
            if (this.playerItem == null) {
                return null;
            }
        }
        final String title = this.playerItem.getTitle();
        String text = title;
        // An empty or null title is replaced by the video's poster URL as the share text.
        if (TextUtils.isEmpty(title)) {
            text = this.videoInfo.getPosterUrl();
        }
        String h5Url;
        // Both the H5 URL and the image URL stay empty strings unless 31006 has supplied shot
        // data.
        final String emptyUrl = h5Url = "";
        if (this.shotVideoData != null) {
            h5Url = this.shotVideoData.getH5Url();
        }
        String imageUrl = emptyUrl;
        if (this.shotVideoData != null) {
            imageUrl = this.shotVideoData.getImageUrl();
        }
        int payStatus;
        // Pay status defaults to 0 when the video has no video item.
        if (this.videoInfo.getVideoItem() != null) {
            payStatus = this.videoInfo.getVideoItem().payStatus;
        }
        else {
            payStatus = 0;
        }
        // The last argument is the negation of isNeedFetch.
        final ShareData shareData = new ShareData(text, "", "", imageUrl, h5Url, this.videoInfo.getVid(), this.videoInfo.getTitle(), payStatus, !this.videoInfo.isNeedFetch());
        if (this.videoInfo != null && this.videoInfo.getVideoItem() != null) {
            shareData.setExtraData(this.videoInfo.getVideoItem().horizontalPosterImgUrl);
        }
        shareData.setSubtitle(this.playerItem.getSubtitle());
        shareData.setPendingShare(true);
        shareData.setMiniTitle(this.videoInfo.getShareTitle());
        return shareData;
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onSwipeEnd() {
    }

    /**
     * Dispatches 10005, the same code onUIEvent handles by resetting the share state.
     */
    @Override
    public void onTap() {
        if (this.mEventProxy != null) {
            this.mEventProxy.dispatchEvent(Event.create(10005));
        }
    }

    /**
     * Type 1 is Animation.RELATIVE_TO_SELF, so the show slides up from one panel height below, and
     * the hide slides down by one panel height. Only the show keeps its end state; the hide relies
     * on onAnimationEnd to set GONE.
     */
    public void initAnimations() {
        (this.showAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f)).setDuration(300L);
        this.showAnimation.setFillAfter(true);
        this.showAnimation.setAnimationListener((Animation.AnimationListener) this);
        (this.hideAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f)).setDuration(300L);
        this.hideAnimation.setAnimationListener((Animation.AnimationListener) this);
    }

    private void showPanel() {
        // Only a GONE panel slides in; an already visible one is just kept VISIBLE without
        // animating or changing panelShowing.
        if (this.panelView.getVisibility() == View.GONE) {
            this.panelShowing = true;
            if (this.showAnimation != null) {
                this.showAnimation.reset();
                if (this.panelView != null) {
                    this.panelView.setVisibility(View.VISIBLE);
                    this.panelView.startAnimation((Animation)this.showAnimation);
                }
            }
        }
        else {
            this.panelView.setVisibility(View.VISIBLE);
        }
    }

    private void hidePanel() {
        // Visibility is left unchanged here; onAnimationEnd sets GONE once the slide-out finishes.
        if (this.panelView.getVisibility() != View.GONE) {
            this.panelShowing = false;
            if (this.hideAnimation != null) {
                this.hideAnimation.reset();
                if (this.panelView != null) {
                    this.panelView.startAnimation((Animation)this.hideAnimation);
                }
            }
        }
    }

    public void onAnimationEnd(final Animation animation) {
        // Both animations share this callback, so panelShowing decides whether the panel ends
        // GONE; clearing the animation drops the show's kept end transform.
        if (!this.panelShowing) {
            this.panelView.setVisibility(View.GONE);
        }
        this.panelView.clearAnimation();
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
    }

    private void loadLoadingAnimation() {
        this.loadingAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.loading_item);
        // A linear interpolator keeps the loading animation at a constant rate.
        this.loadingAnimation.setInterpolator(new LinearInterpolator());
    }

    private void startLoadingAnimation(final View view) {
        view.startAnimation(this.loadingAnimation);
    }

    private void stopLoadingAnimation(final View view) {
        view.clearAnimation();
        // Stops both the classic view animation and any property animation on the view.
        if (view.animate() != null) {
            view.animate().cancel();
        }
    }

    @Override
    public void onShareSuccess(final int shareType, final ShareData shareData, final ShareUIData shareUIData) {
        // ShareCompleteTask resets the state only if sharing is still ready, and it always
        // unregisters this listener.
        this.mainHandler.post(new ShareCompleteTask(this));
    }

    @Override
    public void onShareFailed(final int errorCode, final int shareType, final ShareData shareData, final ShareUIData shareUIData) {
        // Dropping the request keeps a later 31009 or login from replaying a share that already
        // ended; the listener stays registered.
        this.pendingShareRequest = null;
    }

    @Override
    public void onShareCanceled(final int shareType, final ShareData shareData, final ShareUIData shareUIData) {
        this.pendingShareRequest = null;
    }

    @Override
    public void onAuthenticationFailed(final int errorCode, final int shareType, final ShareData shareData, final ShareUIData shareUIData) {
        this.pendingShareRequest = null;
    }

    @Override
    public void onLoginCanceled(final int shareType, final ShareData shareData, final ShareUIData shareUIData) {
    }

    @Override
    public void onLoginFailed(final int errorCode, final int shareType, final ShareData shareData, final ShareUIData shareUIData) {
    }

    @Override
    public void onLoginFinish(final boolean success, final int loginType, final int errCode, final String errInfo) {
        // Only a successful login with error code 0 resumes the share or clears waitingLogin; a
        // failed login leaves waitingLogin set.
        if (success && errCode == 0) {
            if (this.waitingLogin && this.pendingShareRequest != null) {
                this.startShare(this.pendingShareRequest);
            }
            this.waitingLogin = false;
        }
    }

    @Override
    public void onLogoutFinish(final boolean success, final int loginType, final int errCode) {
        this.waitingLogin = false;
    }

    @Override
    public void onLoginCancel(final boolean success, final int loginType) {
        this.waitingLogin = false;
        // A cancelled login also restores the share button in place of the spinner.
        this.setLoadingState(false);
    }

    /**
     * Requires mEventProxy to be non-null, since both dispatches use it without a check;
     * ShareCompleteTask checks it before calling.
     */
    final void resetShareState() {
        this.mEventProxy.dispatchEvent(Event.create(31005));
        this.mEventProxy.dispatchEvent(Event.create(30504));
    }
}

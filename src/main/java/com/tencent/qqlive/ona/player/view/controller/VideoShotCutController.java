/*
 * Drives the full-screen player's title bar and the shot-cut overlay (cut bar, recording progress,
 * screenshot preview) from player event codes. onUIEvent updates a set of mode flags (cut, loop,
 * recording, landscape lock, bullet enabled, title ready). It then shows, hides or animates the
 * title view, the cut bar, the progress view and the preview, and forwards every event to two
 * child controllers. Title slide-in and slide-out share one animation listener, and its end
 * callback reads the flags to choose the title's final visibility. Title-view callbacks, the
 * bullet switch and DLNA state changes become dispatched events or a recheck of title item 2.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.dlna.DlnaDeviceSearchModel;
import com.tencent.qqlive.dlna.DlnaManager;
import com.tencent.qqlive.dlna.ProjectionListener;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.ActionViewController;
import com.tencent.qqlive.ona.player.view.BulletSwitchButton;
import com.tencent.qqlive.ona.player.view.LWPlayerTitleView;
import com.tencent.qqlive.ona.player.view.PlayerControlListener;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController.ShowType;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.List;
import java.util.Map;

public class VideoShotCutController extends UIController implements Animation.AnimationListener, CompoundButton.OnCheckedChangeListener, ProjectionListener, PlayerControlListener {
    public static final String TAG = VideoShotCutController.class.getSimpleName();
    /**
     * Set from event 20101; while true, title item 9 is hidden.
     */
    private boolean isLandscapeLocked = false;
    /**
     * Set by events 10031, 10032, 10034 and 10035 and reset only in initView. Once entered, cut
     * mode keeps the bars visible on hide events and changes what onPause and onRelease dispatch.
     */
    private boolean isCutMode = false;
    /**
     * Turned on by a Loop-type 10006 and by 31003, and off by other 10006 events, 31001, 31005 and
     * onPause. When a hide animation ends it takes priority over recording.
     */
    private boolean isLoopMode = false;
    private ImageView loadingIcon;
    /**
     * Default clip length in milliseconds, overridable from app config in initView; the progress
     * bar's maximum is one second less.
     */
    private int maxCutTime = 8000;
    private ProgressBar processBar;
    private View processView;
    private Animation loadingAnimation;
    /**
     * True between events 31000 and 31001/31003; if the title's hide animation ends while it is
     * set, the recording view is shown.
     */
    private boolean isRecording = false;
    private BulletSwitchButton bulletSwitch;
    /**
     * Cleared by 30404 and set again by 30406, 12 and 20003; it is one of the inputs that gate
     * title item 2.
     */
    private boolean bulletEnabled = true;
    private Animation hideAnimation;
    private Animation showAnimation;
    private String titleText;
    private LWPlayerTitleView titleView;
    private ActionViewController titleItems;
    /**
     * Becomes true when video info arrives outside cut mode, and false on 12 and 20003, so item 2
     * stays hidden between videos.
     */
    private boolean titleReady;
    private VideoInfo videoInfo;
    private ImageView progressBack;
    private View shotCutTitleBar;
    private AnimationSet progressBackAnimation;
    /**
     * Package-private together with screenShotTips and okButton because ScreenShotLayoutTask reads
     * and lays them out.
     */
    TXImageView shotImage;
    View screenShotTips;
    private TextView picNumText;
    private TextView processNumText;
    TextView okButton;
    private TextView cancelButton;
    /**
     * The show and hide animations share one listener, and this flag tells onAnimationEnd which
     * one finished. The hide animation sets it, and showView clears it when it animates.
     */
    private boolean isHideAnimating = false;
    private PlayerTipsController unicomController;
    private VipButtonController openVipController;

    public VideoShotCutController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int layoutResID) {
        super(context, playerInfo, eventProxy, layoutResID);
    }

    @Override
    public void initView(int playerContainer, View rootView) {
        // The container id passed in is the title view's own id, and the bullet switch and the
        // child controllers' views are looked up inside it.
        titleView = (LWPlayerTitleView) rootView.findViewById(playerContainer);
        titleItems = titleView.getTitleState();

        bulletSwitch = (BulletSwitchButton) titleView.findViewById(R.id.bullet);
        this.bulletSwitch.setOnCheckedChangeListener(this);
        this.bulletSwitch.setVisibility(View.GONE);
        titleView.setTitleViewListener(this);
        this.isCutMode = false;
        this.shotCutTitleBar = rootView.findViewById(R.id.video_shot_cut_title_bar);
        this.shotImage = (TXImageView) rootView.findViewById(R.id.shot_img);
        this.okButton = (TextView) rootView.findViewById(R.id.video_shot_cut_ok_btn);
        // The OK button starts dim (alpha 50 of 255), hidden and unclickable; event 31009 or a
        // non-empty screenshot list makes it clickable, and 31009 in cut mode also turns it white.
        this.okButton.setTextColor(Color.argb(50, 255, 255, 255));
        this.okButton.setVisibility(View.GONE);
        this.cancelButton = (TextView) rootView.findViewById(R.id.video_shot_cut_cancel_btn);
        this.picNumText = (TextView) rootView.findViewById(R.id.screen_shot_pic_num);
        this.screenShotTips = rootView.findViewById(R.id.player_screen_shot_tips_view);
        this.loadingIcon = (ImageView) rootView.findViewById(R.id.video_shot_cut_loading);
        this.okButton.setClickable(false);

        // Both child controllers receive every event at the end of onUIEvent, so initView must run
        // before the first event arrives.
        unicomController = new PlayerTipsController(getContext(), mPlayerInfo, mEventProxy, R.id.unicom_icon);
        openVipController = new VipButtonController(getContext(), mPlayerInfo, mEventProxy, R.id.open_vip, ShowType.Large);

        unicomController.initView(R.id.unicom_icon, titleView);
        openVipController.initView(R.id.open_vip, titleView);
        this.progressBack = (ImageView) rootView.findViewById(R.id.progress_back);
        this.processView = rootView.findViewById(R.id.video_shot_cut_process);
        this.maxCutTime = AppConfig.getConfig("mini_video_shot_cut_time", this.maxCutTime);
        this.processBar = (ProgressBar) rootView.findViewById(R.id.video_shot_cut_process_bar);
        // Progress values from event 31011 use this scale: with the default 8000 ms the bar runs
        // from 0 to 7000.
        this.processBar.setMax(maxCutTime - 1000);
        this.processNumText = (TextView) rootView.findViewById(R.id.video_process_num);

        // Registering lets DLNA state changes re-evaluate title item 2 through onDlnaStateChanged.
        DlnaDeviceSearchModel.getInstance().addListener(this);
        initAnimations();
    }

    @Override
    public void onUIEvent(Event e) {
        switch (e.getCode()) {
            case 0:
            case 1:
                bulletSwitch.setVisibility(View.GONE);
                break;
            // Both codes carry a VideoInfo. In cut mode only the two bars are re-shown, and the
            // title text and labels are left untouched until cut mode ends.
            case 2:
            case 20012:
                this.videoInfo = (VideoInfo) e.getData();
                if (isCutMode) {
                    titleView.setVisibility(View.VISIBLE);
                    shotCutTitleBar.setVisibility(View.VISIBLE);
                } else {
                    if (videoInfo != null) {
                        titleReady = true;
                        updateBulletButton();
                        // The title text is taken from getPosterUrl, with null mapped to an empty
                        // string.
                        titleText = videoInfo.getPosterUrl() == null ? "" : videoInfo.getPosterUrl();
                        AppLog.verbose("jdoe", "update/loading->titleText = " + titleText);
                        // With no title, the video name from the download record is used if that
                        // record's state is 3; it is also written back into videoInfo, so later
                        // events find it there.
                        if (TextUtils.isEmpty(titleText)) {
                            IDownloadRecord downloadRecord = DownloadModel.getInstance().getRecord(videoInfo.getVid());
                            if (downloadRecord != null && downloadRecord.getCurrState() == 3) {
                                videoInfo.setPosterUrl(downloadRecord.getVideoName());
                                titleText = downloadRecord.getVideoName();
                            }
                        }

                        // Label keys 5 and 6 go to title slots 8 and 7. When filtering leaves
                        // nothing, both slots are hidden, and when the video has no labels at all
                        // the slots keep their previous state.
                        if (videoInfo.getTitleMarkLabels() != null) {
                            Map<Integer, MarkLabel> bottomLabs = MarkLabelView.filterBottomLabels(videoInfo.getTitleMarkLabels());
                            if (bottomLabs != null && !bottomLabs.isEmpty()) {
                                MarkLabelView.loadCenteredImageLabel(bottomLabs.get(Integer.valueOf(5)), (TXImageView) titleItems.getViewAt(8));
                                MarkLabelView.bindPlainTextLabel(bottomLabs.get(Integer.valueOf(6)), (TextView) titleItems.getViewAt(7));
                            } else {
                                titleItems.setVisibilityAt(8, View.GONE);
                                titleItems.setVisibilityAt(7, View.GONE);
                            }
                        }
                        // A hidden title gets its text later, when a Large or Error show event
                        // runs the setTitle below.
                        if (titleView.getVisibility() == View.VISIBLE) {
                            titleView.setTitle(titleText);
                        }
                    }
                }
                if (bulletSwitch != null) {
                    // The switch shows only for a video with danmaku enabled, while the network is
                    // up and when not casting or casting with session type 2. For example, casting
                    // with session type 1 hides it. This check also runs in cut mode.
                    if (!(videoInfo != null && videoInfo.isDmEnabled() && ((!mPlayerInfo.isDlnaCasting() || (mPlayerInfo.isDlnaCasting() && DlnaManager.getInstance().getSessionType() == 2)) && NetworkUtils.isNetworkAvailable()))) {
                        bulletSwitch.setVisibility(View.GONE);
                        break;
                    }
                    AppLog.verbose(TAG, "UPDATE_VIDEO title visiable = " + (titleView.getVisibility() == View.VISIBLE));
                    bulletSwitch.setVisibility(View.VISIBLE);
                    MTAReport.reportUserEvent("video_jce_bullet_show", "videoinfo", videoInfo.toString());
                }
                break;
            // Clearing titleReady hides item 2 regardless of bulletEnabled, which is reset here
            // for the next video.
            case 12:
                titleReady = false;
                bulletEnabled = true;
                updateBulletButton();
                break;
            case 10006:
                if (e.getType() == Event.Type.Loop) {
                    isLoopMode = true;
                    // The title is hidden first so that showView takes its animated branch and
                    // slides the cut bar in; showView then makes the title visible again.
                    if (shotCutTitleBar.getVisibility() == View.GONE) {
                        titleView.setVisibility(View.GONE);
                        showView(shotCutTitleBar);
                    }
                } else {
                    isLoopMode = false;
                    ShowType showType = (ShowType) e.getData();

                    // Large always brings the title back, and Error does so only when the title is
                    // not disabled, also hiding the bullet switch. Every other show type hides the
                    // title at once, without animation.
                    if (showType == ShowType.Large || (showType == ShowType.Error && !mPlayerInfo.isTitleDisabled())) {
                        if (showType == ShowType.Error) {
                            this.bulletSwitch.setVisibility(View.GONE);
                        }
                        if (!isCutMode) {
                            updateBulletButton();
                            if (titleView.getVisibility() != View.VISIBLE) {
                                showView(titleView);
                            }
                            titleView.setTitle(this.titleText);
                        } else {
                            titleView.setVisibility(View.VISIBLE);
                            shotCutTitleBar.setVisibility(View.VISIBLE);
                        }
                    } else if (titleView.getVisibility() != View.GONE) {
                        titleView.setVisibility(View.GONE);
                    }
                }

                // Runs after either branch for every 10006 event; a null mPlayerInfo counts as not
                // casting.
                if (mPlayerInfo == null || !mPlayerInfo.isDlnaCasting()) {
                    titleView.setFrameVisible(true);
                    break;
                } else {
                    titleView.setFrameVisible(false);
                    break;
                }
            case 10007:
                // Checked in priority order: cut mode, pinned cut bar, pinned title, and only then
                // the title is hidden. It is hidden at once if already gone or disabled, and
                // otherwise animated out.
                if (isCutMode) {
                    AppLog.verbose(TAG, "CONTROLLER_HIDE fromVideoCut");
                    titleView.setVisibility(View.VISIBLE);
                    shotCutTitleBar.setVisibility(View.VISIBLE);
                } else if (mPlayerInfo != null && mPlayerInfo.isCutBarPinned()) {
                    titleView.setVisibility(View.VISIBLE);
                    shotCutTitleBar.setVisibility(View.VISIBLE);
                } else if (mPlayerInfo != null && mPlayerInfo.isTitlePinned()) {
                    titleView.setVisibility(View.VISIBLE);
                    shotCutTitleBar.setVisibility(View.GONE);
                } else {
                    if (titleView.getVisibility() == View.GONE || mPlayerInfo.isTitleDisabled()) {
                        titleView.setVisibility(View.GONE);
                    } else {
                        hideTitleWithAnimation();
                    }
                }
                break;
            case 20003:
                // Resets the text, labels and switch so that no trace of the previous video
                // remains; titleReady false keeps item 2 hidden until new video info arrives.
                this.titleText = "";
                this.titleItems.setVisibilityAt(8, View.GONE);
                this.titleItems.setVisibilityAt(7, View.GONE);
                titleView.setTitle(this.titleText);
                bulletEnabled = true;
                titleReady = false;
                this.bulletSwitch.setVisibility(View.GONE);
                updateBulletButton();
                break;
            case 20101:
                // Event data must be a Boolean.
                this.isLandscapeLocked = ((Boolean) e.getData()).booleanValue();
                if (this.isLandscapeLocked) {
                    this.titleItems.setVisibilityAt(9, View.GONE);
                    break;
                }
                this.titleItems.setVisibilityAt(9, View.VISIBLE);
                break;
            case 30102:
                // When the data is true, the listener is detached before setChecked, so the change
                // does not dispatch 30100/30101 back. It is reattached afterwards in both cases,
                // and null data counts as false.
                boolean fromAction = e.getData() != null ? ((Boolean) e.getData()).booleanValue() : false;
                if (fromAction) {
                    this.bulletSwitch.setOnCheckedChangeListener(null);
                }
                this.bulletSwitch.setChecked(true);
                this.bulletSwitch.setOnCheckedChangeListener(this);
                break;
            case 30103:
                fromAction = e.getData() != null ? ((Boolean) e.getData()).booleanValue() : false;
                if (fromAction) {
                    this.bulletSwitch.setOnCheckedChangeListener(null);
                }
                this.bulletSwitch.setChecked(false);
                this.bulletSwitch.setOnCheckedChangeListener(this);
                break;
            case 30104:
                // Item 3 appears only when not casting and while the network is up. A failing
                // report is swallowed so that it cannot stop the item from showing.
                if (!mPlayerInfo.isDlnaCasting() && NetworkUtils.isNetworkAvailable()) {
                    if (videoInfo != null) {
                        try {
                            MTAReport.reportUserEvent("video_jce_bullet_show", "videoinfo", videoInfo.toString());
                        } catch (Throwable th2) {
                        }
                    }
                    boolean titleVisible;
                    String str = TAG;
                    StringBuilder append = new StringBuilder().append("BULLET_INIT title visiable = ");
                    if (this.titleView.getVisibility() == View.VISIBLE) {
                        titleVisible = true;
                    } else {
                        titleVisible = false;
                    }
                    AppLog.verbose(str, append.append(titleVisible).toString());
                    this.titleItems.setVisibilityAt(3, View.VISIBLE);
                    break;
                }
                break;
            case 30106:
                this.titleItems.setVisibilityAt(3, View.GONE);
                break;
            case 30404:
                this.bulletEnabled = false;
                updateBulletButton();
                break;
            case 30406:
                this.bulletEnabled = true;
                updateBulletButton();
                break;
            case 30408:
                // Item 2 is re-evaluated, and item 3 is hidden in any case.
                updateBulletButton();
                this.titleItems.setVisibilityAt(3, View.GONE);
                break;

            case 30503:
                List<SingleScreenShotInfo> shots = (List<SingleScreenShotInfo>) e.getData();

                showScreenShots(shots);
                break;

            case 10031:
            case 10032:
            case 10035:
                this.isCutMode = true;
                // The OK button here is looked up by the same id as okButton. It is made visible,
                // then hidden again only for 10031, so 10032 and 10035 leave it showing.
                this.shotCutTitleBar.findViewById(R.id.video_shot_cut_ok_btn).setVisibility(View.VISIBLE);
                if (shotCutTitleBar.getVisibility() != View.VISIBLE) {
                    titleView.setVisibility(View.GONE);
                    showView(shotCutTitleBar);
                }
                if (e.getCode() == 10031) {
                    okButton.setVisibility(View.GONE);
                }
                break;

            case 10034:
                isCutMode = true;
                okButton.setVisibility(View.GONE);
                if (shotCutTitleBar.getVisibility() != View.VISIBLE) {
                    // Because the title is made visible first, showView takes its immediate
                    // branch, and the cut bar appears without the slide animation.
                    titleView.setVisibility(View.VISIBLE);
                    showView(shotCutTitleBar);
                }
                break;
            case 31000: {
                isRecording = true;
                // If the title is visible it is animated out, and onAnimationEnd then shows the
                // recording view, unless loop mode is set. Cancel stays disabled until recording
                // stops.
                if (titleView.getVisibility() != View.GONE) {
                    hideTitleWithAnimation();
                } else {
                    showRecordingView();
                }
                cancelButton.setClickable(false);
                break;
            }
            case 31001: {
                stopProgressBackAnimation();
                processView.setVisibility(View.GONE);
                isRecording = false;
                isLoopMode = false;
                cancelButton.setClickable(true);
                break;
            }
            case 31003: {

                // Both bars are hidden outright, not animated, and cancel is enabled again.
                isLoopMode = true;
                isRecording = false;
                stopProgressBackAnimation();
                processView.setVisibility(View.GONE);
                shotCutTitleBar.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                cancelButton.setClickable(true);

                break;
            }
            case 31005: {
                isLoopMode = false;
                // In cut mode the bars are left as they are; otherwise both are hidden and the
                // title is slid back in through showView's animated branch.
                if (isCutMode) {
                    break;
                }
                shotCutTitleBar.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                showView(titleView);
                break;
            }
            case 31006: {
                okButton.setVisibility(View.GONE);
                break;
            }
            case 31008: {
                // OK becomes unclickable even outside cut mode. In cut mode the tips view shrinks
                // to the cancel button's size with a background, and the loading spinner starts.
                okButton.setClickable(false);
                if (isCutMode) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.screenShotTips.getLayoutParams();
                    layoutParams.width = this.cancelButton.getWidth();
                    layoutParams.height = this.cancelButton.getHeight();
                    this.screenShotTips.setLayoutParams(layoutParams);
                    screenShotTips.setBackgroundResource(R.drawable.btn_ticket_play_small);
                    okButton.setVisibility(View.GONE);
                    showLoadingAnimation();
                }
                break;
            }
            case 31009: {
                // Both bars return in any mode; only in cut mode does the spinner stop and OK show
                // in white with the cancel button's padding.
                okButton.setClickable(true);
                this.titleView.setVisibility(View.VISIBLE);
                this.shotCutTitleBar.setVisibility(View.VISIBLE);
                if (isCutMode) {
                    hideLoadingAnimation();
                    this.okButton.setVisibility(View.VISIBLE);
                    this.okButton.setTextColor(Color.parseColor("#FFFFFF"));
                    okButton.setPadding(cancelButton.getPaddingLeft(), cancelButton.getPaddingTop(), cancelButton.getPaddingRight(), cancelButton.getPaddingBottom());
                }
                break;
            }
            case 31010: {
                shotCutTitleBar.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                hideLoadingAnimation();
                screenShotTips.setBackgroundResource(0);
                okButton.setVisibility(View.GONE);
                break;
            }
            case 31011: {
                // A null progress is treated as 0.
                Integer progress = (Integer) e.getData();

                updateProgress(progress == null ? 0 : progress.intValue());
                break;
            }
        }
        // Runs after the switch for every event code.
        unicomController.onEvent(e);
        openVipController.onEvent(e);
    }

    private void initAnimations() {
        // Type 1 is Animation.RELATIVE_TO_SELF, so the show animation slides in from one
        // own-height above (Y -1.0 to 0) over 300 ms, and the hide animation reverses it.
        // fillAfter keeps the end position until onAnimationEnd clears it.
        this.showAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
        this.showAnimation.setDuration(300);
        this.showAnimation.setFillAfter(true);
        this.hideAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
        this.hideAnimation.setDuration(300);
        this.hideAnimation.setFillAfter(true);

        // A blink from full to 10% alpha over 500 ms, repeated indefinitely (-1 is INFINITE),
        // after a 500 ms delay; it marks the recording progress.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(-1);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setStartOffset(500);
        progressBackAnimation = new AnimationSet(true);
        progressBackAnimation.addAnimation(alphaAnimation);
        loadingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_item);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the spinner's rotation speed constant.
        loadingAnimation.setInterpolator(lin);
    }

    private void showLoadingAnimation() {
        // Clearing and resetting first makes each call restart the spinner from the beginning,
        // even if it was already running.
        loadingIcon.clearAnimation();
        loadingIcon.animate().cancel();
        loadingAnimation.reset();
        loadingIcon.setAnimation(loadingAnimation);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingAnimation.startNow();
    }

    private void hideLoadingAnimation() {
        loadingIcon.clearAnimation();
        loadingIcon.animate().cancel();
        loadingIcon.setVisibility(View.GONE);
    }

    private void showView(View view) {
        // If the title is already visible, the view is just shown without animation. Callers hide
        // the title first when they want the slide-in.
        if (this.titleView.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        // Clearing the flag stops onAnimationEnd from applying the hide-end rules when this show
        // animation finishes.
        isHideAnimating = false;
        this.titleView.setVisibility(View.VISIBLE);
        view.clearAnimation();
        view.animate().cancel();
        this.showAnimation.reset();
        this.showAnimation.setAnimationListener(this);
        view.setAnimation(this.showAnimation);
        view.setVisibility(View.VISIBLE);
        this.showAnimation.startNow();
    }

    private void hideTitleWithAnimation() {
        // The title is not set to GONE here: onAnimationEnd decides its final visibility. If the
        // title is already gone, no animation starts and no end callback fires.
        if (this.titleView.getVisibility() != View.GONE) {
            isHideAnimating = true;
            this.titleView.clearAnimation();
            this.titleView.animate().cancel();
            this.hideAnimation.reset();
            this.hideAnimation.setAnimationListener(this);
            this.titleView.setAnimation(this.hideAnimation);
            this.hideAnimation.startNow();
        }
    }

    public void startProgressBackAnimation() {
        progressBack.setAnimation(progressBackAnimation);
        progressBack.startAnimation(progressBackAnimation);
    }

    public void stopProgressBackAnimation() {
        progressBack.clearAnimation();
        progressBack.animate().cancel();
    }

    public void showRecordingView() {
        // The title stays visible, the cut bar is replaced by the progress view, and the blinking
        // back image starts.
        titleView.setVisibility(View.VISIBLE);
        shotCutTitleBar.setVisibility(View.GONE);
        processView.setVisibility(View.VISIBLE);
        startProgressBackAnimation();
    }

    private void updateProgress(int progress) {
        processBar.setProgress(progress);
        // The label is set to a fixed string rather than the numeric progress.
        processNumText.setText("录制中");
    }

    private void showScreenShots(List<SingleScreenShotInfo> shots) {
        // An empty or null list clears the preview and disables OK.
        if (CommonUtils.isEmpty(shots)) {
            screenShotTips.setBackgroundResource(0);
            okButton.setClickable(false);
            shotImage.setVisibility(View.GONE);
        } else {
            // With exactly one shot, OK turns white but stays hidden here; ScreenShotLayoutTask
            // makes it visible once it has been positioned.
            if (shots.size() == 1) {
                screenShotTips.setBackgroundResource(R.drawable.screenshot_finish_bg);
                okButton.setTextColor(Color.parseColor("#FFFFFF"));
                okButton.setVisibility(View.GONE);
            }
            okButton.setClickable(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            titleView.setLayoutParams(params);
            shotImage.setVisibility(View.VISIBLE);
            // Only the newest shot, the last in the list, is previewed, and the count text shows
            // the list size.
            String url = shots.get(shots.size() - 1).getUrl();
            shotImage.setImageUrl(CommonCircleHelper.addFilePrefix(url), 0);
            picNumText.setText(shots.size() + "");
            picNumText.setVisibility(View.VISIBLE);
            // The OK button is positioned once the screenshot image has been laid out.
            new Handler().postDelayed(new ScreenShotLayoutTask(this, shots), 200);
        }
    }

    // Title item 2 is shown only when the DLNA entry is allowed and the current video qualifies.
    private void updateBulletButton() {
        // Any one of these conditions hides item 2. For example, a video of type 2 with an empty
        // data tag still qualifies, while a type 2 video with a non-empty tag hides it.
        if (!DlnaManager.getInstance().shouldShowEntry() || !titleReady || !bulletEnabled || videoInfo == null || videoInfo.getVipOnly()
                || mPlayerInfo == null || mPlayerInfo.getUIType() == UIType.HotSpot

                || mPlayerInfo.isDlnaCasting()
                || !(videoInfo.getType() == 1 || TextUtils.isEmpty(videoInfo.getDataTag()))
                || mPlayerInfo.isTitlePinned()) {
            titleItems.setVisibilityAt(2, View.GONE);
        } else {
            titleItems.setVisibilityAt(2, View.VISIBLE);
        }
    }

    @Override
    public void onShowControls() {
        if (mEventProxy != null) {
            // Also called from onPause and onRelease in cut mode after their own event.
            mEventProxy.dispatchEvent(Event.create(10004));
        }
    }

    @Override
    public void onHideControls() {
        // The analytics report is sent before 30400 is dispatched and does not depend on the event
        // proxy.
        MTAReport.reportUserEvent("dlna_large_cast", "operation", DlnaManager.getInstance().canCast() ? "cast" : "list", "cast_type", DlnaManager.getInstance().getSessionType() + "");
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(30400));
        }
    }

    @Override
    public void onPlay() {
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10102));
        }
        MTAReport.reportUserEvent("video_jce_video_full_more_click");
    }

    @Override
    public void onPause() {
        // In cut mode 31005 is dispatched, followed by 10004. Otherwise loop mode is cleared both
        // here and in the player info and both bars are hidden, and then 31005 is dispatched.
        if (isCutMode) {
            mEventProxy.dispatchEvent(Event.create(31005));
            onShowControls();
        } else {
            isLoopMode = false;
            shotCutTitleBar.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            if (mPlayerInfo != null) {
                mPlayerInfo.setLoopMode(false);
            }
            mEventProxy.dispatchEvent(Event.create(31005));
        }
    }

    @Override
    public void onRelease() {
        // Only acts in cut mode: 31004 followed by 10004.
        if (isCutMode && mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(31004));
            onShowControls();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            if (this.mEventProxy != null) {
                this.mEventProxy.dispatchEvent(Event.create(30100));
            }
        } else if (this.mEventProxy != null) {
            this.mEventProxy.dispatchEvent(Event.create(30101));
        }
        // The reported state is the negation of the new checked state, that is, the state before
        // the click.
        MTAReport.reportUserEvent("video_jce_bullet_switch_click", "state", String.valueOf(!isChecked));
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end of a hide animation changes visibility, in this priority: loop mode shows
        // both bars, recording shows the recording view, a pinned title stays visible, and
        // otherwise the title is hidden.
        if (isHideAnimating) {
            if (isLoopMode) {
                titleView.setVisibility(View.VISIBLE);
                shotCutTitleBar.setVisibility(View.VISIBLE);
            } else if (isRecording) {
                showRecordingView();
            } else if (mPlayerInfo != null && mPlayerInfo.isTitlePinned()) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        // Clearing both views drops the filled-after transform, so the views return to their
        // laid-out positions.
        this.titleView.clearAnimation();
        shotCutTitleBar.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onDlnaStateChanged() {
        // DLNA entry and casting state are inputs to item 2's visibility, so a state change
        // re-evaluates it.
        updateBulletButton();
    }
}

/*
 * Shows a resident overlay on the player for buffering (progress view, speed text, resume-position
 * text) and for error pages with up to two buttons, all driven by UI events. initView must run
 * first: it inflates the stub and binds every view, which later methods use without checks.
 * onUIEvent sends events to showLoadingWithPosition, refreshLoading, showError or resetTips, and
 * these end in switchState or resetTips, which keep the current State in step with the visible
 * layout and the container. Button clicks send events back through the event proxy, with the code
 * chosen from the current State.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.ResidentTipsInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.views.LoadingView;
import com.tencent.tvoem.R;

/**
 * 播放器常驻提示页<br>
 * 1.buffer状态提示<br>
 * 2.播放出错，网络出错等各种错误提示
 */
public class PlayerResidentTipsController extends UIController implements View.OnClickListener {
    /**
     * The page the overlay is showing; switchState and resetTips keep it matching the visible
     * layout, and onClick uses it to pick the event sent by the error button.
     */
    public enum State {
        Nothing, Loading, Error, IPForb, CopyRight, NetWork_Error, Upload_Video;
    }


    /**
     * Static, so one setStarProgressEnabled call affects every instance; it is read only when
     * entering Loading outside HotSpot UI.
     */
    private static boolean starProgressEnabled = false;

    private ViewStub tipsViewStub;
    private View tipsContainer;
    private TextView loadingText;
    private TextView speedText;
    View loadingLayout;
    LoadingView loadingView;

    private View starProgressView;

    private View errorLayout;
    private TextView errorText;
    private TextView errorReasonText;
    private TextView errorButton;
    private TextView retryButton;

    private VideoInfo videoInfo;
    private State state;
    /**
     * Bound to the main looper, so the delayed loading task runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlayerResidentTipsController(final Context context, final PlayerInfo playerInfo,
            EventDispatcher dispatcher, int type) {
        super(context, playerInfo, dispatcher, type);
    }

    @Override
    public void initView(int layoutId, View parent) {
        // The stub is inflated right away, so the views exist for all later event handling.
        tipsViewStub = (ViewStub) parent.findViewById(layoutId);
        inflateViews(getContext());
    }

    private void inflateViews(final Context context) {
        mContext = context;
        // Starts at Nothing so the first switchState to any other state runs its visibility
        // changes.
        state = State.Nothing;
        tipsContainer = tipsViewStub.inflate();

        // tips
        loadingLayout = tipsContainer.findViewById(R.id.player_tips_loading_layout);
        speedText = (TextView) tipsContainer.findViewById(R.id.player_tips_speed_text);
        loadingText = (TextView) tipsContainer.findViewById(R.id.player_tips_loading_text);
        loadingView = (LoadingView) tipsContainer.findViewById(R.id.player_tips_progress);

        starProgressView = tipsContainer.findViewById(R.id.player_tips_star_progress);

        // error
        errorLayout = tipsContainer.findViewById(R.id.player_tips_error_layout);
        // A failure to set the error background is only logged, so the remaining views and
        // listeners are still bound.
        try {
            errorLayout.setBackgroundResource(R.drawable.player_tip_bg);
        } catch (Exception e) {
            AppLog.logException("PlayerResidentTipsController", e);
        }
        errorText = (TextView) tipsContainer.findViewById(R.id.player_tips_error);
        errorReasonText = (TextView) tipsContainer.findViewById(R.id.error_reason);
        errorButton = (TextView) tipsContainer.findViewById(R.id.player_tips_error_button);
        retryButton = (TextView) tipsContainer.findViewById(R.id.player_tips_error_retry_button);
        // Both buttons share this controller's onClick, which tells them apart by view id.
        errorButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    /**
     * While true, most reset and loading events are ignored; in this class it is only cleared, by
     * codes 31005, 31009 and 31010.
     */
    private boolean userInteracting = false;
    /**
     * Posted with a delay when loading starts in HotSpot UI on wifi, and removed again by
     * hideLoading in HotSpot UI.
     */
    private Runnable simpleLoadingTask = new ResidentTipsRunnable(this);

    /**
     * 隐藏loading页面
     */
    private void hideLoading() {
        // The delayed task is only posted in HotSpot UI, so only there is it cancelled, which
        // keeps it from running after loading has ended.
        if (mPlayerInfo != null && mPlayerInfo.getUIType() == UIType.HotSpot) {
            mainHandler.removeCallbacks(simpleLoadingTask);
        }
        loadingView.stopFrameAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 重置页面状态
     */
    private void resetTips() {
        // Hides only the layout tied to the current state; Upload_Video leaves loadingLayout as it
        // is and relies on the container being hidden below.
        switch (state) {
        case Loading:
            hideLoading();
            break;
        case Upload_Video:
            break;
        case Error:
        case IPForb:
        case CopyRight:
        case NetWork_Error:
            errorLayout.setVisibility(View.GONE);
            break;
        case Nothing:
        default:
        }
        // Back to Nothing so a later switchState to the previous page is not skipped as a repeat.
        state = State.Nothing;
        if (tipsContainer.getVisibility() != View.GONE) {
            tipsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误界面
     */
    private void showError(ResidentTipsInfo info) {
        // A null info or null state leaves the overlay untouched.
        if (info != null && info.getState() != null) {
            switch (info.getState()) {
            case CopyRight:
                errorText.setText(info.getLinkUrl());
                errorReasonText.setVisibility(View.GONE);
                errorButton.setText(info.getIconUrl());
                errorButton.setVisibility(View.VISIBLE);
                errorButton.setEnabled(true);
                if (!TextUtils.isEmpty(info.getButtonText())) {
                    retryButton.setVisibility(View.VISIBLE);
                    retryButton.setEnabled(true);
                    retryButton.setText(info.getButtonText());
                } else {
                    retryButton.setVisibility(View.GONE);
                }
                break;

            case IPForb:
                errorText.setText(info.getActionText());
                errorReasonText.setVisibility(View.GONE);
                errorButton.setEnabled(true);
                errorButton.setVisibility(View.VISIBLE);
                // IPForb always shows the first button with a fixed resource string; clicking it
                // disables it before dispatching.
                errorButton.setText(mContext.getResources().getString(R.string.ip_forbidden_here));
                if (!TextUtils.isEmpty(info.getButtonText())) {
                    retryButton.setVisibility(View.VISIBLE);
                    retryButton.setEnabled(true);
                    retryButton.setText(info.getButtonText());
                } else {
                    retryButton.setVisibility(View.GONE);
                }
                break;
            case NetWork_Error:
            case Error:
                // Splits a parenthesised reason off the title: "Play failed(1001)" gives the
                // message "Play failed" and the reason "(1001)", and anything after the ')' is
                // dropped. A '(' at index 0, or no ')' after it, leaves the whole title as the
                // message.
                String errorStr = info.getTitleText();
                String reason = "";
                if (errorStr != null && errorStr.indexOf('(') > 0
                        && errorStr.indexOf(')', errorStr.indexOf('(')) > 0) {
                    reason = errorStr.substring(errorStr.indexOf('('), errorStr.indexOf(')', errorStr.indexOf('(')) + 1);
                    errorStr = errorStr.substring(0, errorStr.indexOf('('));
                }
                errorText.setText(errorStr);
                
                if(!TextUtils.isEmpty(reason)){
                    errorReasonText.setText(reason);
                    errorReasonText.setVisibility(View.VISIBLE);
                }else{
                    errorReasonText.setVisibility(View.GONE);
                }

                // Without an icon-url the first button is hidden, so an Error or NetWork_Error
                // page can show no buttons at all.
                if (TextUtils.isEmpty(info.getIconUrl())) {
                    errorButton.setVisibility(View.GONE);
                } else {
                    errorButton.setText(info.getIconUrl());
                    errorButton.setVisibility(View.VISIBLE);
                    errorButton.setEnabled(true);
                }

                if (!TextUtils.isEmpty(info.getButtonText())) {
                    retryButton.setVisibility(View.VISIBLE);
                    retryButton.setEnabled(true);
                    retryButton.setText(info.getButtonText());
                } else {
                    retryButton.setVisibility(View.GONE);
                }
                break;
            case Loading:
            case Nothing:
            default:
            }
            // Texts are set before the switch; if the state is unchanged, switchState does
            // nothing, so only the texts change.
            switchState(info.getState());
        }
    }

    /**
     * 切换提示页状态
     */
    private void switchState(State newState) {
        // Asking for the current state is a no-op, so repeated events do not restart animations or
        // reschedule the delayed task.
        if (state != newState) {
            switch (newState) {
            case Nothing:
                break;
            case Loading:
                // HotSpot on wifi: the loading children are hidden and loadingLayout is not made
                // visible here; only simpleLoadingTask is scheduled after the configured delay,
                // with 600 ms passed as the default.
                if (mPlayerInfo != null && mPlayerInfo.getUIType() == UIType.HotSpot
                        && NetworkUtils.isWifi()) {
                    int interval = AppConfig.getConfig(
                            "Player_Simple_Loading_Delay", 600);
                    mainHandler.postDelayed(simpleLoadingTask, interval);
                    loadingView.setVisibility(View.GONE);
                    loadingView.stopFrameAnimation();
                    starProgressView.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                    speedText.setVisibility(View.GONE);
                } else {
                    // The branches differ in which progress view shows: the frame animation for
                    // HotSpot, the star view when the static flag is on outside HotSpot, otherwise
                    // the frame animation; in each, speed text is hidden when videoInfo reports
                    // isPlayTypeThree.
                    if (mPlayerInfo != null && mPlayerInfo.getUIType() == UIType.HotSpot) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.startFrameAnimation();
                        starProgressView.setVisibility(View.GONE);
                        loadingText.setVisibility(View.VISIBLE);
                        if (videoInfo != null && videoInfo.isPlayTypeThree()) {
                            speedText.setVisibility(View.GONE);
                        } else {
                            speedText.setVisibility(View.VISIBLE);
                        }
                    } else if (starProgressEnabled
                            && (mPlayerInfo == null || mPlayerInfo.getUIType() != UIType.HotSpot)) {
                        loadingView.setVisibility(View.GONE);
                        loadingView.stopFrameAnimation();
                        starProgressView.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.VISIBLE);
                        if (videoInfo != null && videoInfo.isPlayTypeThree()) {
                            speedText.setVisibility(View.GONE);
                        } else {
                            speedText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        starProgressView.setVisibility(View.GONE);
                        loadingText.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.startFrameAnimation();
                        if (videoInfo != null && videoInfo.isPlayTypeThree()) {
                            speedText.setVisibility(View.GONE);
                        } else {
                            speedText.setVisibility(View.VISIBLE);
                        }
                    }

                    loadingLayout.setVisibility(View.VISIBLE);
                }

                // The error layout is hidden on every Loading path so the two pages never show
                // together.
                errorLayout.setVisibility(View.GONE);
                break;
            case IPForb:
            case CopyRight:
            case Error:
            case NetWork_Error:
                errorLayout.setVisibility(View.VISIBLE);
                // Error pages also stop the loading animation and any pending delayed task.
                hideLoading();
                break;
            case Upload_Video:
                // Upload_Video reuses the loading layout without the speed text and leaves the
                // error layout alone.
                speedText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            default:
            }

            state = newState;
            // The container follows the player's tips-hidden flag unless userInteracting is set;
            // the new state is recorded first, so it stays current even while the container is
            // hidden.
            if ((mPlayerInfo.isTipsHidden()) && !userInteracting) {
                tipsContainer.setVisibility(View.GONE);
                AppLog.verbose("PlayerResidentTipsController", "playerTips setGone");
            } else if (tipsContainer.getVisibility() != View.VISIBLE) {
                tipsContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLoadingWithPosition() {
        // Returns early when loading is disabled, leaving the state and text unchanged.
        if (mPlayerInfo == null || mPlayerInfo.isLoadingDisabled()) {
            return;
        }

        String text = "";
        // check if has last watch tips
        if (videoInfo != null && videoInfo.getStartTime() > 1000) {
            int time = (int) (videoInfo.getStartTime() / 1000);
            int second = time % 60;
            int minute = (time / 60) % 60;
            int hour = time / 3600;
            if (hour > 0) {
                text = String.format(mContext.getResources().getString(
                        R.string.last_watch_position_withhour), hour, minute, second);
            } else if (minute > 0) {
                text = String.format(mContext.getResources().getString(
                        R.string.last_watch_position), minute, second);
            } else {
                text = String.format(mContext.getResources().getString(
                        R.string.last_watch_position_second), second);
            }
        } else if (videoInfo != null && videoInfo.getSkipStart() > 1000
                && SettingManager.getSkipState()) {
            text = mContext.getString(R.string.skip_start_slice);
        }

        if (loadingText != null) {
            loadingText.setText(text);
        }

        switchState(State.Loading);
    }

    private void refreshLoading() {
        // Enters Loading only from another state and clears the text, so resume text on a loading
        // page already shown is kept.
        if (loadingText != null && !mPlayerInfo.isLoadingDisabled()
                && state != State.Loading) {
            loadingText.setText("");
            switchState(State.Loading);
        }
    }

    @Override
    public void onUIEvent(Event event) {
        // Events that arrive before initView are dropped, since the views are not bound yet.
        if (!isViewInited()) {
            return;
        }
        switch (event.getCode()) {
        case 200:// 显示缓冲速度
            if (mPlayerInfo != null) {
                speedText.setText(mPlayerInfo.getSpeedText());
            }
            break;
        case 2:
            // Code 2 stores the new video, refreshes the speed text and clears whatever page is
            // showing.
            videoInfo = (VideoInfo) event.getData();
            speedText.setText(mPlayerInfo.getSpeedText());
            resetTips();
            break;
        case 20000:
            // Only replaces the stored video info, so later loading text and clicks use it without
            // changing the page.
            videoInfo = (VideoInfo) event.getData();
            break;
        case 0:
        case 4:
        case 8:
        case 9:
        case 10:
        case 101:
        case 302:
        case 20003:
        case 30602:
            // These codes clear the page unless userInteracting is set.
            if (!userInteracting) {
                resetTips();
            }
            break;
        case 31005:
        case 31009:
        case 31010:
            // Clearing userInteracting first means these codes always reset the page.
            userInteracting = false;
            resetTips();
            break;
        case 12://播放错误
            AppLog.verbose("PlayerResidentTipsController", "onError");
            showError((ResidentTipsInfo) event.getData());
            break;
        case 303://正在加载
            if (!userInteracting) {
                showLoadingWithPosition();
            }
            break;
        case 301:
            if (!userInteracting) {
                refreshLoading();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.player_tips_error_button:
            switch (state) {
            case Error:
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(10201));
                }
                break;
            case NetWork_Error:
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(10000));
                }
                break;
            case CopyRight:
                if (mEventProxy != null && videoInfo != null) {
                    mEventProxy.dispatchEvent(Event.create(10202, videoInfo));
                }
                break;
            case IPForb:
                // Disabled before dispatch, so further taps send nothing until showError enables
                // the button again.
                errorButton.setEnabled(false);
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(10203));
                }
                break;
            case Nothing:
                break;
            case Loading:
                break;
            case Upload_Video:
                break;
            default:
            }
            break;
        case R.id.player_tips_error_retry_button:
            // 重试
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(10000));
            }
            break;
        default:
            break;
        }
    }

    /**
     * Static setter; instances pick up the value the next time they enter Loading, not on a
     * loading page already shown.
     */
    public static void setStarProgressEnabled(boolean enabled) {
        starProgressEnabled = enabled;
    }

}

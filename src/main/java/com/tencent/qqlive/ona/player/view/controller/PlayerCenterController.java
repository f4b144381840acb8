/*
 * Controls the central play button: onUIEvent tracks the small-screen flag and the current
 * VideoInfo, and sets the visibility of the whole center view as well as the play button's own
 * visibility and selected state. The view calls back into onShowControls and onHideControls, which
 * turn button presses into dispatched events. It also calls interceptTouch, which treats a short
 * tap as a hide request. Events are ignored until the view is initialised, so initView must bind
 * centerView first.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.PlayerVisibilityCallback;
import com.tencent.qqlive.ona.player.view.SWPlayerCenterView;
import com.tencent.qqlive.ona.player.view.TouchInterceptor;

/**
 * 中间显示播放按钮的视图
 */
public class PlayerCenterController extends UIController implements PlayerVisibilityCallback,TouchInterceptor {
    /** 视频信息 */
    private VideoInfo currentVideoInfo = null;
    /** 是否是小窗显示 */
    private boolean isSmallScreen = false;
    /**
     * The largest finger travel, in MotionEvent coordinate units, that interceptTouch still counts
     * as a tap.
     */
    final private int maxClickDistance = 10;
    /** 播放按钮 */
    private SWPlayerCenterView centerView = null;

    public PlayerCenterController(Context context, PlayerInfo videoInfo, EventDispatcher eventProxy, int layoutId) {
        super(context, videoInfo, eventProxy, layoutId);
    }

    @Override
    public void initView(int rootViewId, View rootView) {
        centerView = (SWPlayerCenterView)rootView.findViewById(rootViewId);
        // The view itself is not clickable; input reaches this controller only through the center
        // listener and the touch handler set below.
        centerView.setClickable(false);
        centerView.setCenterListener(this);
        centerView.setTouchHandler(this);
    }

    @Override
    public void onUIEvent(Event event) {
        if (!isViewInited()) {
            return;
        }
        switch (event.getCode()) {
            case 10015:
                // Stored here and read later by the 10006 branch to decide whether the whole
                // center view may show.
                isSmallScreen = (Boolean) event.getData();
                break;
            case 20000:
                currentVideoInfo = (VideoInfo) event.getData();
                if (isSmallScreen) {
                    // On a small screen a non-payable video resets the play button to unselected;
                    // a payable one keeps its selected state.
                    if (currentVideoInfo != null && !currentVideoInfo.isPayable()) {
                        centerView.setPlayerSelected(false);
                    }
                }
                // The button hides once the video has been played or is payable, or when controls
                // are hidden; otherwise it shows.
                if ((currentVideoInfo !=null && (currentVideoInfo.isPlayed() || currentVideoInfo.isPayable())) || mPlayerInfo.isControlsHidden()) {
                    centerView.setPlayerVisibility(View.GONE);
                } else {
                    centerView.setPlayerVisibility(View.VISIBLE);
                }
                break;
            // Codes 0, 102 and 1 all clear the selected state; code 1 also recomputes visibility
            // from the played state and hidden controls.
            case 0:
            case 102:
                centerView.setPlayerSelected(false);
                break;
            case 1:
                centerView.setPlayerSelected(false);
                if ((currentVideoInfo != null && currentVideoInfo.isPlayed()) || (mPlayerInfo != null && mPlayerInfo.isControlsHidden())) {
                    centerView.setPlayerVisibility(View.GONE);
                } else {
                    centerView.setPlayerVisibility(View.VISIBLE);
                }

                break;
            case 101:
                if (centerView.getPlayerVisibility() != View.GONE){
                    centerView.setPlayerVisibility(View.GONE);
                }
                break;
            case 20003:
                // With no video stored, later visibility checks depend on mPlayerInfo alone.
                currentVideoInfo = null;
                break;
            case 10006:
                PlayerControllerController.ShowType type =  (PlayerControllerController.ShowType)event.getData();
                // The whole center view shows only for the Small type while isSmallScreen is set,
                // buttons are enabled and no error is shown (its message and 重试 lie under it).
                // The play button's own visibility is decided separately below.
                if (type == PlayerControllerController.ShowType.Small && isSmallScreen) {
                    if (mPlayerInfo != null && !mPlayerInfo.isButtonsDisabled() && !mPlayerInfo.isErrorState()) {
                        centerView.setVisibility(View.VISIBLE);
                    } else {
                        centerView.setVisibility(View.GONE);
                    }
                } else {
                    centerView.setVisibility(View.GONE);
                }
                // Same rule as code 1: a played video or hidden controls hide the button,
                // otherwise it shows. Unlike code 20000, the payable check is not applied here.
                if ((currentVideoInfo != null && currentVideoInfo.isPlayed()) || (mPlayerInfo != null && mPlayerInfo.isControlsHidden())) {
                    centerView.setPlayerVisibility(View.GONE);
                } else {
                    centerView.setPlayerVisibility(View.VISIBLE);
                }
                break;
            case 10007:
                // Only events typed Player or User hide the center view; events of other types
                // leave it unchanged.
                if (event.getType() == Event.Type.Player || event.getType() == Event.Type.User) {
                    centerView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onShowControls() {
        if (mEventProxy != null) {
            // A selected button dispatches 10001, an unselected one 10000, both with a false
            // payload. The report then sends the video, or an empty string when there is none,
            // together with the selection state.
            if (centerView.isPlayerSelected()) {
                mEventProxy.dispatchEvent(Event.create(10001,false));
            } else {
                mEventProxy.dispatchEvent(Event.create(10000, false));
            }
            MTAReport.reportUserEvent("video_jce_video_play_click", "videoinfo", currentVideoInfo == null ? "" : currentVideoInfo.toString(), "state" , String.valueOf(centerView.isPlayerSelected()));
        }
    }

    @Override
    public void onHideControls() {
        if (mEventProxy != null) {
            // Dispatches 10005 with no payload, the same event a short tap produces in
            // interceptTouch.
            mEventProxy.dispatchEvent(Event.create(10005));
        }
    }

    /** 触屏滑动事件 */
    float downX = 0;
    float downY = 0;
    float upX = 0;
    float upY = 0;

    @Override
    public boolean interceptTouch(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stores the down point so ACTION_UP can measure travel; only DOWN and UP are
                // handled, so move events leave these values unchanged.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                float distance = distance(downX ,downY ,upX ,upY );
                // Travel above 10 counts as a swipe and sends nothing. Example: down (0,0) and up
                // (6,8) give 10, which is not above the limit, so 10005 is dispatched; up (9,9)
                // gives about 12.7 and is ignored.
                if (distance > maxClickDistance) {
                } else {
                    mEventProxy.dispatchEvent(Event.create(10005));
                }
                break;
        }
        // Always returns false, so the touch still reaches the view whether or not an event was
        // dispatched.
        return false;
    }

    /**
     * Euclidean distance between the two points.
     */
    private float distance(float x1 , float y1 , float x2 , float y2 ) {
        float x = x1 - x2;
        float y = y1 - y2;
        return FloatMath.sqrt(x * x + y * y);
    }
}

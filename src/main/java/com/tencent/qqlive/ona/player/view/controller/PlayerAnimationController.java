/*
 * Collapses the player to title-bar height and expands it again by animating playerAnimationView's
 * height through a ViewWrapper, fading a black overlay in over the collapsed player and out on
 * expansion. Event 1 records the expanded height, 20013 becomes a 10401 request when collapsing is
 * allowed, 10401 runs hide() or show(), 101 and 20012 force an expand, and 10015 and 20003 snap
 * back through reset(). Below API 11 every change is immediate.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.player.CompositeUIController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.PlayerAnimationView;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DeviceUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ViewWrapper;
import com.tencent.tvoem.R;

/**
 * 播放器的动画
 * rootView = playerAnimationView
 * 核心逻辑是通过改变rootView的height实现播放器的收起与展开
 */
public class PlayerAnimationController extends CompositeUIController{
    /**
     * Collapsed height: 52 dp converted to pixels once at class load, so on a screen with density
     * 3 it is 156 px.
     */
    private static final int TITLE_BAR_HEIGHT = DisplayUtils.dpToPx(QQLiveApplication.getAppContext(), 52);
    /**
     * One interpolator shared by all four animators; with equal durations, the height and overlay
     * animations of a pair progress in step.
     */
    private static final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public static final int ANIMATION_TIME = 300;
    private PlayerAnimationView playerAnimationView;
    ViewWrapper viewWrapper;
    /**
     * Expands the view back to originalHeight; its end listener nulls it together with
     * alphaOutAnimator.
     */
    ObjectAnimator zoomOutAnimator;
    /**
     * Shrinks the view from originalHeight to TITLE_BAR_HEIGHT; nulled with alphaInAnimator when
     * it ends.
     */
    ObjectAnimator zoomInAnimator;
    ObjectAnimator alphaInAnimator;
    ObjectAnimator alphaOutAnimator;
    View blackView;
    /**
     * Set right after a height animation starts and cleared in its end listener, which Android
     * also runs after cancel(); event 20013 is ignored while it is true.
     */
    boolean isAnimating;
    private boolean isHide;

    /**
     * Expanded height in pixels, captured on event 1; hide() starts from it and show() ends at it,
     * and it stays 0 until that event arrives.
     */
    private int originalHeight;
    private VideoInfo videoInfo;
    public PlayerAnimationController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int viewStubId, int layoutId) {
        super(context, playerInfo, eventProxy, viewStubId, layoutId);
    }

    @Override
    public void initView(int id, View root) {
        playerAnimationView = (PlayerAnimationView) root.findViewById(R.id.player_animation_view);
        viewWrapper = new ViewWrapper(playerAnimationView);
        // With a non-null root, inflate attaches the layout to playerAnimationView and returns
        // that view, so black_view is found among the new children.
        View contentView = LayoutInflater.from(getContext()).inflate(mLayoutId, playerAnimationView);
        blackView = contentView.findViewById(R.id.black_view);
        // The overlay starts hidden: alpha 0 where property animation exists, otherwise GONE,
        // since older platforms can only toggle its visibility.
        if(CompatUtils.isApi11()){
            blackView.setAlpha(0);
        }else{
            blackView.setVisibility(View.GONE);
        }
        isHide = false;
        if (playerAnimationView != null) {
            // Children added before initView get the animation view as root here; later ones get
            // it in onChildControllerAdded.
            for (UIController c : mChildrenControllers) {
                c.setRootView(playerAnimationView);
            }
        }
    }

    @Override
    public void onChildControllerAdded(UIController controller) {
        if (playerAnimationView != null) {
            controller.setRootView(playerAnimationView);
        }
    }

    /**
     * Collapses the player; an expansion in flight is cancelled first so it stops before the
     * collapse begins.
     */
    private void hide()
    {
        isHide = true;
        if (CompatUtils.isApi11())
        {
            if (alphaOutAnimator != null) {
                alphaOutAnimator.cancel();
            }
            if (zoomOutAnimator != null) {
                zoomOutAnimator.cancel();
            }

            // Always starts from originalHeight, not the current height, so collapsing during an
            // unfinished expansion begins from the full height.
            zoomInAnimator = ObjectAnimator.ofInt(viewWrapper, "height", originalHeight, TITLE_BAR_HEIGHT);
            zoomInAnimator.setDuration(ANIMATION_TIME);
            zoomInAnimator.setInterpolator(interpolator);
            zoomInAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the height animator has a listener, so it alone clears isAnimating and
                    // releases both animators of the pair.
                    isAnimating = false;
                    zoomInAnimator = null;
                    alphaInAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            blackView.setVisibility(View.VISIBLE);
            alphaInAnimator = ObjectAnimator.ofFloat(blackView, "alpha", 0.0f, 1f);
            alphaInAnimator.setDuration(ANIMATION_TIME);
            alphaInAnimator.setInterpolator(interpolator);
            zoomInAnimator.start();
            alphaInAnimator.start();
            isAnimating = true;
        } else {
            viewWrapper.setHeight(TITLE_BAR_HEIGHT);
            blackView.setVisibility(View.VISIBLE);
        }
    }
    private void show()
    {
        isHide = false;
        if (CompatUtils.isApi11()) {
            if (alphaInAnimator != null) {
                alphaInAnimator.cancel();
            }

            if (zoomInAnimator != null) {
                zoomInAnimator.cancel();
            }

            // Starts from the current height, so an interrupted collapse resumes from where it
            // stopped: a 600 px player halted at 378 px on its way to 156 px expands from 378 back
            // to 600.
            zoomOutAnimator = ObjectAnimator.ofInt(viewWrapper, "height", playerAnimationView.getHeight(), originalHeight);
            zoomOutAnimator.setDuration(ANIMATION_TIME);
            zoomOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After expanding, the overlay leaves the layout and the height returns to
                    // WRAP_CONTENT instead of a fixed pixel value.
                    blackView.setVisibility(View.GONE);
                    isAnimating = false;
                    viewWrapper.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    zoomOutAnimator = null;
                    alphaOutAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            zoomOutAnimator.setInterpolator(interpolator);
            alphaOutAnimator = ObjectAnimator.ofFloat(blackView, "alpha", 1f, 0.0f);
            alphaOutAnimator.setDuration(ANIMATION_TIME);
            alphaOutAnimator.setInterpolator(interpolator);
            zoomOutAnimator.start();
            alphaOutAnimator.start();
            isAnimating = true;
        } else {
            viewWrapper.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            blackView.setVisibility(View.GONE);
        }
    }
    /**
     * Snaps back to the expanded state with no animation; cancelling a running height animator
     * still runs its end listener, which clears isAnimating.
     */
    private void reset(){
        isHide = false;
        if (alphaInAnimator != null) {
            alphaInAnimator.cancel();
        }
        if (zoomInAnimator != null) {
            zoomInAnimator.cancel();
        }
        if (alphaOutAnimator != null) {
            alphaOutAnimator.cancel();
        }
        if (zoomOutAnimator != null) {
            zoomOutAnimator.cancel();
        }
        viewWrapper.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (CompatUtils.isApi11()) {
            blackView.setAlpha(0.0f);
        }
        blackView.setVisibility(View.GONE);
    }
    @Override
    public void onUIEvent(Event event) {
        switch (event.getCode()) {
            case 1:
                originalHeight = playerAnimationView.getHeight();
                // An unmeasured view reports 0; then 9:16 of the shorter screen side is used, so a
                // 1080 x 1920 screen gives 1080 * 0.5625 = 607.5, truncated to 607.
                if (originalHeight == 0) {
                    originalHeight = (int) (Math.min(DeviceUtils.longSide, DeviceUtils.shortSide) * 0.5625f);
                }
                break;
            case 101:
                // Expands a collapsed player by dispatching 10401 with false, the same event
                // PlayerControllerController also handles, instead of calling show() directly.
                if (isHide && mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(10401, false));
                }
                break;
            case 10401: {
                boolean hideRequested = (Boolean) event.getData();
                if (hideRequested) {
                    hide();
                } else {
                    show();
                }
                break;
            }
            case 20013: {
                boolean hide = (Boolean) event.getData();
                // A request goes through only when no animation runs, the state would change,
                // hiding is not disabled, the player is small-screen and not live, and the video
                // is unknown or downloaded.
                if (!isAnimating && isHide != hide && !mPlayerInfo.isHideAnimationDisabled()
                        && mPlayerInfo.isSmallScreen() && !mPlayerInfo.isLive()
                        && (videoInfo == null || videoInfo.isDownloaded())) {
                    if (mEventProxy != null) {
                        mEventProxy.dispatchEvent(Event.create(10401, hide));
                        event.setExtra(true);
                    }
                }
                break;
            }
            case 20012:
                videoInfo = (VideoInfo) event.getData();
                if (!videoInfo.isSingleVideo() && isHide && mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(10401, false));
                }
                break;
            // Both codes snap back to expanded; 20003 also forgets the stored video.
            case 10015:
                reset();
                break;
            case 20003:
                videoInfo = null;
                reset();
                break;
            default:
                break;
        }
        // Children receive each event after this controller has handled it.
        super.onUIEvent(event);
    }    
    
}

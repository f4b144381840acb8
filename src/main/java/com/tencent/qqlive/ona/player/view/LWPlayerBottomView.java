/*
 * Drives the large player's bottom control bar: it inflates the next, definition, selection,
 * change-device, gift and multi-camera buttons and a progress seek bar, and forwards their taps
 * and the seek bar's rect changes to a PlayerOverlayCallback, logging most taps through MTAReport.
 * handleAction receives player events. It caches PlayerInfo from INIT_UI and VideoInfo from UPDATE
 * or LOADING_VIDEO, and later events read those caches, so INIT_UI must precede definition,
 * controller and camera events for them to act. Two 300 ms translate animations slide the bar, and
 * the shown flag tells onAnimationEnd whether a finished slide leaves it GONE.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.component.RectChangeListener;
import com.tencent.qqlive.ona.player.component.SizeChangedSeekBar;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController.ShowType;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveCameraInfo;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.List;

public class LWPlayerBottomView extends LinearLayout implements View.OnClickListener, Animation.AnimationListener, RectChangeListener {
    public static enum ActionType {
        INIT,
        UPDATE,
        STOP,
        DEFINITION_FETCHED,
        CONTROLLER_SHOW,
        CONTROLLER_HIDE,
        REQUEST_DEFINITION_CHANGE,
        INIT_UI,
        LOADING_VIDEO,
        LOAD_LIVE_MULTI_CAMERA,
        H5_SHOW_GIFT_ITEM,
        ON_PAGE_STOP,
        ON_PAGE_OUT,
        NETWORK_CHANGE
    }

    private TextView definitionButton;
    private TextView selectionButton;
    private TextView changeDeviceButton;
    private View nextButton;
    private View giftButtonRoot;
    private TXImageView giftButton;
    private SizeChangedSeekBar progressSeekBar;
    /**
     * Receives every tap. The next, definition, selection and gift taps call it without a null
     * check, so setListener must run before those buttons can be pressed.
     */
    private PlayerOverlayCallback listener;
    /**
     * Set only by INIT_UI. While it is null, DEFINITION_FETCHED does nothing, CONTROLLER_SHOW
     * disables the definition button and hides change-device, and CONTROLLER_HIDE hides the bar at
     * once.
     */
    private PlayerInfo playerInfo;
    /**
     * Set by UPDATE and LOADING_VIDEO. Tap reports send its toString, or an empty string while it
     * is null.
     */
    private VideoInfo videoInfo;
    /**
     * hideAnimation is the slide-in that showWithAnimation plays, and showAnimation is the
     * slide-out that hideWithAnimation plays.
     */
    private TranslateAnimation hideAnimation;
    private TranslateAnimation showAnimation;
    private List<ActorInfo> actors;
    private List<LiveCameraInfo> liveCameras;
    private ImageView multiCameraButton;
    /**
     * Set true when a slide-in starts and false when a slide-out is requested. onAnimationEnd
     * hides the bar only while it is false, so a slide-in that ends leaves the bar visible.
     */
    private boolean shown = false;


    public LWPlayerBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LWPlayerBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);

    }

    private void initViews(Context context) {
        // With this view as the root, inflate attaches the layout's children here and returns this
        // view, so each lookup below searches this bar.
        View v = LayoutInflater.from(context).inflate(R.layout.ona_layout_player_bottom_large_view, this);
        definitionButton = (TextView) v.findViewById(R.id.player_definition_button);
        selectionButton = (TextView) v.findViewById(R.id.player_selection_button);

        changeDeviceButton = (TextView) v.findViewById(R.id.player_change_device);

        nextButton = v.findViewById(R.id.player_next_button);
        giftButtonRoot = v.findViewById(R.id.player_gift_button_root);
        giftButton = (TXImageView) v.findViewById(R.id.player_gift_button);
        progressSeekBar = (SizeChangedSeekBar) v.findViewById(R.id.player_progress_seekbar);
        multiCameraButton = (ImageView) v.findViewById(R.id.lw_player_multi_camera_button);
        nextButton.setOnClickListener(this);
        definitionButton.setOnClickListener(this);
        selectionButton.setOnClickListener(this);
        progressSeekBar.setRectListener(this);
        giftButtonRoot.setOnClickListener(this);
        multiCameraButton.setOnClickListener(this);
        changeDeviceButton.setOnClickListener(this);
        initAnimations();
    }

    public void resetProgress() {
        progressSeekBar.refreshRect();
    }

    public void hideControls() {
        selectionButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        giftButtonRoot.setVisibility(View.GONE);
        changeDeviceButton.setVisibility(View.GONE);
    }

    public void setListener(PlayerOverlayCallback listener) {
        this.listener = listener;
    }

    /**
     * The bar only animates in when it is not already visible or is sliding out, so repeated
     * CONTROLLER_SHOW events do not restart the slide. Any type other than Large hides the bar at
     * once, with no animation.
     */
    private void handleShowType(ShowType showType) {
        ShowType type = showType;
        if (type == ShowType.Large) {
            if (getVisibility() != VISIBLE || !shown) {
                setVisibility(VISIBLE);
                showWithAnimation();
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void setSelectionText(String text) {
        if (TextUtils.isEmpty(text)) {
            selectionButton.setVisibility(GONE);
        } else {
            selectionButton.setText(text);
            selectionButton.setVisibility(VISIBLE);
        }
    }

    public void setSelectionNumber(int number) {
        if (number <= 0) {
            selectionButton.setVisibility(GONE);
        } else {
            selectionButton.setText(String.valueOf(number));
            selectionButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button maps to one callback method: next to onShow, definition to onHide, selection
        // to onEnable, multi-camera to setAnchor with the button as anchor, change-device to
        // onDismiss and gift to onRefresh.
        switch (v.getId()) {
            case R.id.player_next_button:
                listener.onShow();
                MTAReport.reportUserEvent("video_jce_video_full_next_click", "videoinfo", videoInfo == null ? "" : videoInfo.toString());
                break;
            case R.id.player_definition_button:
                listener.onHide();
                MTAReport.reportUserEvent("video_jce_video_full_definition_click", "videoinfo", videoInfo == null ? "" : videoInfo.toString());
                break;
            case R.id.player_selection_button:
                listener.onEnable();
                MTAReport.reportUserEvent("video_jce_video_full_selection_click", "videoinfo", videoInfo == null ? "" : videoInfo.toString());
                break;
            case R.id.lw_player_multi_camera_button:
                if (listener != null) {
                    listener.setAnchor(multiCameraButton);
                }
                break;
            case R.id.player_change_device:
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
            case R.id.player_gift_button_root:
                listener.onRefresh();
                MTAReport.reportUserEvent("video_jce_gift_show", "eventfrom", "player");
                MTAReport.reportUserEvent("video_jce_video_full_interaction_click", "eventfrom", "player");
                break;
            default:
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs after both slides, because each show or hide registers this view as the animation
        // listener. After a slide-out shown is false, so the bar becomes GONE; after a slide-in
        // nothing is hidden.
        if (!shown && getVisibility() != GONE) {
            setVisibility(GONE);
        }
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onRectChanged(Rect rect) {
        if (listener != null) {
            listener.onLayout(rect);
        }
    }

    /**
     * param's type depends on the action: Boolean for STOP, VideoInfo for UPDATE and
     * LOADING_VIDEO, ShowType, VideoDefinition, PlayerInfo, a LiveCameraInfo list or APN for
     * others, and it is unused by the rest. A param of the wrong type throws ClassCastException.
     */
    public void handleAction(ActionType action, Object param) {
        switch (action) {
            case INIT:
                nextButton.setVisibility(GONE);
                definitionButton.setVisibility(GONE);
                selectionButton.setVisibility(GONE);
                changeDeviceButton.setVisibility(GONE);
                break;
            case ON_PAGE_OUT:
                selectionButton.setVisibility(GONE);
                break;
            case STOP:
                // A null flag counts as not leaving the page, so the selection button stays as it
                // is.
                Boolean isPageOut = (Boolean) param;
                if (isPageOut != null && isPageOut) {
                    selectionButton.setVisibility(GONE);
                }
                break;
            case UPDATE:
                // param must not be null here, since it is dereferenced at once. The next button
                // shows only when hasPayId is true and the retry count is above zero; with a count
                // of 0 it is hidden and disabled.
                videoInfo = (VideoInfo) param;
                if (videoInfo.hasPayId()) {
                    nextButton.setVisibility(View.VISIBLE);
                    if (videoInfo.getRetryCount() > 0) {
                        nextButton.setVisibility(View.VISIBLE);
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setVisibility(View.GONE);
                        nextButton.setEnabled(false);
                    }
                } else {
                    nextButton.setVisibility(View.GONE);
                }
                break;
            case DEFINITION_FETCHED:
                // Needs INIT_UI's PlayerInfo with a current definition and a VideoInfo from UPDATE
                // or LOADING_VIDEO, otherwise the event is dropped. The button shows the current
                // short name either way and is enabled only when the definition list has entries.
                if (playerInfo != null && playerInfo.getCurrentDefinition() != null && videoInfo != null) {
                    if (!CommonUtils.isEmpty(playerInfo.getDefinitionList())) {
                        definitionButton.setEnabled(true);
                        definitionButton.setText(playerInfo.getCurrentDefinition().getShortName());
                        definitionButton.setVisibility(VISIBLE);
                    } else {
                        definitionButton.setEnabled(false);
                        definitionButton.setText(playerInfo.getCurrentDefinition().getShortName());
                        definitionButton.setVisibility(VISIBLE);
                    }
                }
                break;
            case CONTROLLER_SHOW:
                // The definition button is enabled only when PlayerInfo exists and its APN is not
                // NO_NETWORK; NETWORK_CHANGE applies the same rule later.
                handleShowType((ShowType) param);
                updateMultiCameraButton();
                if (playerInfo != null) {
                    if (playerInfo.getApn() != APN.NO_NETWORK) {
                        definitionButton.setEnabled(true);
                    } else {
                        definitionButton.setEnabled(false);
                    }
                } else {
                    definitionButton.setEnabled(false);
                }

                // Change-device appears only when PlayerInfo enables it and simple mode is off.
                if (playerInfo != null && playerInfo.isChangeDeviceEnabled() && !playerInfo.isSimpleMode()) {
                    changeDeviceButton.setVisibility(View.VISIBLE);
                } else {
                    changeDeviceButton.setVisibility(View.GONE);
                }
                break;
            case CONTROLLER_HIDE:
                // Without PlayerInfo, or in simple mode, the bar disappears at once. Otherwise it
                // slides out and onAnimationEnd hides it.
                if (playerInfo == null || playerInfo.isSimpleMode()) {
                    setVisibility(View.GONE);
                } else {
                    hideWithAnimation();
                }
                break;
            case REQUEST_DEFINITION_CHANGE:
                VideoDefinition definition = (VideoDefinition) param;
                if (definition != null) {
                    definitionButton.setText(definition.getShortName());
                }
                break;
            case INIT_UI:
                playerInfo = (PlayerInfo) param;
                nextButton.setVisibility(GONE);
                definitionButton.setVisibility(GONE);
                selectionButton.setVisibility(GONE);
                break;
            case LOADING_VIDEO:
                // The reference comparison refreshes the caches when a different VideoInfo object
                // arrives, or when the gift button is not visible even for the same object. A null
                // param clears both caches and hides the gift button.
                if (videoInfo != param || giftButtonRoot.getVisibility() != View.VISIBLE) {
                    videoInfo = (VideoInfo) param;
                    actors = videoInfo == null ? null : videoInfo.getActors();
                    if (videoInfo == null) {
                        giftButtonRoot.setVisibility(GONE);
                    }
                }
                break;
            case H5_SHOW_GIFT_ITEM:
            	giftButtonRoot.setVisibility(GONE);
                break;
            case LOAD_LIVE_MULTI_CAMERA:
                liveCameras = (List<LiveCameraInfo>) param;
                updateMultiCameraButton();
                break;
            case ON_PAGE_STOP:
                multiCameraButton.setVisibility(GONE);
                break;
            case NETWORK_CHANGE:
                // A null APN is treated like NO_NETWORK and disables the definition button.
                APN apn = (APN) param;
                if (apn != null && apn != APN.NO_NETWORK) {
                    definitionButton.setEnabled(true);
                } else {
                    definitionButton.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    private void updateMultiCameraButton() {
        if (multiCameraButton == null) {
            return;
        }

        // Visible only for the Live UI type with at least two cameras. A list of 1 hides the
        // button and a list of 2 shows it.
        if (playerInfo != null && playerInfo.getUIType() == UIType.Live && !CollectionUtils.isEmpty(liveCameras) && liveCameras.size() > 1) {
            if (multiCameraButton.getVisibility() != View.VISIBLE) {
                multiCameraButton.setVisibility(View.VISIBLE);
            }
        } else {
            multiCameraButton.setVisibility(GONE);
        }
    }

    public void initAnimations() {
        // Y moves from one bar height below to the laid-out position. For a 120 px bar it starts
        // 120 px lower and rises to 0 over 300 ms.
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        hideAnimation.setDuration(300);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(this);

        // Y moves from 0 to one bar height, so the bar slides down out of view. Without
        // fill-after, onAnimationEnd's switch to GONE keeps it from snapping back.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        showAnimation.setDuration(300);
    }

    private void showWithAnimation() {
        // Set before any running slide-out is cleared, so if that slide-out reports its end,
        // onAnimationEnd sees true and leaves the bar visible.
        shown = true;
        if (hideAnimation != null) {
            hideAnimation.reset();
            clearAnimation();
            animate().cancel();
            hideAnimation.setAnimationListener(this);
            setAnimation(hideAnimation);
            setVisibility(VISIBLE);
            hideAnimation.startNow();
        }
    }

    private void hideWithAnimation() {
        // Cleared first so that the slide-out's end callback hides the bar. A bar that is already
        // GONE is not animated and just keeps shown false.
        shown = false;
        if (showAnimation != null) {
            if (getVisibility() !=GONE) {
                clearAnimation();
                animate().cancel();
                showAnimation.reset();
                showAnimation.setAnimationListener(this);
                setAnimation(showAnimation);
                showAnimation.startNow();
            }
        }
    }
}

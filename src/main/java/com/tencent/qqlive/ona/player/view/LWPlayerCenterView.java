/*
 * Controls the centre overlay of the large player: a bullet-comment button that reports a click
 * and calls the listener's onAction, screenshot and record buttons with a pulsing record
 * animation, and a tips line. showScreenShotOnly, setRecordingState and resetToIdle set three
 * flags together. onRecordStateChanged reads idle and showingTips to decide which buttons to
 * restore as the numeric screenshot state changes. showShotTips posts a CenterViewHideTask one
 * second later on the main thread, and cancelTipsCallbacks can withdraw it.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.tvoem.R;

public class LWPlayerCenterView extends RelativeLayout implements View.OnClickListener {
	public PlayerSimpleCallback listener;
	private View bulletCommentView;
	ImageView circleScreenShotImage;
	ImageView recordInitImage;
	ImageView recordImage;
	ImageView recordBackImage;
	TextView videoTips;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Posts on the main looper, so tip tasks run on the UI thread whichever thread calls
	 * showShotTips.
	 */
	Handler delayHandler = new Handler(Looper.getMainLooper());
	private boolean recording = false;
	private boolean showingTips = false;
	/**
	 * True until showScreenShotOnly or setRecordingState clears it. State changes hide or restore
	 * the screenshot and bullet-comment buttons only while it is true.
	 */
	private boolean idle = true;
	private int recordState = 1;
	AnimationSet animationSet;

	public LWPlayerCenterView(Context context) {
		super(context);
		initViews(context);
	}

	public LWPlayerCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public LWPlayerCenterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.ona_layout_player_center_large_view, this);
		bulletCommentView = v.findViewById(R.id.write_bullet_comment);
        bulletCommentView.setOnClickListener(this);
		circleScreenShotImage = (ImageView) v.findViewById(R.id.circle_screen_shot);
		recordInitImage = (ImageView) v.findViewById(R.id.record_init);
		recordImage = (ImageView) v.findViewById(R.id.record);
		recordBackImage = (ImageView) v.findViewById(R.id.record_back);
		videoTips = (TextView) v.findViewById(R.id.video_tips);
        initAnimations();
	}

	public void setListener(PlayerSimpleCallback listener) {
		this.listener = listener;
	}

	/**
	 * Swaps the initial record icon for the recording icon and starts the pulse on the image
	 * behind it.
	 */
	public void startRecordAnimation() {
		recordInitImage.setVisibility(GONE);
		recordImage.setVisibility(VISIBLE);
		recordBackImage.setVisibility(VISIBLE);
            recordBackImage.setAnimation(animationSet);
            recordBackImage.startAnimation(animationSet);

	}

	public void stopRecordAnimation() {
		recordInitImage.setVisibility(VISIBLE);
		recordImage.setVisibility(GONE);
		recordBackImage.setVisibility(GONE);
            // clearAnimation stops the pulse view animation, and animate().cancel() also stops any
            // property animation running on the image.
            recordBackImage.clearAnimation();
        recordBackImage.animate().cancel();
	}

    public void initAnimations() {
            // Grows from nothing to 2.3 times the image size around its centre each second. A
            // repeat count of -1 is Animation.INFINITE, so it pulses until stopRecordAnimation.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 2.3f, 0f, 2.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(1000);
            scaleAnimation.setRepeatCount(-1);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setStartOffset(0);

            // Fades from full to 10% opacity over half a second and also repeats without end.
            AlphaAnimation aa = new AlphaAnimation(1f, 0.1f);
            aa.setDuration(500);
            aa.setRepeatCount(-1);
            aa.setFillAfter(true);
            aa.setStartOffset(0);

            animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(aa);
    }
    public void showShotTips() {
        String videoTipsText = getResources().getString(R.string.video_shot_tips);
        videoTips.setText(videoTipsText);
        videoTips.setVisibility(VISIBLE);
        // Each call posts another task. cancelTipsCallbacks passes null, which removes every
        // pending callback and message on this handler.
        delayHandler.postDelayed(new CenterViewHideTask(this), 1000);
    }

    public void showShotEnd() {
        String videoTipsText = getResources().getString(R.string.video_shot_end);
        videoTips.setText(videoTipsText);
        videoTips.setVisibility(VISIBLE);
    }

    public void cancelTipsCallbacks() {
        delayHandler.removeCallbacksAndMessages(null);
    }

	/**
	 * Marks tips mode. State 5 then no longer brings back the record button, and idle false stops
	 * restores of the screenshot and bullet-comment buttons.
	 */
	public void showScreenShotOnly() {
		showingTips = true;
		recording = false;
		idle = false;
		resetCommentLayout();
	}

	public void setRecordingState(boolean recording) {
		this.recording = true;
		showingTips = false;
		idle = false;
		updateRecordVisibility(recording);
	}

	/**
	 * Returns to the default mode: screenshot and record buttons visible, and the bullet comment
	 * hidden until showBulletCommentIfNetwork.
	 */
	public void resetToIdle() {
		recording = false;
		showingTips = false;
		idle = true;
		circleScreenShotImage.setVisibility(VISIBLE);
		recordInitImage.setVisibility(VISIBLE);
        bulletCommentView.setVisibility(GONE);
		setVisibility(VISIBLE);
	}

    public void hideBulletComment() {
        if (bulletCommentView != null) {
            bulletCommentView.setVisibility(GONE);
        }
    }

	public void showBulletCommentIfNetwork() {
        if (bulletCommentView != null && NetworkUtils.isNetworkAvailable()) {
            bulletCommentView.setVisibility(VISIBLE);
        }
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.write_bullet_comment:
            MTAReport.reportUserEvent("video_jce_bullet_start_click");
            if (listener != null) {
                listener.onAction();
            }
            break;
        default:
            break;
        }
    }

	/**
	 * The screenshot button and bullet comment are always hidden here; the record button is shown
	 * only when the flag is true.
	 */
	public void updateRecordVisibility(boolean recording) {

		circleScreenShotImage.setVisibility(GONE);
		if (!recording) {
			recordInitImage.setVisibility(GONE);
		} else {
			recordInitImage.setVisibility(VISIBLE);
		}
		bulletCommentView.setVisibility(GONE);

		if (getVisibility() != VISIBLE) {
			setVisibility(VISIBLE);
		}

	}

	/**
	 * Resets the two button rows to wrap-content with zero margins. They are looked up from the
	 * window's root view, so they may sit outside this overlay, and a missing id there would
	 * throw.
	 */
	public void resetCommentLayout() {
		circleScreenShotImage.setVisibility(VISIBLE);
		recordInitImage.setVisibility(GONE);
        bulletCommentView.setVisibility(GONE);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 0);
        getRootView().findViewById(R.id.write_bullet_comment_layout).setLayoutParams(layoutParams);
		getRootView().findViewById(R.id.record_init_layout).setLayoutParams(layoutParams);
		videoTips.setVisibility(GONE);
		if (getVisibility() != VISIBLE) {
			setVisibility(VISIBLE);
		}
	}

    public void onRecordStateChanged(int screenShotState, PlayerInfo pInfo) {
        // The overlay is made visible first for every state, including unhandled values, which
        // change nothing else.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        switch (screenShotState) {
        // State 2 starts the pulse and hides the tips. In idle mode the screenshot button and a
        // visible bullet comment turn INVISIBLE, so they keep their space in the layout.
        case 2:
            if (idle) {
                circleScreenShotImage.setVisibility(INVISIBLE);
                if (bulletCommentView.getVisibility() == VISIBLE) {
                    bulletCommentView.setVisibility(INVISIBLE);
                }
            }
            videoTips.setVisibility(GONE);
            startRecordAnimation();
            break;
        case 3:
            stopRecordAnimation();
            videoTips.setVisibility(GONE);
            recordInitImage.setVisibility(GONE);
            break;
        // State 4 stops the pulse and, in idle mode, brings back whatever state 2 made INVISIBLE.
        // A bullet comment that was GONE stays GONE.
        case 4:
            stopRecordAnimation();
            if (idle) {
                circleScreenShotImage.setVisibility(VISIBLE);
                if (bulletCommentView.getVisibility() == INVISIBLE) {
                    bulletCommentView.setVisibility(VISIBLE);
                }
            }
            break;
        case 5:
            // Read before the branch. Only the value 1 lets non-live playback show the record
            // button.
            int circleScreenShotEnable  = AppConfig.getConfig("circle_media_player_sreenshot_video", 1);
            // Live playback never shows the record button. When the bullet comment is GONE, both
            // rows get zero-margin wrap-content params, as in resetCommentLayout.
            if (pInfo != null && pInfo.getUIType() == UIType.Live) {
                recordInitImage.setVisibility(GONE);
                videoTips.setVisibility(GONE);
                if (bulletCommentView.getVisibility() == GONE) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                 LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    this.getRootView().findViewById(R.id.write_bullet_comment_layout).setLayoutParams(layoutParams);
                    getRootView().findViewById(R.id.record_init_layout).setLayoutParams(layoutParams);
                }
            } else if (!showingTips && circleScreenShotEnable == 1) {
                recordInitImage.setVisibility(VISIBLE);
            }
            // Unlike state 4, a bullet comment made INVISIBLE returns only if the network is up.
            if (idle) {
                circleScreenShotImage.setVisibility(VISIBLE);
                if (bulletCommentView.getVisibility() == INVISIBLE) {
                    showBulletCommentIfNetwork();
                }
            }
            setVisibility(VISIBLE);
            break;
        default:
            break;
        }
    }

}

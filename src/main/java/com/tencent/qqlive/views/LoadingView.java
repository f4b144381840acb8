/*
 * A frame layout holding a loading image, starting invisible. show makes it visible and slides it
 * down from one own height above over 300 ms; hide slides it back up and holds it there through
 * fillAfter without changing visibility. startFrameAnimation plays an AnimationDrawable on the
 * image. show swaps in a static drawable and drops frameDrawable, so the next startFrameAnimation
 * reloads the frame list.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

public class LoadingView extends FrameLayout {

	private Animation showAnimation;
	private Animation hideAnimation;

	private ImageView loadingImage;
	private AnimationDrawable frameDrawable;

	public LoadingView(Context context) {
		super(context);
		init(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.loading_animation_view, this, true);
		loadingImage = (ImageView) rootView.findViewById(R.id.loading_img);
		setVisibility(View.INVISIBLE);
		initAnimations();
		frameDrawable = null;
	}

	private void initAnimations() {
		LinearInterpolator interpolator = new LinearInterpolator();
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0f);
		showAnimation.setInterpolator(interpolator);
		showAnimation.setDuration(300);
		// Fill-before applies the raised start position from the first frame; with fillAfter false
		// the view rests in its layout slot afterwards.
		showAnimation.setFillBefore(true);
		showAnimation.setFillAfter(false);
		showAnimation.setFillEnabled(true);

		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, -1.0f);
		hideAnimation.setInterpolator(interpolator);
		hideAnimation.setDuration(300);
		// Fill-after keeps the view drawn in the raised position after hiding, while it stays
		// VISIBLE.
		hideAnimation.setFillAfter(true);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		// Cancels a running hide so the show starts cleanly.
		this.clearAnimation();
		loadingImage.clearAnimation();
		frameDrawable = null;
		loadingImage.setImageResource(R.drawable.loading15);
		this.startAnimation(showAnimation);
	}

	public void hide() {
		this.clearAnimation();
		this.startAnimation(hideAnimation);
	}

	public void startFrameAnimation() {
		this.clearAnimation();
		try {
			// The frame list is loaded only when none is held; a drawable that is not an
			// AnimationDrawable makes the cast throw, which is logged.
			if (frameDrawable == null) {
				loadingImage.setImageResource(R.drawable.ona_loading_drawablelist_2);
			}
			frameDrawable = (AnimationDrawable) loadingImage.getDrawable();
			if (frameDrawable != null) {
				// start has no effect on a running drawable, so it is stopped first to restart
				// from the first frame.
				if (frameDrawable.isRunning())
					frameDrawable.stop();
				frameDrawable.start();
			}
		} catch (Exception e) {
			AppLog.error("LoadingView", e.toString());
		}
	}

	public void stopFrameAnimation() {
		loadingImage.clearAnimation();
		// frameDrawable is kept, so the next start reuses it without reloading.
		if (frameDrawable != null) {
			frameDrawable.stop();
		}
	}
}

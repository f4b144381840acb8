/*
 * SeekBar whose thumb may be an AnimationDrawable that callers play and rewind. setThumb remembers
 * an animated thumb, and the start and stop methods drive that saved animation, returning it to
 * its first frame on stop.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.tencent.qqlive.ona.utils.AppLog;

public class AnimaitonSeekBar extends SeekBar {
	
	/**
	 * Set only when an AnimationDrawable thumb is passed; a later plain or null thumb leaves this
	 * reference unchanged.
	 */
	private AnimationDrawable thumbAnimation;
	
	public AnimaitonSeekBar(Context context) {
		super(context);
	}

	public AnimaitonSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimaitonSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setThumb(Drawable thumb) {
		if (thumb != null) {
			if (thumb instanceof AnimationDrawable) {
				thumbAnimation = (AnimationDrawable)thumb;
				super.setThumb(thumbAnimation);
			} else {
				super.setThumb(thumb);
			}
		} else {
			super.setThumb(thumb);
		}
	}
	 
	public void startThumbAnimation() {
		// Starts only when the animation is not running and not resting on its last frame; stop is
		// called before start so it begins from a stopped state.
		if (thumbAnimation != null
				&& thumbAnimation.getCurrent() != thumbAnimation.getFrame(thumbAnimation.getNumberOfFrames()-1)
				&& !thumbAnimation.isRunning()) {
			AppLog.info("AnimaitonSeekBar", "startThumbAnimation");
			thumbAnimation.stop();
			thumbAnimation.start();
		}
	}
	
	public void stopThumbAnimation() {
		if (thumbAnimation != null) {
			// A running animation is rewound to frame 0 before stopping, so the thumb shows its
			// first image.
			if (thumbAnimation.isRunning()) {
				thumbAnimation.selectDrawable(0);
				thumbAnimation.stop();
				AppLog.info("AnimaitonSeekBar", "stopThumbAnimation 0");
			} else if (thumbAnimation.getCurrent() != thumbAnimation.getFrame(0)) {
				// anim没有运行，有可能被调用过stop，所以没有回退到第一帧，手动回退一次图
				thumbAnimation.selectDrawable(0);
				AppLog.info("AnimaitonSeekBar", "stopThumbAnimation 1");
			}
		}
	}

}

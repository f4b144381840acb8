/*
 * Player container that chooses its own size. The width comes straight from the spec. The height
 * is the exact spec, at least the screen height when the callback is not interactive, or 16:9 of
 * the width. Each measured size goes to PlayerViewCallback.onResize, and a configuration change
 * calls onReady. The layout is inflated once, and inflation errors are ignored.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.tvoem.R;

public class PlayerView extends RelativeLayout {
	/**
	 * Besides receiving events, this callback decides the height rule through isInteractive.
	 */
	private PlayerViewCallback layoutListener;
	private int viewWidth;
	private int viewHeight;
	
	public PlayerView(Context context) {
		super(context);
		init(context);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void setLayoutListener(PlayerViewCallback layoutListener) {
		this.layoutListener = layoutListener;
	}
	
	public int getViewWidth() {
		return viewWidth;
	}
	
	public int getViewHeight() {
		return viewHeight;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (layoutListener != null) {
			layoutListener.onReady();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both sizes are computed before the listener is told, so onResize always receives the
		// values about to be used.
		viewWidth = measureWidth(widthMeasureSpec);
		viewHeight = measureHeight(widthMeasureSpec, heightMeasureSpec);
		if (layoutListener != null) {
			layoutListener.onResize(viewWidth, viewHeight);
		}
		setMeasuredDimension(viewWidth, viewHeight);
		
		// The superclass then measures the children against the computed width and height.
		super.onMeasure(
				View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.getMode(View.MeasureSpec.AT_MOST)),
				View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.getMode(View.MeasureSpec.AT_MOST)));
	}
	
	/**
	 * Returns the spec size in every mode; the switch changes nothing, so an UNSPECIFIED spec can
	 * give a width of 0.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = View.MeasureSpec.getMode(measureSpec);
		int specSize = View.MeasureSpec.getSize(measureSpec);
		
		switch (specMode) {
		case View.MeasureSpec.EXACTLY://match_parent, fill_parent
		case View.MeasureSpec.AT_MOST://wrap_content
		case View.MeasureSpec.UNSPECIFIED://no constraint applied
			break;
		}
		
		return specSize;
	}
	
	/**
	 * EXACTLY keeps the given height. Otherwise a non-interactive callback uses the larger of the
	 * display height and the spec size, and an interactive or absent callback uses width * 0.5625.
	 * Example: a width of 1080 gives 607.5, truncated to 607.
	 */
	private int measureHeight(int widthSpec, int heightSpec) {
		int width = View.MeasureSpec.getSize(widthSpec);
		int specMode = View.MeasureSpec.getMode(heightSpec);
		int specSize = View.MeasureSpec.getSize(heightSpec);
		
		switch (specMode) {
		case View.MeasureSpec.EXACTLY://match_parent, fill_parent
			break;
		case View.MeasureSpec.AT_MOST://wrap_content
		case View.MeasureSpec.UNSPECIFIED://no constraint applied
			if (layoutListener != null && !layoutListener.isInteractive()) {
				specSize = Math.max(getResources().getDisplayMetrics().heightPixels, specSize);
			} else {
				specSize = (int)(width * 0.5625f);
			}
			break;
		default:
			// Any mode other than the three known ones yields a height of 0.
			specSize = 0;
			break;
		}
		
		return specSize;
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// If inflation fails, the exception is ignored and the container stays empty.
		try {
			inflater.inflate(R.layout.ona_layout_player_view_before, this);
		} catch (Exception e) {
		}
	}
	
}

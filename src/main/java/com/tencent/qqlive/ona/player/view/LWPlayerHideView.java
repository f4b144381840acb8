/*
 * Holds a frame whose showIfNeeded makes it visible only while hidden is false and
 * setShouldShow(true) has been called. It never sets itself invisible.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class LWPlayerHideView extends FrameLayout{
	/**
	 * Starts true, which blocks showIfNeeded.
	 */
	private boolean hidden = true;
	private boolean shouldShow = false;



	public LWPlayerHideView(Context context) {
		super(context);
		init(context);
	}

	

	public LWPlayerHideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	public LWPlayerHideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private void init(Context context) {
		
	}


	

	/**
	 * Only ever switches to VISIBLE; when the check fails, the current visibility stays as it is.
	 */
	public void showIfNeeded(){
		if(!hidden&&this.shouldShow){
			setVisibility(View.VISIBLE);
		}
	}

	public void setShouldShow(boolean shouldShow) {
		this.shouldShow = shouldShow;
	}
}

/*
 * RelativeLayout for the player's controls that reports every touch to a TouchEventListener and
 * can switch the system UI to low-profile mode.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;

public class PlayerControllerView  extends RelativeLayout{
	
	
	public PlayerControllerView(Context context) {
		super(context);
	}
	
	public PlayerControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PlayerControllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private TouchEventListener listener;
	public void setTouchListener(TouchEventListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * On Ice Cream Sandwich and later, takes focus and sets low-profile system UI. A
	 * RuntimeException is rethrown only when file logging is enabled and is swallowed otherwise.
	 */
	public void enableLowProfile() {
		try {
			if (CompatUtils.hasIceCreamSandwich() && this != null) {
				this.requestFocus();
				this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
		} catch (RuntimeException e) {
			if (AppLog.isFileLogEnabled()) {
				throw e;
			}
		}
	}

	/**
	 * The listener only observes; the result is still RelativeLayout's own.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener != null) {
			listener.onTouch(event);
		}
		return super.onTouchEvent(event);
	}

}

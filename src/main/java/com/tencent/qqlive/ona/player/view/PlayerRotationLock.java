/*
 * Button view showing the rotation-lock state as a background drawable and toggling auto-rotate
 * when clicked. setLockState maps states 0–3 to lock images and 4–7 to unlock images in the same
 * orientation order. Each call makes the view visible and restarts a 2500 ms timer that posts
 * message 1 to a main-looper RotationLockHandler built with this view.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.extras.FullScreenOrientation;
import com.tencent.tvoem.R;

/**
 * 旋转锁定
 */
public class PlayerRotationLock extends View implements View.OnClickListener {
	private FullScreenOrientation lockListener;
	/**
	 * Values 0–3 select lock images and adding 4 selects the matching unlock image, so 5 gives
	 * unlock90. Values outside 0–7 leave the background as it was.
	 */
	private int lockState = 0;
	Handler handler;
	
	public PlayerRotationLock(Context context) {
		super(context);
		init(context);
	}

	public PlayerRotationLock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PlayerRotationLock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setLockListener(FullScreenOrientation lockListener) {
		this.lockListener = lockListener;
	}
	
	private void init(Context context) {
		handler = new RotationLockHandler(this, Looper.getMainLooper());
		setOnClickListener(this);
	}
	
	public void setLockState(int lockState) {
		this.lockState = lockState;
		this.setVisibility(View.VISIBLE);
		if (lockState >= 4) {
			// Subtracting 4 reuses the same 0–3 orientation index for the unlock images.
			switch (lockState - 4) {
			case 0:
				this.setBackgroundResource(R.drawable.button_unlock0);
				break;
			case 1:
				this.setBackgroundResource(R.drawable.button_unlock90);
				break;
			case 2:
				this.setBackgroundResource(R.drawable.button_unlock270);
				break;
			case 3:
				this.setBackgroundResource(R.drawable.button_unlock180);
				break;
			}
		} else {
			switch (lockState) {
			case 0:
				this.setBackgroundResource(R.drawable.button_lock0);
				break;
			case 1:
				this.setBackgroundResource(R.drawable.button_lock90);
				break;
			case 2:
				this.setBackgroundResource(R.drawable.button_lock270);
				break;
			case 3:
				this.setBackgroundResource(R.drawable.button_lock180);
				break;
			}
		}
		
		if (handler != null) {
			// Clearing the pending message first means repeated calls push the 2500 ms delay back
			// instead of queuing several messages.
			handler.removeMessages(1);
			handler.sendMessageDelayed(Message.obtain(handler,1),2500);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (lockListener != null) {
			lockListener.toggleAutoRotate();
		}
		MTAReport.reportUserEvent("video_jce_video_detail_lock_click", "lockflag", String.valueOf(lockState));
	}
	
}

/*
 * Full-area touch layer for the player. It feeds events through a GestureDetector backed by a
 * PlayerGestureListener built with this view, and reports gesture phases to a
 * PlayerGestureCallback. The shared scrollMode starts at -1, is set to -1 while an ad plays, is
 * set to 0 otherwise, and can be changed through setScrollMode. On ACTION_DOWN it snapshots the
 * volume and max volume from PlayerInfo. On ACTION_UP or ACTION_CANCEL it reports the mode through
 * onVolumeDelta and resets it to 0 unless it is -1. Taps reach onGestureEnd through the click
 * listener.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.view.heightanim.LoadingIndicator;

public class PlayerGestureView extends RelativeLayout implements View.OnClickListener {
	/**
	 * -1 survives touch-up. Any other value is reset to 0 when a touch ends.
	 */
	int scrollMode;
	boolean locked;
	boolean inHotSpot;
	boolean allowTouch;

	int maxVolume;
	/**
	 * Volume at ACTION_DOWN, the baseline for the current gesture. It is package-visible, so other
	 * classes in this package can read it.
	 */
	int downVolume;
	/**
	 * Kept current by onSizeChanged.
	 */
	int viewWidth;
	int viewHeight;
	VideoInfo videoData;

	PlayerInfo playerInfo;
	PlayerGestureCallback gestureListener;

	boolean touchDisabled = false;
	private GestureDetector gestureDetector;
	/**
	 * Cleared at each ACTION_DOWN. While it is false, every event passed to handleTouch calls the
	 * callback's onScrollEnd.
	 */
	boolean actionHandled = false;

	public PlayerGestureView(Context context) {
		super(context);
		init(context);
	}

	public PlayerGestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PlayerGestureView(Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	private void init(Context context) {
		this.scrollMode = -1;
		this.gestureDetector = new GestureDetector(context, new PlayerGestureListener(this));
		this.setOnClickListener(this);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		this.viewWidth = width;
		this.viewHeight = height;
		super.onSizeChanged(width, height, oldw, oldh);
	}

	/**
	 * With no PlayerInfo, or in a HotSpot UI while inHotSpot is set, the event goes to the default
	 * RelativeLayout handling, so the click listener can fire. Otherwise PlayerInfo may consume
	 * the event before any gesture work is done.
	 */
	public boolean handleTouch(MotionEvent event, boolean allowTouch) {
		this.allowTouch = allowTouch;
		
		if (playerInfo == null || (playerInfo.getUIType() == UIType.HotSpot
				&& inHotSpot)) {
			return super.onTouchEvent(event);
		}
		// the player info may consume the event itself
		if (playerInfo != null && playerInfo.interceptTouch(this, event)) {
			return true;
		}
		
		final int action = event.getAction();
		// Masking drops the pointer-index bits so that multi-touch actions compare equal to the
		// plain action codes.
		int actionCode = action & MotionEvent.ACTION_MASK;
		if (actionCode == MotionEvent.ACTION_DOWN) {
			actionHandled = false;
		}
		if (!actionHandled && gestureListener != null) {
			gestureListener.onScrollEnd();
		}

		// Snapshots are taken before the detector sees the DOWN event, so the listener has a
		// baseline from the start.
		if (actionCode == MotionEvent.ACTION_DOWN) {
			if (playerInfo != null) {
				downVolume = playerInfo.getVolume();
				maxVolume = playerInfo.getMaxVolume();
				playerInfo.setTouching(true);
			}
			AppLog.verbose("PlayerGestureController", "ACTION_DOWN-->mDownVolume:" + downVolume + "mMaxVolume" + maxVolume);
            LoadingIndicator.onTouchStart();
		}

		gestureDetector.onTouchEvent(event);

		// Modes 2 and 3 are reported as they are. Every other mode, including 0 and -1, is
		// reported as 4.
		if (actionCode == MotionEvent.ACTION_UP
				|| actionCode == MotionEvent.ACTION_CANCEL) {
			LoadingIndicator.onTouchEnd();
			AppLog.info("PlayerGestureController", "ACTION_UP");
			if (scrollMode == 2) {
				if (gestureListener != null) {
					AppLog.info("PlayerGestureController", "ACTION_UP SCROLL_HORIZONTAL");
					gestureListener.onVolumeDelta(2);
				}
			}else if (scrollMode == 3) {
				if (gestureListener != null) {
					AppLog.info("PlayerGestureController", "ACTION_UP SCROLL_VERTICAL");
					gestureListener.onVolumeDelta(3);
				}
			}else {
				if (gestureListener != null) {
					AppLog.info("PlayerGestureController", "ACTION_UP SCROLL_HORIZONTAL");
					gestureListener.onVolumeDelta(4);
				}
			}
			
			// Keeps -1 so that a layer disabled during an ad stays disabled after the touch.
			if (scrollMode != -1) {
				scrollMode = 0;
			}
		}

		// Claims every event so that later MOVE and UP events keep arriving at this view.
		return true;
	}

	public void setGestureListener(PlayerGestureCallback gestureListener) {
		this.gestureListener = gestureListener;
	}
	
	public void setPlayerInfo(PlayerInfo playerInfo){
		this.playerInfo = playerInfo;
		
		// The click listener is already set in init. A HotSpot UI sets it again.
		if (playerInfo.getUIType() == UIType.HotSpot) {
			this.setOnClickListener(this);
		}		
	}
	
	public void setTouchDisabled(boolean disabled) {
		touchDisabled = disabled;
	}
	
	/**
	 * Gestures are disabled (mode -1) and the view is hidden only when an ad is both in progress
	 * and playing. Every other case re-enables mode 0, even with no PlayerInfo.
	 */
	public void refreshVisibility(){
		if (playerInfo != null && playerInfo.isADing()
				&& playerInfo.isPlayingAD()) {
			scrollMode = -1;
			this.setVisibility(View.GONE);
			AppLog.info("PlayerGestureController", "play gone: isADing = " + playerInfo.isADing() + " isPlayingAD: " + playerInfo.isPlayingAD() +",playerInfo" + playerInfo);
		} else {
			scrollMode = 0;
			
			if (playerInfo!=null) {
				AppLog.info("PlayerGestureController", "play visible: isADing = " + playerInfo.isADing() + " isPlayingAD: " + playerInfo.isPlayingAD()+",playerInfo" + playerInfo);
			} else {
				AppLog.info("PlayerGestureController", "play visible null ");
			}
			this.setVisibility(View.VISIBLE);
		}
	}
	
	public void setVideoData(VideoInfo videoData) {
		this.videoData = videoData;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return handleTouch(event, true);
	}
	
	public void setScrollMode(int scrollMode) {
		this.scrollMode = scrollMode;
	}
	
	public int getScrollMode() {
		return scrollMode;
	}

	public void setInHotSpot(boolean flag) {
		this.inHotSpot = flag;
	}

	@Override
	public void onClick(View v) {
		if (gestureListener != null) {
			gestureListener.onGestureEnd();
		}
	}
}

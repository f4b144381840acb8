/*
 * Connects the gesture surface over the player to the event bus. Player events are ignored until
 * the view is bound; after that they decide when PlayerGestureView is shown, hidden or locked, and
 * which scroll mode it uses. Gestures from the view, such as taps, volume, seeks and scroll start
 * and end, come back through PlayerGestureCallback and are re-posted as events. The gestureLocked
 * flag, set from event 10015, is shared by both paths and gates onGestureBegin and onScrollStart.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.PlayerGestureCallback;
import com.tencent.qqlive.ona.player.view.PlayerGestureView;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * 编码层UI事件传递UI层次，负责把各种UI事件传递给PlayerGestureView处理
 * 
 */
public class PlayerGestureController extends UIController implements PlayerGestureCallback {

	private PlayerGestureView gestureView;

	/**
	 * Mirrors the last 10015 payload, which is also passed to the view as its hot-spot flag.
	 */
	private boolean gestureLocked;

	public PlayerGestureController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int uiType) {
		super(context, playerInfo, eventProxy, uiType);
	}

	@Override
	public void initView(int holderId, View parent) {
		gestureView = (PlayerGestureView) parent.findViewById(holderId);
		gestureView.setGestureListener(this);
		gestureView.setPlayerInfo(mPlayerInfo);
	}

	@Override
	public void onUIEvent(Event event) {
		if (!isViewInited()) {
			return;
		}

		switch (event.getCode()) {
		case 101:
			gestureView.refreshVisibility();
			break;
		// The VideoInfo is stored before the view is shown, so the view has its data once visible.
		case 2:
			gestureView.setVideoData((VideoInfo) event.getData());
			AppLog.info("PlayerGestureController", "LOADING_VIDEO show:" + event.getCode());
			gestureView.setVisibility(View.VISIBLE);
			break;
		case 8:
		case 9:
		case 10:
			AppLog.info("PlayerGestureController", "VIDEO_PREPARED gone:" + event.getCode());
			gestureView.setVisibility(View.GONE);
			break;
		case 5:
		case 6:
		case 12:
			// Scroll mode 0 is restored here as well as on codes 0/11 and 10006; mode -1 is set
			// only for gesture-blocking ads.
			gestureView.setScrollMode(0);
			gestureView.setVisibility(View.VISIBLE);
			AppLog.info("PlayerGestureController", "VIDEO_PREPARED show:" + event.getCode());
			break;

		case 0:
		case 11:
			// Codes 0 and 11 also unlock the view, undoing the lock set by 601.
			gestureView.setLocked(false);
			gestureView.setScrollMode(0);
			gestureView.setVisibility(View.VISIBLE);
			AppLog.info("PlayerGestureController", "COMPLETION show");
			break;
		case 601:
			// Locks the view and resets the scroll mode without changing visibility.
			gestureView.setLocked(true);
			gestureView.setScrollMode(0);
			AppLog.info("PlayerGestureController", "RETURN_VIDEO_DURATION show");
			break;
		case 10006:
			PlayerControllerController.ShowType showType = (PlayerControllerController.ShowType) event.getData();
			// Three outcomes are checked in order. If gestures are disabled, the view is hidden.
			// If an ad is playing and blocks gestures, the view is hidden with mode -1. Otherwise
			// it is shown. For example, isADing true with isPlayingAD false falls through to the
			// last branch.
			if (mPlayerInfo.isGestureDisabled()) {
				AppLog.verbose("PlayerGestureListenView", "controller show gone showtype = " + (showType == null ? "null" : showType));
				gestureView.setVisibility(View.GONE);
			} else if (mPlayerInfo.isADing() && mPlayerInfo.isPlayingAD() && mPlayerInfo.isAdBlockingGesture()) { // 广告中
				gestureView.setScrollMode(-1);
				gestureView.setVisibility(View.GONE);
				AppLog.info("PlayerGestureController", "play gone: isADing = " + mPlayerInfo.isADing() + " isPlayingAD: " + mPlayerInfo.isPlayingAD()
						+ ",playerInfo" + mPlayerInfo);
			} else {
				// 手指正在手势滑动进度时保持当前模式
				if (gestureView.getScrollMode() != 2) {
					gestureView.setScrollMode(0);
				} else {
					AppLog.info("PlayerGestureController", "当前手指在手势滑动进度");
				}
				AppLog.info("PlayerGestureController", "play visible: isADing = " + mPlayerInfo.isADing() + " isPlayingAD: " + mPlayerInfo.isPlayingAD()
						+ ",playerInfo" + mPlayerInfo);
				gestureView.setVisibility(View.VISIBLE);
			}
			break;
		case 10015:
			// The value stored here is what later gates onGestureBegin and onScrollStart; a null
			// payload would throw on unboxing.
			gestureLocked = (Boolean) event.getData();
			gestureView.setInHotSpot(gestureLocked);
			break;
		case 10034:
			gestureView.setTouchDisabled(true);
			break;
		case 30903:
			// Forwarded touches are handled only when the payload really is a MotionEvent; other
			// payloads are dropped silently.
			if (event.getData() instanceof MotionEvent) {
				gestureView.handleTouch((MotionEvent) event.getData(), false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onVolumeDelta(int volume) {
		if (mEventProxy != null) {
			// The value is sent unchanged as the 10019 payload. PlayerGestureTipsController reacts
			// to 10019 by hiding its preview and passing that Integer to its view's onScrollEnd.
			mEventProxy.dispatchEvent(Event.create(10019, volume));
		}
	}

	@Override
	public void onGestureBegin() {
		if (mEventProxy != null) {
			// Posts 10025 only while gestureLocked is true; otherwise a gesture start sends
			// nothing.
			if (gestureLocked) {
				mEventProxy.dispatchEvent(Event.create(10025));
			}
		}
	}

	@Override
	public void onGestureEnd() {
		if (mEventProxy != null) {
			// Unlike begin, the end event is sent regardless of gestureLocked.
			mEventProxy.dispatchEvent(Event.create(10005));
		}
	}

	@Override
	public void onSingleTap() {
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(10021));
		}
	}

	@Override
	public void onSeekTo(int percent) {
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(10107, percent));
		}
	}

	@Override
	public void onSeekDelta(float delta) {
		mEventProxy.dispatchEvent(Event.create(10003, delta));
	}

	@Override
	public void onDoubleTap() {
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(302));
		}
	}

	@Override
	public void onScrollStart() {
		if (!gestureLocked) {
			// Posted only when not gestureLocked: first 10006 with ShowType.Large, then 10012.
			// This controller also handles 10006 in onUIEvent, where visibility and scroll mode
			// are re-evaluated whenever that event reaches it.
			mEventProxy.dispatchEvent(Event.create(10006, PlayerControllerController.ShowType.Large));
			mEventProxy.dispatchEvent(Event.create(10012));
		}
	}

	@Override
	public void onScrollEnd() {
		if (mEventProxy != null) {
			// PlayerGestureTipsController handles 10108 by saving its view's current time.
			mEventProxy.dispatchEvent(Event.create(10108));
		}
	}
}

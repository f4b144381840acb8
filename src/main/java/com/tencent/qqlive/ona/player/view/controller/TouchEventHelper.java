/*
 * Classifies a single touch stream into down, tap or swipe end for a GestureListener. The
 * first-down coordinates stored on ACTION_DOWN stay as state until the next down. On ACTION_UP the
 * press counts as a tap only if it was short and stayed within the touch slop on both axes;
 * otherwise it is a swipe end. Move events are ignored.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.utils.AppLog;

public class TouchEventHelper {
	private int tapTimeout;//判定单击的时间毫秒

	private int touchSlop;//手指移动的最大距离

	private float firstDownX;

	private float firstDownY;

	private EventDispatcher eventProxy;

	private GestureListener listener;
	public TouchEventHelper(Context context, EventDispatcher eventProxy) {
		this.eventProxy = eventProxy;
		tapTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	public void onTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		float x = ev.getX();
		float y = ev.getY();
		// The deltas are measured against the stored down point, so they are only meaningful on
		// ACTION_UP; on ACTION_DOWN they still refer to the previous touch.
		float deltaX = Math.abs(x - firstDownX);
		float deltaY = Math.abs(y - firstDownY);
		AppLog.verbose("SingleTabLayout","onTouchEvent");
		// ACTION_CANCEL and other actions match no case and produce no callback.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			AppLog.logFormatted("PlayerFullViewEventHelper", "ACTION_DOWN, mFirstDownX = ", firstDownX, " mFirstDownY = ", firstDownY);
			firstDownX = x;
			firstDownY = y;
			if(listener!=null){
				listener.onTouchDown();				
			}
			break;
		case MotionEvent.ACTION_MOVE:
	        break;
		case MotionEvent.ACTION_UP:
			// Duration runs from the event's down time. For example, if tapTimeout is 200, a
			// release after 150 ms within slop is a tap, and after 250 ms it is a swipe end even
			// without movement.
			float pressTime = ev.getEventTime() - ev.getDownTime();
			boolean isShortPress = pressTime < tapTimeout; 
			AppLog.logFormatted("PlayerFullViewEventHelper", 
					"deltay = ", deltaY, 
					" deltaX = ", deltaX, 
					" time < out = ", isShortPress,
					" touchSloap = ", touchSlop);
			// The comparisons are strict, so a move of exactly touchSlop pixels already counts as
			// a swipe.
			if (Math.abs(deltaY) < touchSlop && Math.abs(deltaX) < touchSlop && isShortPress) {
				//single tap
				if(listener!=null){
					listener.onTap();				
				}
			} else {
				if(listener!=null){
					listener.onSwipeEnd();				
				}
			}
			break;
		}
	}

	/**
	 * May be null; every callback is guarded.
	 */
	public void setListener(GestureListener listener) {
		this.listener = listener;
	}
}

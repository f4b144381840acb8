/*
 * A WebView that receives touch areas from an event dispatcher and reports touches that start
 * outside them. Events with code 30901 carry a list of Rects that replaces the stored areas. When
 * a gesture starts outside every area, its down event is dispatched as 30904, and each of its
 * events is also dispatched as 30903. The result of the 30904 dispatch is kept for isIntercepted.
 * Every touch event then still goes to the WebView's own handling.
 */
package com.tencent.qqlive.ona.player.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.event.EventListener;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class EventWebView extends WebView implements EventListener {

	/**
	 * Set when a down event lands in any stored rect and cleared on up or cancel, so the whole
	 * gesture follows the decision made at its start.
	 */
	private boolean touching;
	private List<Rect> rects = new ArrayList<Rect>();

	public boolean isIntercepted() {
		return intercepted;
	}

	/**
	 * Result of the last 30904 dispatch; it changes only on a down event outside the rects while a
	 * dispatcher is set.
	 */
	private boolean intercepted;

	private EventDispatcher eventListener;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			for (Rect rect : rects) {
				// Rect.contains counts the left and top edges as inside and the right and bottom
				// edges as outside.
				if (rect.contains((int) event.getX(), (int) event.getY())) {
					touching = true;
				}
			}
		}

		// touches outside the registered rects are forwarded to the dispatcher
		if (!touching) {
			if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
				if (eventListener != null) {
					intercepted = eventListener.dispatchEvent(Event.create(
							30904, event));
				}
			}
			if (eventListener != null) {
				eventListener.dispatchEvent(Event.create(30903,
						event));
			}
		}

		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
				|| (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
			touching = false;
		}

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onEvent(Event event) {
		switch (event.getCode()) {
		case 30901:
			if (event.getData() instanceof List) {
				List<Rect> rects = (List<Rect>) event.getData();
				// A null or empty list leaves the previous rects in place instead of clearing
				// them.
				if (!CommonUtils.isEmpty(rects)) {
					this.rects.clear();
					this.rects.addAll(rects);
				}
			}
			break;
		}

		// Returns false for every event code, including 30901.
		return false;
	}

	protected EventWebView() {
		super(null);
	}

	public EventWebView(Context context) {
		super(context);
	}

	public EventWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

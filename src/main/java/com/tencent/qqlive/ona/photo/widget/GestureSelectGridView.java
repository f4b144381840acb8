package com.tencent.qqlive.ona.photo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * A grid in which a sideways drag selects the cells it passes over; an upright drag scrolls.
 */
public class GestureSelectGridView extends GridView {
	private GestureSelectListener gridListener;
	private final int touchSlop;
	private float downX;
	private float downY;
	private int startPosition = INVALID_POSITION;
	private boolean selecting;

	public GestureSelectGridView(Context context) {
		this(context, null);
	}

	public GestureSelectGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setGridListener(GestureSelectListener listener) {
		gridListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			startPosition = pointToPosition((int) downX, (int) downY);
			selecting = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && startSelecting(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (selecting || startSelecting(ev)) {
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (position != INVALID_POSITION) {
					gridListener.selectRange(startPosition, position);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (selecting) {
				selecting = false;
				gridListener.endSelect();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean startSelecting(MotionEvent ev) {
		if (selecting) {
			return true;
		}
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		if (gridListener != null && startPosition != INVALID_POSITION && dx > touchSlop && dx > dy) {
			selecting = true;
			gridListener.toggleItem(startPosition);
		}
		return selecting;
	}
}

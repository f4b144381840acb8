/*
 * Turns GestureDetector callbacks into actions on the owning DoodleHorizontalList. Down and fling
 * go to the list's own handlers. Scrolls report the touch-scroll state, move the scroll offset and
 * request a layout. Taps and long presses find the touched child and report it with its adapter
 * position. Scroll, tap and long press each clear the list's touch state first.
 */
package com.tencent.qqlive.doodle.view;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class DoodleHorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final DoodleHorizontalList owner;
	
	DoodleHorizontalListGestureListener(DoodleHorizontalList owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public boolean onDown(MotionEvent e)
	{
		return owner.handleDown(e);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return owner.handleFling(e1, e2, velocityX, velocityY);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		owner.mIsScrolling = true;
		owner.notifyOnScrollStateChanged(
				DoodleHorizontalList.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
		owner.resetTouchState();
		// The target gets the truncated distance while the applied delta is rounded, so on
		// fractional moves they can differ by one: 2.6 adds 2 to targetScrollX but applies 3.
		owner.targetScrollX += (int) distanceX;
		
		owner.applyScrollDelta(Math.round(distanceX));
		owner.requestLayout();
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		owner.resetTouchState();
		AdapterView.OnItemClickListener listener = owner.getOnItemClickListener();
		
		int pos = owner.getChildIndex((int) e.getX(), (int) e.getY());
		if (pos >= 0 && !owner.touchBlocked)
		{
			View child = owner.getChildAt(pos);
			// The child index becomes an adapter position: child 2 with firstAdapterIndex 10 is
			// reported as position 12, and that position is also used for getItemId.
			pos += owner.firstAdapterIndex;
			if (listener != null)
			{
				listener.onItemClick(owner, child, pos, owner.adapter.getItemId(pos));
				
				return true;
			}
		}
		// This is reached when no child was hit or no item listener is set; touchBlocked stops
		// both this and the item callback.
		if (owner.onClickListener != null && !owner.touchBlocked)
		{
			owner.onClickListener.onClick(owner);
		}
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e)
	{
		owner.resetTouchState();
		int pos = owner.getChildIndex((int) e.getX(), (int) e.getY());
		if (pos >= 0 && !owner.touchBlocked)
		{
			View child = owner.getChildAt(pos);
			pos += owner.firstAdapterIndex;
			AdapterView.OnItemLongClickListener listener = owner.getOnItemLongClickListener();
			if (listener != null)
			{
				// Haptic feedback fires only when the listener says it consumed the long press.
				if (listener.onItemLongClick(owner, child, pos, owner.adapter.getItemId(pos)))
				{
					owner.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				}
			}
		}
	}
}

/*
 * Container that checks every touch-down before normal dispatch. When a touch lands outside both
 * the host's edit text and its emoticon input view while the input is showing, it dismisses that
 * input. bindInput must be called first; until then, events pass through unchanged. Every event
 * still goes to super, so child views receive the touch as usual.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class EmoticonRelativeLayout extends RelativeLayout {
	/**
	 * Reused on each touch-down instead of being allocated per event.
	 */
	int[] editLocation = new int[2];
	int[] inputLocation = new int[2];
	private EmoticonInputHost callback;
	private Rect editRect = new Rect();
	private Rect inputRect = new Rect();
	private int touchX = 0;
	private int touchY = 0;
	private FanCircleEmoticonInputView inputView = null;
	private EmoticonEditText editText = null;

	public EmoticonRelativeLayout(Context context) {
		super(context);
	}

	public EmoticonRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoticonRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 在事件分发时处理按下事件：点击输入框和表情区域以外的地方时隐藏表情输入
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The check is skipped unless bindInput has supplied the host, its input view and its
			// edit text.
			if (callback == null || inputView == null || editText == null) {
				// 如果这三个变量任意一个为null 都不做任何事情 交给下一个处理处理
				return super.dispatchTouchEvent(event);
			}
			// 当前Touch事件的x轴坐标值
			touchX = (int) event.getRawX();
			// 当前Touch事件的y轴坐标值
			touchY = (int) event.getRawY();
			// 获取输入框的可视化Rect
			editText.getLocalVisibleRect(editRect);
			// 获取当前输入框在屏幕上的位置
			editText.getLocationOnScreen(editLocation);

			// 获取表情输入区域的可视化Rect
			inputView.getLocalVisibleRect(inputRect);
			// 获取当前表情区域在屏幕上的位置
			inputView.getLocationOnScreen(inputLocation);
			boolean isInEditRect;

			// 不在输入框和表情区域内的触摸,并且正处于Showing状态,那么将表情输入隐藏掉
			isInEditRect = editLocation[0] <= touchX
					&& touchX <= editLocation[0] + editRect.right
					&& editLocation[1] <= touchY
					&& touchY <= editLocation[1] + editRect.bottom;
			boolean isInViewRect = inputLocation[0] <= touchX
					&& touchX <= inputLocation[0] + inputRect.right
					&& inputLocation[1] <= touchY
					&& touchY <= inputLocation[1] + inputRect.bottom;

			// dismiss is called only while the host reports the input as showing.
			if (!(isInEditRect || isInViewRect) && callback.isShowing()) {
				callback.dismiss();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public void bindInput(EmoticonInputHost callback) {
		this.callback = callback;
		inputView = callback.getInputView();
		editText = callback.getEditText();
	}
}

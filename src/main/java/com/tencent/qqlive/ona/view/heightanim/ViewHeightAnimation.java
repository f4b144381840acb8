/*
 * Animates a view's height by rewriting its layout-param height on every frame, moving linearly
 * from startHeight to endHeight, and reports that it changes bounds so the animation framework
 * treats it as a resizing animation.
 */
package com.tencent.qqlive.ona.view.heightanim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * @ClassName: ViewHeightAnimation
 * @Description: View高度动画
 *
 **/
public class ViewHeightAnimation extends Animation {
	final int startHeight, endHeight;
	View target;

	public ViewHeightAnimation(View v, int startHeight, int endHeight) {
		this.target = v;
		this.endHeight = endHeight;
		this.startHeight = startHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// This is linear interpolation truncated by the int cast. With start 100, end 300 and time
		// 0.5 it gives 200; with end 301 and time 0.25 it gives 150.25, which becomes 150.
		int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
		target.getLayoutParams().height = newHeight;
		// The new height takes effect only after a layout pass, so each frame must request one.
		target.requestLayout();
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}

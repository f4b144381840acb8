/*
 * Runs the same per-frame height animation as ViewHeightAnimation: each tick sets the view's
 * layout-param height between startHeight and endHeight and requests a new layout.
 */
package com.tencent.qqlive.ona.view.heightanim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewHeightAnimationAlt extends Animation {

	final	int startHeight, endHeight;
	View	view;

	public ViewHeightAnimationAlt(View v, int startHeight, int endHeight) {
		this.view = v;
		this.endHeight = endHeight;
		this.startHeight = startHeight;
		
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// Shrinking works the same way: start 300, end 0 and time 0.4 give 300 - 120 = 180.
		int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
		view.getLayoutParams().height = newHeight;
		view.requestLayout();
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

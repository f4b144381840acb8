/*
 * Callback that SmoothScrollRunnable invokes once its scroll animation stops.
 */
package com.tencent.qqlive.views;

public interface AnimationEndListener {
	public void onAnimationEnd();
}

/*
 * Receives start and end notifications for an Android Animation.
 */
package com.tencent.qqlive.ona.view;

import android.view.animation.Animation;

public interface AnimationStateListener {

	void onAnimationStart(Animation animation);

	void onAnimationEnd(Animation animation);
}

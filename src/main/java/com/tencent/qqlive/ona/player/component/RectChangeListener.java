/*
 * Callback that receives a rectangle whenever a watched view reports that its area changed.
 */
package com.tencent.qqlive.ona.player.component;

import android.graphics.Rect;

public interface RectChangeListener {
	void onRectChanged(Rect rect);
}

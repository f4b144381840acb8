/*
 * Declares two canvas hooks, drawUnder and drawOver, for drawing tools.
 */
package com.tencent.qqlive.doodle.callback;

import android.graphics.Canvas;

public interface DrawCallback {

	void drawUnder(Canvas canvas);

	void drawOver(Canvas canvas);

}

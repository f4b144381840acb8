package com.tencent.qqlive.ona.photo.widget;

/**
 * Drag selection on a GestureSelectGridView: the first cell touched, the span dragged over, the
 * end of the drag.
 */
public interface GestureSelectListener {
	void toggleItem(int position);

	void selectRange(int from, int to);

	void endSelect();
}

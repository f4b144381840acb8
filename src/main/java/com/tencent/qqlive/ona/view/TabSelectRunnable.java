/*
 * Moves the LiveTabWidget indicator to the stored index at offset 0. The index is 0 until setIndex
 * is called.
 */
package com.tencent.qqlive.ona.view;

final class TabSelectRunnable implements Runnable {
	public void setIndex(int tabIndex) {
		index = tabIndex;
	}

	public TabSelectRunnable(LiveTabWidget tabWidget) {
		widget = tabWidget;
	}

	@Override
	public void run() {
		widget.moveIndicator(index, 0.0F);
	}

	private int index;
	final LiveTabWidget widget;
}

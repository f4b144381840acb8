/*
 * Runnable that snaps the nav view's indicator, with zero scroll offset, to the position last
 * given to setPosition; that position starts at 0.
 */
package com.tencent.qqlive.views;

final class HorizontalNavScrollTask implements Runnable {

	final HorizontalScrollNav navView;
	
	private int position;
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public HorizontalNavScrollTask(HorizontalScrollNav navView) {
		this.navView = navView;
	}

	@Override
	public void run() {
		this.navView.updateIndicator(position, 0.f);
	}
	
}

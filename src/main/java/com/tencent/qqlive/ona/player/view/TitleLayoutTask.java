/*
 * Posts the title-sizing step to the tag view, so it runs later on that view's message queue
 * instead of inline.
 */
package com.tencent.qqlive.ona.player.view;

class TitleLayoutTask implements Runnable {
	final LWPlayerTitleView titleView;

	TitleLayoutTask(LWPlayerTitleView titleView) {
		this.titleView = titleView;
	}
	
	@Override
	public void run() {
		this.titleView.titleTagText.post(new TitleLayoutRunnable(this));
	}
}

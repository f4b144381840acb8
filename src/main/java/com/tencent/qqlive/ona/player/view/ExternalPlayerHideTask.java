package com.tencent.qqlive.ona.player.view;

/**
 * Calls setExpanded(false) on the external player view.
 */
class ExternalPlayerHideTask implements Runnable {
	
	final ExternalPlayerView view;
	
	ExternalPlayerHideTask(ExternalPlayerView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Collapses the external player view each time the task runs.
		view.setExpanded(false);
	}
}

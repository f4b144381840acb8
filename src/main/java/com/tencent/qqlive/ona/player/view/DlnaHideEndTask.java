package com.tencent.qqlive.ona.player.view;

/**
 * Called when hide dlna-stat view ended.
 * <br>隐藏DLNA状态布局结束后回调</br>
 */
class DlnaHideEndTask implements Runnable {

	final DlnaHideTask task;

	DlnaHideEndTask(DlnaHideTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Runs 500 ms after the state view was hidden, switching it to the connected state.
		task.view.showConnectedState();
	}
}

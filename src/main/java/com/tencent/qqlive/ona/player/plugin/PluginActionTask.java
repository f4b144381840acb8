/*
 * Runnable that calls one DlnaPlayerController method chosen by action: 1 progress, 2 cast video
 * data, 7 cast state, 5 and 6 duration; other values do nothing.
 */
package com.tencent.qqlive.ona.player.plugin;

class PluginActionTask implements Runnable {

	final DlnaPlayerController host;
	final int action;

	PluginActionTask(DlnaPlayerController host, int action) {
		this.host = host;
		this.action = action;
	}

	@Override
	public void run() {
		switch (action) {
		case 1:
			host.updateProgress();
			break;

		case 2:
			host.sendCastVideoData();
			break;

		case 7:
			host.onCastStateChanged();
			break;

		case 5:
			host.refreshDuration();
			break;

		case 6:
			host.refreshDuration();
			break;

		}
	}

}

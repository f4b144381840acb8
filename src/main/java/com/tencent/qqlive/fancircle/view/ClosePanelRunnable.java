/*
 * A task bound to one FanCircleEmoticonInputView that clears its showRequested flag and then shows
 * the emoticon picker followed by the upload panel.
 */
package com.tencent.qqlive.fancircle.view;

class ClosePanelRunnable implements Runnable {

	final FanCircleEmoticonInputView inputView;

	ClosePanelRunnable(FanCircleEmoticonInputView fancircleemoticoninputview) {
		this.inputView = fancircleemoticoninputview;
	}

	@Override
	public void run() {
		this.inputView.showRequested = false;
		this.inputView.emoticonPicker.showPicker();
		this.inputView.uploadPanel.showPanel();
	}
}

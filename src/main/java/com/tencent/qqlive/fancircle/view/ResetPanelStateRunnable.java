/*
 * Task that clears the input view's showRequested flag and then shows the emoticon picker and the
 * upload panel, the same steps as ClosePanelRunnable.
 */
package com.tencent.qqlive.fancircle.view;

class ResetPanelStateRunnable implements Runnable {

	final FanCircleEmoticonInputView inputView;

	ResetPanelStateRunnable(FanCircleEmoticonInputView fancircleemoticoninputview) {
		this.inputView = fancircleemoticoninputview;
	}

	@Override
	public void run() {
		this.inputView.showRequested = false;
		this.inputView.emoticonPicker.showPicker();
		this.inputView.uploadPanel.showPanel();
	}
}

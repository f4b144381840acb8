/*
 * Task that hides the input view's upload panel and then its emoticon picker, leaving
 * showRequested and inputState unchanged.
 */
package com.tencent.qqlive.fancircle.view;

class HidePanelRunnable implements Runnable {

	final FanCircleEmoticonInputView inputView;

	HidePanelRunnable(FanCircleEmoticonInputView fancircleemoticoninputview) {
		this.inputView = fancircleemoticoninputview;
	}

	@Override
	public void run() {
		this.inputView.uploadPanel.hidePanel();
		this.inputView.emoticonPicker.hidePicker();
	}
}

package com.tencent.qqlive.fancircle.view;

class ConditionalHideRunnable implements Runnable {

	final FanCircleEmoticonInputView inputView;

	ConditionalHideRunnable(FanCircleEmoticonInputView fancircleemoticoninputview) {
		this.inputView = fancircleemoticoninputview;
	}

	public void run() {
		// Does nothing unless showRequested is set. The flag is cleared first, so only one run of
		// a repeated post acts.
		if (inputView.showRequested) {
			inputView.showRequested = false;
			inputView.inputState = FanCircleEmoticonInputView.STATE_SHOWN;
			inputView.uploadPanel.hidePanel();
			inputView.emoticonPicker.hidePicker();
			inputView.hideKeyboard();
		}
	}
}

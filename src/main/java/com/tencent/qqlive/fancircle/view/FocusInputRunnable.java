/*
 * Task that sets the input view to STATE_HIDDEN, makes its edit text focusable and focuses it,
 * then asks the input method manager to show the soft keyboard for that edit text.
 */
package com.tencent.qqlive.fancircle.view;

class FocusInputRunnable implements Runnable {

	final FanCircleEmoticonInputView inputView;

	FocusInputRunnable(FanCircleEmoticonInputView fancircleemoticoninputview) {
		this.inputView = fancircleemoticoninputview;
	}

	@Override
	public void run() {
		this.inputView.inputState = FanCircleEmoticonInputView.STATE_HIDDEN;
		this.inputView.editText.setFocusable(true);
		this.inputView.editText.setFocusableInTouchMode(true);
		this.inputView.editText.requestFocus();
		this.inputView.inputMethodManager.showSoftInput(this.inputView.editText, 0);
	}
}

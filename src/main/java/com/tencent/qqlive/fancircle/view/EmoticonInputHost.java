package com.tencent.qqlive.fancircle.view;

import android.view.View;

/**
 * Base class for the dialog and inline hosts of the emoticon input view. It holds the shared
 * dismiss callback and anchor view and serves as the input view's send listener.
 */
public abstract class EmoticonInputHost implements EmoticonSendListener {

	protected DismissCallback dismissCallback;
	protected View anchorView;

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}
	public abstract void show();
	public abstract void dismiss();
	public abstract boolean isShowing();
	public abstract EmoticonEditText getEditText();
	public abstract FanCircleEmoticonInputView getInputView();
}

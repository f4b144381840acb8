/*
 * Hosts a FanCircleEmoticonInputView inline inside the anchor view instead of a dialog, and tracks
 * its visibility in its own expanded flag. show adds the input view to the anchor at most once,
 * when the anchor is a ViewGroup, and makes it visible. dismiss hides the keyboard and the view
 * and notifies dismissCallback. A send goes to the outer listener first, and a consumed send
 * dismisses the panel.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.heightanim.LoadingIndicator;

public class EmoticonInputPanel extends EmoticonInputHost {

	private EmoticonSendListener sendListener;
	private FanCircleEmoticonInputView inputView;
	private boolean expanded;

	public EmoticonInputPanel(Context context) {
		this(context, null);
	}

	public EmoticonInputPanel(Context context, EmoticonSendListener sendListener) {
		inputView = new FanCircleEmoticonInputView(context);
		inputView.setAutoShow(true);
		inputView.setSendListener(this);
		this.sendListener = sendListener;
		expanded = false;
	}

	@Override
	public void show() {
		LoadingIndicator.show();

		// If the anchor was never set or is not a ViewGroup, nothing is added, yet the view is
		// still made visible and expanded becomes true.
		if (anchorView instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) anchorView;
			boolean isAdded = false;
			for (int i=0; i<parent.getChildCount(); i++) {
				if (parent.getChildAt(i) == inputView) {
					isAdded = true;
					break;
				}
			}
			if (!isAdded) {
				parent.addView(inputView);
			}
		}
		inputView.setEmoticonChecked(false);
		inputView.setVisibility(View.VISIBLE);
		expanded = true;
	}

	@Override
	public void dismiss() {
		LoadingIndicator.hide();
		inputView.hideKeyboard();
		inputView.setVisibility(View.GONE);
		if (dismissCallback != null) {
			dismissCallback.onDismissed();
		}
		expanded = false;
	}

	@Override
	public boolean isShowing() {
		return expanded;
	}

	public void bindEditText(EmoticonEditText editText, TextView sendView, int defaultEmoticonTab) {
		editText.setEditListener(this);
		inputView.bindEditText(editText, sendView, defaultEmoticonTab);
	}

	@Override
	public EmoticonEditText getEditText() {
		return inputView.getEditText();
	}

	@Override
	public FanCircleEmoticonInputView getInputView() {
		return inputView;
	}

	@Override
	public boolean onSendIntercept(View sendBtn, String msg) {
		boolean consume = true;
		if (sendListener != null) {
			consume = sendListener.onSendIntercept(sendBtn, msg);
		}
		if (consume) {
			dismiss();
		}
		return consume;
	}
}

/*
 * Dismiss listener for an EmoticonInputDialog that calls dismissCallback when one is set and then
 * hides the input view's keyboard. The plain show path installs this listener.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.DialogInterface;

class EmoticonDialogDismissListener implements DialogInterface.OnDismissListener {

	final EmoticonInputDialog inputDialog;

	EmoticonDialogDismissListener(EmoticonInputDialog emoticoninputdialog) {
		this.inputDialog = emoticoninputdialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		if (this.inputDialog.dismissCallback != null) {
			this.inputDialog.dismissCallback.onDismissed();
		}
		this.inputDialog.emoticonInputView.hideKeyboard();
	}
}

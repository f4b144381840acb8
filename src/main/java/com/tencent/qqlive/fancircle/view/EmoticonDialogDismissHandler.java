/*
 * Dismiss listener for an EmoticonInputDialog that calls the dialog's dismissCallback when one is
 * set and then hides the input view's keyboard. showWithImages installs this listener.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.DialogInterface;

class EmoticonDialogDismissHandler implements DialogInterface.OnDismissListener {

	final EmoticonInputDialog inputDialog;

	EmoticonDialogDismissHandler(EmoticonInputDialog emoticoninputdialog) {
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

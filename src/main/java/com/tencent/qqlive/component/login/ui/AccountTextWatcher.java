/*
 * Reacts to edits of the account field: once the account changes, an auto-filled password is
 * dropped, and after each edit the clear button is shown only when the field is focused and holds
 * text.
 */
package com.tencent.qqlive.component.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AccountTextWatcher implements TextWatcher {

	final QQLoginActivity activity;

	AccountTextWatcher(QQLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.passwordAutoFilled) {
			// The flag is reset before the password is cleared, so the password watcher, which
			// that setText triggers, already sees it false.
			activity.passwordAutoFilled = false;
			activity.passwordInput.setText("");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int lenght = activity.accountInput.getEditableText().length();
		if (activity.accountInput.hasFocus() && lenght > 0) {
			activity.accountClear.setVisibility(View.VISIBLE);
		} else {
			activity.accountClear.setVisibility(View.INVISIBLE);
		}
	}
}

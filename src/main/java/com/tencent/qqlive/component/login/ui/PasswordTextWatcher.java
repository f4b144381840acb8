/*
 * Watches password edits: any change marks the password as no longer auto-filled, and after each
 * edit the clear button is shown only if the field is focused and holds text.
 */
package com.tencent.qqlive.component.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordTextWatcher implements TextWatcher {

	final QQLoginActivity activity;

	PasswordTextWatcher(QQLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unlike the account watcher, this one leaves the text alone and only drops the flag, so a
        // later account edit will not wipe a password the user typed.
        if (activity.passwordAutoFilled) {
            activity.passwordAutoFilled = false;
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int lenght = activity.passwordInput.getEditableText().length();
		if (activity.passwordInput.hasFocus() && lenght > 0) {
			activity.passwordClear.setVisibility(View.VISIBLE);
		} else {
			activity.passwordClear.setVisibility(View.INVISIBLE);
		}
	}
}

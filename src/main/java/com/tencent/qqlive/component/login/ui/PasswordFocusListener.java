/*
 * Keeps the password clear button visible only while the password field is focused and non-empty,
 * reading both views from the owning login activity.
 */
package com.tencent.qqlive.component.login.ui;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {

	final QQLoginActivity activity;

	PasswordFocusListener(QQLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int lenght = activity.passwordInput.getEditableText().length();
		if (hasFocus && lenght > 0) {
			activity.passwordClear.setVisibility(View.VISIBLE);
		} else {
			activity.passwordClear.setVisibility(View.INVISIBLE);
		}
	}
}

/*
 * Keeps the account clear button visible only while the account field is focused and non-empty,
 * reading both views from the owning login activity.
 */
package com.tencent.qqlive.component.login.ui;

import android.view.View;

class AccountFocusListener implements View.OnFocusChangeListener {

	final QQLoginActivity activity;

	AccountFocusListener(QQLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int lenght = activity.accountInput.getEditableText().length();
		if (hasFocus && lenght > 0) {
			activity.accountClear.setVisibility(View.VISIBLE);
		} else {
			activity.accountClear.setVisibility(View.INVISIBLE);
		}
	}
}

/*
 * Shows the emoticon input when the text field gains focus and dismisses it when focus leaves. The
 * first focus after the field's initialized flag is set only clears that flag.
 */
package com.tencent.qqlive.fancircle.view;

import android.view.View;

class EditTextFocusListener implements View.OnFocusChangeListener {
	final EmoticonInputHost inputHelper;
	final EmoticonEditText editText;

	EditTextFocusListener(final EmoticonEditText editText,
			final EmoticonInputHost inputHelper) {
		this.editText = editText;
		this.inputHelper = inputHelper;
	}

	@Override
	public void onFocusChange(final View view, final boolean hasFocus) {
		if (hasFocus) {
			if (editText.initialized) {
				editText.initialized = false;
			} else if (!inputHelper.isShowing()) {
				inputHelper.show();
			}
		} else {
			inputHelper.dismiss();
		}
	}
}

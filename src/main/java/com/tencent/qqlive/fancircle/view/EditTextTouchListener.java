/*
 * Shows the emoticon input each time a finger lifts over the text field. Returning false lets the
 * field still handle the touch as usual.
 */
package com.tencent.qqlive.fancircle.view;

import android.view.MotionEvent;
import android.view.View;

class EditTextTouchListener implements View.OnTouchListener {
	final EmoticonInputHost inputHelper;
	final EmoticonEditText editText;

	EditTextTouchListener(final EmoticonEditText editText,
			final EmoticonInputHost inputHelper) {
		this.editText = editText;
		this.inputHelper = inputHelper;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent evt) {
		if (MotionEvent.ACTION_UP == evt.getAction()) {
			inputHelper.show();
		}
		return false;
	}
}

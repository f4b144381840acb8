/*
 * Opens the soft keyboard for whichever view of the search activity holds focus; if no view is
 * focused, it does nothing.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchPagerShowKeyboardRunnable implements Runnable {
	final SearchPagerActivity activity;
	SearchPagerShowKeyboardRunnable(SearchPagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currFocused = activity.getCurrentFocus();
		if (currFocused != null) {
			// The flag value 1 is InputMethodManager.SHOW_IMPLICIT.
			imm.showSoftInput(currFocused, 1);
		}
	}
}

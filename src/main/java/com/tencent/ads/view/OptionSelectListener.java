package com.tencent.ads.view;

interface OptionSelectListener {
	/**
	 * Receives the zero-based position of the tapped tile in the array given to setItems.
	 */
	void onOptionSelected(int index);
}

/*
 * Binds a tile index to its click and reads selectListener at click time, so a listener set after
 * the tiles exist is still called.
 */
package com.tencent.ads.view;

import android.view.View;

/* package private */class OptionClickListener implements View.OnClickListener {
	private final int index;

	final AdChoiceLayout owner;

	public OptionClickListener(AdChoiceLayout owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (owner.selectListener != null) {
			owner.selectListener.onOptionSelected(index);
		}
	}
}

/*
 * Flips the sound button's selected state, then mutes the ad if duckVolume is above 0, or
 * otherwise restores restoreVolume.
 */
package com.tencent.ads.view;

import android.view.View;

import com.tencent.ads.utility.AdLog;

class ToggleClickListener implements View.OnClickListener {

	final AdView owner;

	ToggleClickListener(AdView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AdLog.v("onClick : " + owner.duckVolume);

		// The selected state is flipped on every click, regardless of which volume branch follows.
		owner.soundButton.setSelected(!owner.soundButton.isSelected());

		if (owner.duckVolume > 0) {
			owner.setAdVolume(0);
		} else {
			owner.setAdVolume(owner.restoreVolume);
		}
	}
}

package com.tencent.qqlive.ona.model;

import android.database.CursorWindow;

/**
 * Both overrides are empty, so close() and releasing the last reference do nothing here.
 */
class VPlusSubscribeModel$MyCursorWindow extends CursorWindow {
	public VPlusSubscribeModel$MyCursorWindow(boolean localWindow) {
		super(localWindow);
	}

	@Override
	protected void onAllReferencesReleased() {
	}

	@Override
	public void close() {
	}
}

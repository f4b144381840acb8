/*
 * Click handler that forwards every click to the adapter's sendRefreshMessage and ignores the
 * clicked view itself.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.view.View;

class BlacklistEditClickListener implements View.OnClickListener{

	final CirclePrivacyDefBlacklistAdapter adapter;

	BlacklistEditClickListener(CirclePrivacyDefBlacklistAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		this.adapter.sendRefreshMessage();
	}


}

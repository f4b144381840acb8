/*
 * Click handler that, when the adapter is in DEL mode, first asks it to send a refresh message,
 * then always posts message 1005 to the adapter's handler.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.os.Message;
import android.view.View;

class BlacklistDelClickListener implements View.OnClickListener {

	final CirclePrivacyDefBlacklistAdapter adapter;

	BlacklistDelClickListener(CirclePrivacyDefBlacklistAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		if(CirclePrivacyDefBlacklistAdapter.DispMode.DEL.equals(this.adapter.mode)) {
			this.adapter.sendRefreshMessage();
		}

		Message msg = this.adapter.handler.obtainMessage();
		msg.what = 1005;
		msg.sendToTarget();

	}

}

/*
 * Forwards a click on its view to AttentActivity's login handler, onLoginClick, and does nothing
 * else.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class AttentActivityClickListener implements View.OnClickListener {
	final AttentActivity activity;
	AttentActivityClickListener(AttentActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onLoginClick();
	}
}

/*
 * Sends a click on its view to StarIntrodutionActivity's onBackPressed, the handler the back key
 * uses.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class StarIntrodutionBackListener implements View.OnClickListener {
	final StarIntrodutionActivity activity;
	StarIntrodutionBackListener(StarIntrodutionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}

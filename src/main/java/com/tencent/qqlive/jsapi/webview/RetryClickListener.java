/*
 * Click listener on the tips view that posts load-request message 6 to the view's handler,
 * retrying the current URL.
 */
package com.tencent.qqlive.jsapi.webview;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final H5BaseView view;

	RetryClickListener(H5BaseView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		// load request
		view.uiHandler.sendEmptyMessage(6);
	}
	
}

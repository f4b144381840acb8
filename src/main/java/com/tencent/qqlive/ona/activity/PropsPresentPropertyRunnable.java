/*
 * Starts property work for the gift list only when a user is logged in. It requests the remaining
 * sum, then asks the pop-up manager to query an activity pop-up into the property gift webview,
 * layout and cancel button.
 */
package com.tencent.qqlive.ona.activity;

import android.webkit.WebView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.property.ActPopManager;
import com.tencent.qqlive.ona.property.model.RemainingSumModel;
import com.tencent.tvoem.R;

class PropsPresentPropertyRunnable implements Runnable {
	final PropsPresentListActivity activity;
	PropsPresentPropertyRunnable(PropsPresentListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if (LoginManager.getInstance().isLoggedIn()) {
			RemainingSumModel.getInstance().requestProperty();
			ActPopManager.getInstance().queryActPop(activity, (WebView) activity.findViewById(R.id.property_gift_webview), activity.findViewById(R.id.property_gift_layout), activity.findViewById(R.id.property_gift_cancel), 2);
		}
	}
}

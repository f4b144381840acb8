/*
 * Sends two message codes to AdView on the given looper: 2001 carries a SkipCause to
 * handleAdSkipped, and 2000 carries an AdRequest to loadAdInternal.
 */
package com.tencent.ads.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AdViewEventHandler extends Handler {
	final AdView adView;

	public AdViewEventHandler(AdView adview, Looper looper) {
		super(looper);
		adView = adview;
	}

	public void handleMessage(Message message) {
		// Unknown codes are ignored; an obj of the wrong type for its code throws
		// ClassCastException.
		switch (message.what) {
		case 2001:
			AdView.SkipCause skipCause = (AdView.SkipCause) message.obj;
			adView.handleAdSkipped(skipCause);
			break;

		case 2000:
			AdRequest request = (AdRequest) message.obj;
			adView.loadAdInternal(request);
			break;

		}
	}
}

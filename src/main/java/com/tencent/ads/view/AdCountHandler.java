/*
 * Counts down on screen and shows or hides a count view by handling messages on the looper passed
 * to the constructor, so every view change runs on that looper's thread. Each message code maps to
 * one action on the shared AdCountView: show, hide, refresh, or set the countdown text. The view's
 * lastCount field is read and written here, so repeated counts are ignored.
 */
package com.tencent.ads.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.ads.utility.AdLog;

class AdCountHandler extends Handler {
	final AdCountView countView;

	AdCountHandler(AdCountView adcountview, Looper looper) {
		super(looper);
		countView = adcountview;
	}

	/**
	 * A null message is ignored, and unknown codes fall through to the default case, so senders
	 * can post any code without risk of an exception here.
	 */
	public void handleMessage(android.os.Message message) {
		if (message == null)
			return;
		switch (message.what) {
		case 1001:
			// beforeShow and beforeHide run before the visibility change, so they see the view
			// still in its old state.
			countView.beforeShow();
			countView.setVisibility(View.VISIBLE);
			break;

		case 1000:
			countView.beforeHide();
			countView.setVisibility(View.INVISIBLE);
			break;

		case 1004:
			countView.refresh();
			break;

		// The count comes from arg1 and is applied only when it differs from lastCount.
		case 1005:
			int count = message.arg1;
			if (countView.lastCount != count) {
				AdLog.v("AdCountView", (new StringBuilder(
						"setCount: ")).append(count).toString());
				// The count is zero-padded to two digits and followed by "s" and a fixed text
				// suffix; for example, arg1 = 5 gives "05s" plus the suffix, and arg1 = 123 gives
				// "123s" because %02d only pads.
				if (countView.countText != null)
					countView.countText.setText((new StringBuilder(String.valueOf(String
							.format("%02d", new Object[] { Integer.valueOf(count) }))))
							.append("s \u540E\u8FDB\u5165\u5E7F\u544A").toString());
				// lastCount is updated even when countText is null, so the same count will not be
				// tried again once the text view exists.
				countView.lastCount = count;
			}
			break;

		default:
			break;
		}
	}
}

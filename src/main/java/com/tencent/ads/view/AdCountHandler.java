package com.tencent.ads.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.ads.utility.AdLog;

class AdCountHandler extends Handler {
	final AdCountView $this;

	AdCountHandler(AdCountView adcountview, Looper looper) {
		super(looper);
		$this = adcountview;
	}

	public void handleMessage(android.os.Message message) {
		if (message == null)
			return;
		switch (message.what) {
		case 1001:
			$this.beforeShow();
			$this.setVisibility(View.VISIBLE);
			break;

		case 1000:
			$this.beforeHide();
			$this.setVisibility(View.INVISIBLE);
			break;

		case 1004:
			$this.refresh();
			break;

		case 1005:
			int i = message.arg1;
			if ($this.lastCount != i) {
				AdLog.v("AdCountView", (new StringBuilder(
						"setCount: ")).append(i).toString());
				if ($this.countText != null)
					$this.countText.setText((new StringBuilder(String.valueOf(String
							.format("%02d", new Object[] { Integer.valueOf(i) }))))
							.append("s \u540E\u8FDB\u5165\u5E7F\u544A").toString());
				$this.lastCount = i;
			}
			break;

		default:
			break;
		}
	}
}

package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ads.utility.AdUtils;

/**
 * The player's own countdown before a mid ad: "NNs" until the ad begins, counted down once a second
 * on the main thread through AdCountHandler, then hidden.
 */
public class AdCountView extends RelativeLayout {
	TextView countText;
	int lastCount = -1;
	private long endTime;
	private final AdCountHandler handler;

	public AdCountView(Context context) {
		super(context);
		countText = new TextView(context);
		countText.setTextColor(Color.WHITE);
		countText.setTextSize(14);
		int padding = (int) (6 * AdUtils.sDensity);
		countText.setPadding(padding, padding, padding, padding);
		addView(countText);
		handler = new AdCountHandler(this, Looper.getMainLooper());
	}

	/** Shows the countdown over durationMs. */
	public void startCount(int type, long durationMs, boolean canSkip) {
		endTime = SystemClock.uptimeMillis() + durationMs;
		handler.sendEmptyMessage(1001);
		handler.sendEmptyMessage(1004);
	}

	/** Stops the countdown and hides the view. */
	public void stopCount() {
		handler.removeMessages(1004);
		handler.sendEmptyMessage(1000);
	}

	void beforeShow() {
		lastCount = -1;
	}

	void beforeHide() {
		handler.removeMessages(1004);
	}

	void refresh() {
		long left = endTime - SystemClock.uptimeMillis();
		if (left <= 0) {
			handler.sendEmptyMessage(1000);
			return;
		}
		handler.obtainMessage(1005, (int) ((left + 999) / 1000), 0).sendToTarget();
		handler.sendEmptyMessageDelayed(1004, Math.min(left, 1000));
	}
}

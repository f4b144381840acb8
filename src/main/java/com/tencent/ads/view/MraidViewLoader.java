/*
 * Creates the rich media view through MraidAdViewFactory when run, starts loading its URL, and
 * adds it to the container as a full-size child.
 */
package com.tencent.ads.view;

import android.widget.FrameLayout;

import com.tencent.ads.plugin.MraidAdViewFactory;
import com.tencent.ads.utility.AdLog;

class MraidViewLoader implements Runnable {
	final AdView adView;

	private final boolean useSafeInterface;

	private final String url;

	private final FrameLayout container;

	private final FrameLayout layout;

	MraidViewLoader(AdView adview, FrameLayout richMediaLayout, boolean safeInterface,
			String richMediaUrl, FrameLayout root) {
		super();
		adView = adview;
		layout = richMediaLayout;
		useSafeInterface = safeInterface;
		url = richMediaUrl;
		container = root;
	}

	public void run() {
		// The result replaces any earlier richMediaView, including with null when creation fails.
		adView.richMediaView = MraidAdViewFactory.createMraidAdView(
				adView.context, adView, layout, adView.getAdProvider(), useSafeInterface,
				false);
		if (adView.richMediaView != null) {
			adView.richMediaView.loadRichAdUrl(url);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// Index 0 puts the view behind the container's other children, so existing controls
			// stay on top.
			container.addView(adView.richMediaView, 0, params);
		} else {
			AdLog.d("mraid", "mBaseMraidAdView is null");
		}
	}
}

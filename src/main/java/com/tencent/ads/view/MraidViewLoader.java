package com.tencent.ads.view;

import android.widget.FrameLayout;

import com.tencent.ads.plugin.MraidAdViewFactory;
import com.tencent.ads.utility.AdLog;

class MraidViewLoader implements Runnable {
	final AdView adView;

	private final boolean flag;

	private final String url;

	private final FrameLayout container;

	private final FrameLayout layout;

	MraidViewLoader(AdView adview, FrameLayout framelayout, boolean flag1,
			String s, FrameLayout framelayout1) {
		super();
		adView = adview;
		layout = framelayout;
		flag = flag1;
		url = s;
		container = framelayout1;
	}

	public void run() {
		adView.richMediaView = MraidAdViewFactory.createMraidAdView(
				adView.context, adView, layout, adView.getAdProvider(), flag,
				false);
		if (adView.richMediaView != null) {
			adView.richMediaView.loadRichAdUrl(url);
			FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
					-1, -1);
			container.addView(adView.richMediaView, 0, layoutparams);
		} else {
			AdLog.d("mraid", "mBaseMraidAdView is null");
		}
	}
}

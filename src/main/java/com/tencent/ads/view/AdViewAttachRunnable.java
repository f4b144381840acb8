/*
 * Attaches the AdView to its parent container on a posted run and starts rich-media loading when
 * the ad item asks for it.
 */
package com.tencent.ads.view;

import android.widget.FrameLayout;

import com.tencent.ads.data.AdItem;

class AdViewAttachRunnable implements Runnable {
	final AdView adView;

	private final AdItem item;

	AdViewAttachRunnable(AdView adview, AdItem adItem) {
		super();
		adView = adview;
		item = adItem;
	}

	/**
	 * The view fills its container in both dimensions.
	 */
	public void run() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		adView.setFocusable(true);
		adView.requestFocus();
		// The parent check keeps the view from being added a second time; on Android, adding a
		// view that already has a parent throws IllegalStateException.
		if (adView.parentContainer != null && adView.getParent() == null)
			adView.parentContainer.addView(adView, params);
		if (item != null && item.getRichMedia()) {
			String richMediaUrl = item.getRichMediaUrl();
			// The item's enabled flag is passed through as the safe-interface argument of
			// loadRichMediaAd, with the AdView itself as the third argument.
			boolean useSafeInterface = item.getEnabled();
			adView.loadRichMediaAd(richMediaUrl, useSafeInterface, adView, null);
		}
	}
}

package com.tencent.ads.view;

/**
 * Reports an option the user picked by setting userSelect and then selecting that option.
 */
class AdViewCountdownCallback implements OptionSelectListener {
	final AdView adView;

	AdViewCountdownCallback(AdView adview) {
		super();
		adView = adview;
	}

	public void onOptionSelected(int option) {
		adView.adReport.selector.userSelect = true;
		// The second argument is true here, the same value the countdown timer passes when it
		// times out.
		adView.selectAdOption(option, true);
	}
}

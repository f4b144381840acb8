package com.tencent.ads.view;

class AdViewCountdownCallback implements OptionSelectListener {
	final AdView $this;

	AdViewCountdownCallback(AdView adview) {
		super();
		$this = adview;
	}

	public void onOptionSelected(int i) {
		$this.adMonitor.selectorInfo.selected = true;
		$this.selectAdOption(i, true);
	}
}

package com.tencent.ads.view;

class AdViewCountdownCallback implements OptionSelectListener {
	final AdView $this;

	AdViewCountdownCallback(AdView adview) {
		super();
		$this = adview;
	}

	public void onOptionSelected(int i) {
		$this.adReport.selector.userSelect = true;
		$this.selectAdOption(i, true);
	}
}

package com.tencent.ads.view;

import android.widget.FrameLayout;

import com.tencent.ads.data.AdItem;

class AdViewAttachRunnable implements Runnable {
	final AdView $this;

	private final AdItem item;

	AdViewAttachRunnable(AdView adview, AdItem aditem) {
		super();
		$this = adview;
		item = aditem;
	}

	public void run() {
		FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
				-1, -1);
		$this.setFocusable(true);
		$this.requestFocus();
		if ($this.parentContainer != null && $this.getParent() == null)
			$this.parentContainer.addView($this, layoutparams);
		if (item != null && item.getRichMedia()) {
			String s = item.getRichMediaUrl();
			boolean flag = item.getEnabled();
			$this.loadRichMediaAd(s, flag, $this, null);
		}
	}
}

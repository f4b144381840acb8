package com.tencent.qqlive.ona.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FloatPagerTransformer implements ViewPager.PageTransformer {
	final FloatPager pager;

	public FloatPagerTransformer(FloatPager floatpager) {
		pager = floatpager;
	}

	/**
	 * Pages with f below 0 stay at full size with mask alpha 77. From 0 to 1 they scale toward
	 * FloatPager's scales and alpha falls toward 0, then they return. For example, f 0.5 gives
	 * alpha 38.
	 */
	@Override
	public void transformPage(View view, float f) {
		View view1 = view.findViewWithTag("mask");
		if (f < 0.0F) {
			view.setScaleX(1.0F);
			view.setScaleY(1.0F);
			if (view1 != null)
				pager.applyAlphaBackground(view1, 77);
		} else if (f >= 0.0F && f < 1.0F) {
			view.setScaleX(1.0F + (FloatPager.scaleX - 1.0F) * f);
			view.setScaleY(1.0F + (FloatPager.scaleRatio - 1.0F) * f);
			if (view1 != null)
				pager.applyAlphaBackground(view1, (int)(77F - 77F * f));
		} else if (f >= 1.0F && f < 2.0F) {
			view.setScaleX(FloatPager.scaleX - (FloatPager.scaleX - 1.0F) * (f - 1.0F));
			view.setScaleY(FloatPager.scaleRatio - (FloatPager.scaleRatio - 1.0F) * (f - 1.0F));
			if (view1 != null)
				pager.applyAlphaBackground(view1, (int)(77F * (f - 1.0F)));
		} else if (f >= 2.0F) {
			view.setScaleX(1.0F);
			view.setScaleY(1.0F);
			if (view1 != null)
				pager.applyAlphaBackground(view1, 77);
		}
	}
}

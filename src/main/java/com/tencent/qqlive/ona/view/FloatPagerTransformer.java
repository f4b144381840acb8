package com.tencent.qqlive.ona.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FloatPagerTransformer implements ViewPager.PageTransformer {
	final FloatPager pager;

	public FloatPagerTransformer(FloatPager floatPager) {
		pager = floatPager;
	}

	/**
	 * Pages with position below 0 stay at full size with mask alpha 77. From 0 to 1 they scale
	 * toward FloatPager's scales and alpha falls toward 0, then they return. For example,
	 * position 0.5 gives alpha 38.
	 */
	@Override
	public void transformPage(View view, float position) {
		View mask = view.findViewWithTag("mask");
		if (position < 0.0F) {
			view.setScaleX(1.0F);
			view.setScaleY(1.0F);
			if (mask != null)
				pager.applyAlphaBackground(mask, 77);
		} else if (position >= 0.0F && position < 1.0F) {
			view.setScaleX(1.0F + (FloatPager.scaleX - 1.0F) * position);
			view.setScaleY(1.0F + (FloatPager.scaleRatio - 1.0F) * position);
			if (mask != null)
				pager.applyAlphaBackground(mask, (int)(77F - 77F * position));
		} else if (position >= 1.0F && position < 2.0F) {
			view.setScaleX(FloatPager.scaleX - (FloatPager.scaleX - 1.0F) * (position - 1.0F));
			view.setScaleY(FloatPager.scaleRatio - (FloatPager.scaleRatio - 1.0F) * (position - 1.0F));
			if (mask != null)
				pager.applyAlphaBackground(mask, (int)(77F * (position - 1.0F)));
		} else if (position >= 2.0F) {
			view.setScaleX(1.0F);
			view.setScaleY(1.0F);
			if (mask != null)
				pager.applyAlphaBackground(mask, 77);
		}
	}
}

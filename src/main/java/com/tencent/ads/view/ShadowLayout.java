/*
 * A frame holding two full-width shadow images, one pinned to the top edge and one to the bottom,
 * each 92 dp tall; the space between them has no child.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.ads.utility.AdUtils;

public class ShadowLayout extends FrameLayout {

	public ShadowLayout(Context context) {

		super(context);

		// Converts dp to pixels and rounds; at density 3.0 this is 276 px.
		final int size = Math.round(92 * AdUtils.sDensity);

		ImageView up = new ImageView(getContext());
		up.setImageDrawable(AdUtils.drawableFromAssets("images/ad_shadow_up.png", 1.0F));

		up.setScaleType(ImageView.ScaleType.FIT_XY);
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, size);
		lp1.gravity = Gravity.TOP;
		addView(up, lp1);


		ImageView down = new ImageView(getContext());
		down.setImageDrawable(AdUtils.drawableFromAssets("images/ad_shadow_down.png", 1.0F));
		down.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams lp2 = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, size);
		lp2.gravity = Gravity.BOTTOM;
		addView(down, lp2);
	}
}

package com.tencent.qqlive.ona.photo.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

/**
 * One page of a preview gallery: the photo scaled into the gallery's size, its thumbnail while
 * the photo has no URL.
 */
class PhotoItemView extends FrameLayout {
	private final TXImageView imageView;

	PhotoItemView(Context context) {
		super(context);
		imageView = new TXImageView(context);
		addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	void bind(String url, String thumbUrl, int width, int height) {
		// Before the gallery's first layout its size is 0: the photo then fills whatever it gets.
		if (width > 0 && height > 0) {
			setLayoutParams(new android.widget.Gallery.LayoutParams(width, height));
		} else {
			setLayoutParams(new android.widget.Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		imageView.setImageUrl(TextUtils.isEmpty(url) ? thumbUrl : url, ScaleType.FIT_CENTER, R.drawable.photo_preview_bkg);
	}
}

/*
 * One option tile: a full-width image at the top, a text label filling the band below it, and a
 * square play icon centred horizontally over the image. All sizes come from the owning
 * AdChoiceLayout's fields. The LayoutParams objects are kept, so updateSize can resize the
 * children in place without rebuilding the tile.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AdOptionView extends RelativeLayout {

	private final ImageView imageView;
	private final ImageView iconView;

	private final TextView labelView;

	/**
	 * Kept as fields so updateSize edits the very objects attached to the children.
	 */
	private final RelativeLayout.LayoutParams imageParams;
	private final RelativeLayout.LayoutParams labelParams;
	private final RelativeLayout.LayoutParams iconParams;

	final AdChoiceLayout owner;

	AdOptionView(AdChoiceLayout owner, Context context, Bitmap imageBitmap, String text, Bitmap playBitmap) {
		super(context);

		this.owner = owner;

		imageView = new ImageView(getContext());
		// The label's BELOW rule refers to this id; RelativeLayout resolves rules only among its
		// own children, so every tile can reuse the id.
		imageView.setId(100000);
		imageView.setImageBitmap(imageBitmap);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageParams = new RelativeLayout.LayoutParams(owner.imageWidth, owner.imageHeight);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(imageView, imageParams);

		labelView = new TextView(getContext());
		labelView.setText(text);
		labelView.setTextColor(Color.BLACK);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, owner.labelTextSize);
		labelView.setGravity(Gravity.CENTER_VERTICAL);
		labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.leftMargin = owner.labelMarginLeft;
		labelParams.addRule(RelativeLayout.BELOW, 100000);
		labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Pinned left, right and bottom and placed below the image, the label takes the remaining
		// height, and CENTER_VERTICAL centres its text in that band.
		labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(labelView, labelParams);

		iconView = new ImageView(getContext());
		iconView.setImageBitmap(playBitmap);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Added last, so the icon is drawn over the image.
		iconParams = new RelativeLayout.LayoutParams(owner.imageSize, owner.imageSize);
		iconParams.topMargin = owner.imageTopMargin;
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(iconView, iconParams);

	}

	/**
	 * Makes no layout request of its own; it relies on AdChoiceLayout.refreshLayout calling
	 * requestLayout after it has updated every tile.
	 */
	void updateSize() {
		imageParams.width = owner.imageWidth;
		imageParams.height = owner.imageHeight;
		
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, owner.labelTextSize);
		labelParams.leftMargin = owner.labelMarginLeft;
		
		iconParams.height = iconParams.width = owner.imageSize;
		iconParams.topMargin = owner.imageTopMargin;
	}
}

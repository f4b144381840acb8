/*
 * Shows one recommended circle as a single TextView that is both the root view and the label.
 * createView must run before bindData, which sets the circle name and a click listener for that
 * item.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.tvoem.R;

public class RecommCircleHolder extends BaseItemHolder {

	private TextView circleView;

	public RecommCircleHolder(Context context, ImageFetcher imageFetcher) {
		super(context, imageFetcher);
	}

	@Override
	public View createView(LayoutInflater layoutInflater, int type, ViewGroup root) {
		TextView infoView = null;
		if (layoutInflater != null) {
			// The inflated layout's root is cast to TextView, so that layout must have a TextView
			// as its root.
			circleView = (TextView) layoutInflater.inflate(R.layout.fancircle_recomm_circle_item,
					root, false);
			infoView = circleView;
		}
		return infoView;
	}

	@Override
	public void bindData(ImageFetcher imageFetcher, int position, Object item, ViewGroup root) {
		// Items that are not BarInfoPO are ignored, and the previous text and listener stay in
		// place.
		if (item == null || !(item instanceof BarInfoPO)) {
			return;
		}
		final BarInfoPO barInfo = (BarInfoPO) item;
		circleView.setText(barInfo.barName);
		// The listener is replaced on every bind, so a recycled view opens the bar it now shows
		// rather than an earlier one.
		circleView.setOnClickListener(new RecommCircleClickListener(this,barInfo));
	}

}

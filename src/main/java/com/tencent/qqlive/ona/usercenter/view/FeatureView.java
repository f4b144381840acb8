/*
 * Static user-center block that only inflates its feature layout into this LinearLayout, from
 * every constructor, and holds no state or behaviour of its own.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.tvoem.R;

/**
 * All three constructors reach the same init, so the view looks the same whether it is built in
 * code or from XML.
 */
public class FeatureView extends LinearLayout {

	public FeatureView(Context context) {
		super(context);
		init(context);
	}

	public FeatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FeatureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ona_layout_usercenter_feture_view, this);
	}
}

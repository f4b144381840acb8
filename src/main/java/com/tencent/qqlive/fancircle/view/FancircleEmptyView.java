/*
 * Placeholder shown when there is no data, inflated from a layout with an image, a main tip and a
 * sub tip. show reveals both tips, showMessage sets the main tip and hides the sub tip, and hide
 * hides the whole placeholder.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tvoem.R;

public class FancircleEmptyView extends RelativeLayout {

	private Context context;
	private View rootView;
	private ImageView emptyImage;
	private TextView tipsView;
	private TextView subTipsView;

	public FancircleEmptyView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initView();
	}

	public FancircleEmptyView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflating with this as the root returns this view, so rootView's visibility and click
		// listener apply to the whole FancircleEmptyView.
		rootView = layoutInflater.inflate(R.layout.fancircle_empty_view, this);

		emptyImage = (ImageView) rootView.findViewById(R.id.empty_img);
		tipsView = (TextView) rootView.findViewById(R.id.empty_tips);
		subTipsView = (TextView) rootView.findViewById(R.id.tips_2);
		// The sub tip starts hidden, and only show() makes it visible.
		subTipsView.setVisibility(View.GONE);
	}

	public void show() {
		rootView.setVisibility(View.VISIBLE);
		tipsView.setVisibility(View.VISIBLE);
		subTipsView.setVisibility(View.VISIBLE);
	}

	public void showMessage(String msg) {
		tipsView.setText(msg);
		tipsView.setVisibility(View.VISIBLE);
		subTipsView.setVisibility(View.GONE);
		rootView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		rootView.setVisibility(View.GONE);
	}

	public void setRootClickListener(OnClickListener listener) {
		rootView.setOnClickListener(listener);
	}

	/**
	 * 设置空数据视图的图片
	 **/
	public void setEmptyImage(int resId) {
		emptyImage.setImageResource(resId);
	}
}

/*
 * LinearLayout that inflates a tips layout into itself and sets that layout's text and image.
 * Every constructor runs initView, which finds the child views the two setters later use.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class CircleTipsView extends LinearLayout{
	private TextView tipsText = null;
	private TXImageView tipsImage = null;
	
	public CircleTipsView(Context context) {
		super(context);
		initView(context);
	}
	
	public CircleTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public CircleTipsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		// load view from xml layout
		LayoutInflater mInflater = LayoutInflater.from(context);
		// With this as root the layout's children attach directly under this view, and the
		// returned view is this layout.
		View view = mInflater.inflate(R.layout.ona_layout_player_circle_share_tips, this);
		tipsText = (TextView)view.findViewById(R.id.circle_pop_tips);
		tipsImage = (TXImageView)view.findViewById(R.id.circle_pop_img);
	}
	
	public void setTipsText(String text) {
		tipsText.setText(text);
	}
	
	public void setTipsImage(String imgUrl) {
		// Only GONE is switched to visible; an INVISIBLE image stays invisible.
		if (View.GONE == tipsImage.getVisibility()) {
			tipsImage.setVisibility(View.VISIBLE);
		}
		// The URL passes through addFilePrefix before loading, with 0 as the second argument.
		imgUrl = CommonCircleHelper.addFilePrefix(imgUrl);
		tipsImage.setImageUrl(imgUrl, 0);
	}

}

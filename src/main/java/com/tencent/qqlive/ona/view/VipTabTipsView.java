/*
 * VIP-tab tip bar that inflates its layout and keeps references to a left area, with an image and
 * description, and to a right description. An action binder can be stored through
 * setActionListener.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.utils.ViewBinder;
import com.tencent.tvoem.R;

public class VipTabTipsView extends RelativeLayout {

	private boolean flag = false;
	
	private View rootView;
	private ViewBinder actionListener;
	private View leftView;
	private TXImageView leftImage;
	private TextView leftDesc;
	private TextView rightDesc;
	
	public VipTabTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	/**
	 * Passes a null attribute set to the two-argument super constructor, so both constructors run
	 * the same setup.
	 */
	public VipTabTipsView(Context context) {
		super(context, null);
		initView(context, null);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		// Inflating with attach set to true returns this view itself as rootView, so the lookups
		// search the newly added children.
		rootView = LayoutInflater.from(context).inflate(R.layout.vip_tab_tips_view, this, true);

		leftView = rootView.findViewById(R.id.vip_tab_tips_left);

		leftImage = (TXImageView) rootView.findViewById(R.id.vip_tab_tips_image_left);
		
		leftDesc = (TextView) rootView.findViewById(R.id.vip_tab_tips_desc_left);
		
		rightDesc = (TextView) rootView.findViewById(R.id.vip_tab_tips_desc_right);
	}

	public void setActionListener(ViewBinder actionListener) {
		this.actionListener = actionListener;
	}
}

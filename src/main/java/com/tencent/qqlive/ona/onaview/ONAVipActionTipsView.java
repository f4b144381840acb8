/*
 * A tips banner that inflates its own layout on first use, then shows HTML-formatted text over a
 * background image and switches both children between VISIBLE and GONE together. Nothing is
 * inflated by the constructors, so the view stays empty until setContent or setShow first runs.
 * Both of those methods go through isInflated, which creates and caches the two child views. A
 * user event is reported when the tip becomes visible. The IONAView methods do nothing here.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAVipActionTipsView extends RelativeLayout implements IONAView {
	
	/**
	 * Kept from either constructor because isInflated needs a Context for the LayoutInflater.
	 */
	private Context mContext;
	private TextView mVipTipsTextView;
	private TXImageView mVipTipsBackgroungImg;
	
	public ONAVipActionTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ONAVipActionTipsView(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * The first call inflates the layout into this view and caches both children; later calls skip
	 * inflation because the text view is already set. It returns false only when the text view id
	 * is not found, and every public method then does nothing.
	 */
	private boolean isInflated(Context mContext) {
		if (mVipTipsTextView == null) {
			// 若该控件需要用到数据填充了，则还没有填充之前则不需要显示该View
			View v = LayoutInflater.from(mContext).inflate(R.layout.ona_layout_detail_vip_action_tips, this);
			mVipTipsTextView = (TextView) v
					.findViewById(R.id.vip_tips_context_text);
			mVipTipsBackgroungImg = (TXImageView) v
					.findViewById(R.id.vip_tips_backgroung_img);
		}
		
		if (mVipTipsTextView == null) {
			return false;
		}
		
		return true;
	}

	public void setContent(String tipsText, String tipsImageUrl) {
		if (isInflated(mContext)) {
			// The text goes through Html.fromHtml, so tipsText may carry markup; the image call
			// also receives the translucent_background drawable resource.
			mVipTipsTextView.setText(Html.fromHtml(tipsText));
			mVipTipsBackgroungImg.setImageUrl(tipsImageUrl, R.drawable.translucent_background);
		}
	}
	
	public void setShow(boolean show) {
		if (isInflated(mContext)) {
			if (show) {
				// The text view's current visibility decides whether to report, so repeated
				// setShow(true) calls report at most once until the tip has been hidden again.
				if (mVipTipsTextView.getVisibility() != View.VISIBLE) {
					// 仅在由不可见变为可见时上报
					MTAReport.reportUserEvent("hollywood_vip_h5_tips_appear");
				}
				mVipTipsTextView.setVisibility(View.VISIBLE);
				mVipTipsBackgroungImg.setVisibility(View.VISIBLE);
				// GONE children take no space, so the layout is requested again in both branches
				// to let the parent re-measure.
				requestLayout();
			} else {
				mVipTipsTextView.setVisibility(View.GONE);
				mVipTipsBackgroungImg.setVisibility(View.GONE);
				requestLayout();
			}
		}
	}

	/**
	 * The IONAView callbacks below do nothing or return null, false or 0; content reaches this
	 * view only through setContent and setShow.
	 */
	@Override
	public void setOnActionListener(ActionClickListener listener) {
		
	}

	@Override
	public void SetData(Object obj) {
		
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setThemeStyle(UIStyle uiStyle) {

	}

	@Override
	public void setConfig(Map<String, String> config) {

	}

	@Override
	public boolean launchVideoPlayer(int height, int screenHeight, int offset) {
		return false;
		
	}

	@Override
	public int getPlayerViewExposureArea(int height, int screenHeight, int offset) {
		return 0;
		
	}

	@Override
	public int getPlayerViewDimension(int height) {
		return 0;
	}
}

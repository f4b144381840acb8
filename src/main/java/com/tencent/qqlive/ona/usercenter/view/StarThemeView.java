/*
 * Star theme entry that shows a new badge and a recommendation tag image from StarThemeManager.
 * initView registers the view as a theme listener, and both the user center refresh and the
 * manager's onThemeRefresh callback run the same updateTheme, so either path redraws from the
 * manager's current state.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.startheme.ThemeRefreshable;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class StarThemeView extends LinearLayout implements ThemeRefreshable, UserCenterRefreshable {

	private ImageView newImage = null;
	private TXImageView themeImage = null;
	
	public StarThemeView(Context context) {
		super(context);
		initView(context);
	}

	public StarThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public StarThemeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.ona_layout_usercenter_star_theme_view, this);

		newImage = (ImageView) v.findViewById(R.id.new_image_original);
		themeImage = (TXImageView) v.findViewById(R.id.imageView0);
		
		// After this registration the manager can call onThemeRefresh on this view.
		StarThemeManager.getInstance().addThemeListener(this);
	}
	
	@Override
	public void refresh() {
		// Same path as onThemeRefresh, so an explicit refresh and a theme change render
		// identically.
		updateTheme();
	}

	@Override
	public void onThemeRefresh() {
		updateTheme();
	}
	
	/**
	 * With a pending recommendation, the tag image shows and the badge depends on
	 * shouldShowRecommendDot. A hidden badge is then GONE. Without a recommendation the badge is
	 * INVISIBLE, keeping its space, and the image collapses.
	 */
	private void updateTheme() {
		StarThemeManager mgr = StarThemeManager.getInstance();
		// Reads manager state fresh on each call; nothing is cached in this view.
		if (mgr.isRecommendPending()) {
			if(mgr.shouldShowRecommendDot()) {
				newImage.setVisibility(View.VISIBLE);
			} else {
				newImage.setVisibility(View.GONE);
			}
			themeImage.setVisibility(VISIBLE);
			// The tag URL is reapplied on every update while a recommendation is pending, fitted
			// centered in the image.
			themeImage.setImageUrl(mgr.getRecommendTag(), ScalingUtils.ScaleType.FIT_CENTER, 0);
		} else {
			newImage.setVisibility(View.INVISIBLE);
			themeImage.setVisibility(GONE);
		}
	}
	
	@Override
	public void onPause() {
		// do nothing
	}

}

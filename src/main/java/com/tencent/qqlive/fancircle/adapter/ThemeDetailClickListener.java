/*
 * Opens the theme detail screen for a theme item by passing its themeId and themeName as extras
 * and starting the activity for a result with request code 4.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.FanCircleActivity;
import com.tencent.qqlive.fancircle.activty.ThemeDetailActivity;

class ThemeDetailClickListener implements View.OnClickListener {
	final ThemeItemView themeItemView;
	
	ThemeDetailClickListener(ThemeItemView themeitemview) {
		themeItemView = themeitemview;
	}

	@Override
	public void onClick(View view) {
		Intent i = new Intent(themeItemView.context, ThemeDetailActivity.class);
		i.putExtra("fancircle_starid", themeItemView.themeId);
		i.putExtra("fancircle_postid", themeItemView.themeName);
		// The item's context must be a FanCircleActivity, or this cast throws ClassCastException.
		FanCircleActivity fancircleactivity = (FanCircleActivity) themeItemView.context;
		fancircleactivity.startActivityForResult(i, 4);
	}
}

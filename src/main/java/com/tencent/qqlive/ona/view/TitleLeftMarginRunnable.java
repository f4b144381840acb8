/*
 * Runnable that gives the title bar's user info view a left margin of 11dp, converted to pixels
 * with the stored context.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.utils.AppUtils;

class TitleLeftMarginRunnable implements Runnable {
	private final VipTitleBar titleBar;
	private final Context context;

	TitleLeftMarginRunnable(VipTitleBar titleBar, Context context) {
		this.titleBar = titleBar;
		this.context = context;
	}

	@Override
	public void run() {
		// The cast requires the view to sit in a RelativeLayout. If the view has no layout params
		// yet, nothing is changed.
		RelativeLayout.LayoutParams a_params = (RelativeLayout.LayoutParams) this.titleBar.userInfo
				.getLayoutParams();
		if (a_params != null) {
			a_params.leftMargin = AppUtils.dip2px(this.context, 11F);
			// Setting the params again is what makes the view apply the new margin.
			this.titleBar.userInfo.setLayoutParams(a_params);
		}
	}
}

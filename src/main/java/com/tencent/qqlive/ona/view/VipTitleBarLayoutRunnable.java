/*
 * Runnable that gives the title bar's action text a stored width and height and sets its right
 * margin by whether a drawable was supplied: with none the margin is 0, otherwise 11dp converted
 * to pixels.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.utils.AppUtils;

class VipTitleBarLayoutRunnable implements Runnable {
	private final VipTitleBar titleBar;
	private final int width;
	private final int height;
	private final Drawable drawable;
	private final Context context;

	VipTitleBarLayoutRunnable(VipTitleBar titleBar, int width,
			int height, Drawable drawable, Context context) {
		this.titleBar = titleBar;
		this.width = width;
		this.height = height;
		this.drawable = drawable;
		this.context = context;
	}

	@Override
	public void run() {
		// The cast requires RelativeLayout params. When the view has no params yet, the run does
		// nothing.
		RelativeLayout.LayoutParams a_params = (RelativeLayout.LayoutParams) this.titleBar.actionText
				.getLayoutParams();
		if (a_params != null) {
			a_params.width = this.width;
			a_params.height = this.height;
			if (this.drawable == null) {
				a_params.rightMargin = 0;
			} else {
				a_params.rightMargin = AppUtils.dip2px(
						this.context, 11F);
			}
			// Setting the params back is what makes the new size and margin take effect.
			this.titleBar.actionText.setLayoutParams(a_params);
		}
	}
}

/*
 * Full-window view that reports its own size to InitialActivity: the first non-zero size seen in
 * portrait is stored on the activity, which then returns it and finishes.
 */
package com.tencent.qqlive.model.screenadapter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

class OrientationSizeView extends View {
	final InitialActivity activity;

	public OrientationSizeView(InitialActivity a, Context context) {
		super(context);
		activity = a;
	}

	@Override
	protected void onSizeChanged(int width, int height, int w, int h) {
		super.onSizeChanged(width, height, w, h);
		// Set once the result is sent, so later size changes never report a second time.
		if (activity.orientationLocked) {
			return;
		}
		final int orientation = getResources().getConfiguration().orientation;
		switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				// 竖屏时记录首次得到的宽高
				if (activity.portraitWidth == 0 || activity.portraitHeight == 0) {
					activity.portraitWidth = width;
					activity.portraitHeight = height;
				}
				break;
			default:
				break;
		}
		// In landscape nothing is stored, so this waits for a later portrait size change.
		if (activity.portraitWidth != 0 && activity.portraitHeight != 0) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			activity.orientationLocked = true;
			activity.returnSizeAndFinish();
		}
	}
}

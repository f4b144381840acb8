package com.tencent.qqlive.ona.photo.util;

import android.app.Activity;

import com.tencent.tvoem.R;

/**
 * The photo screens come up from the bottom and go back down.
 */
public class PhotoAnimation {

	public static void applyEnter(Activity activity) {
		activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_stay);
	}

	public static void applyExit(Activity activity) {
		activity.overridePendingTransition(R.anim.push_stay, R.anim.push_bottom_out);
	}
}

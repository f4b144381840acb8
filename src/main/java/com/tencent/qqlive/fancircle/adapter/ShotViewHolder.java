/*
 * Caches one grid row's image views and delete buttons, one of each per column, so a recycled row
 * skips the lookups.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.widget.ImageView;

class ShotViewHolder {
	final ScreenShotAdapter adapter;
	ImageView imageViews[];
	ImageView deleteButtons[];

	ShotViewHolder(ScreenShotAdapter screenshotadapter) {
		adapter = screenshotadapter;

		imageViews = null;
		deleteButtons = null;
	}
}

/*
 * Removes the screenshot at a fixed index when its delete button is tapped, then rebinds the grid
 * and resizes the list to fit the new row count.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.view.View;

class DeleteShotClickListener implements View.OnClickListener {
	final ScreenShotAdapter adapter;
	final int position;

	DeleteShotClickListener(ScreenShotAdapter screenshotadapter, int i) {
		adapter = screenshotadapter;
		position = i;
	}

	@Override
	public void onClick(View view) {
		ScreenShotAdapter.removeShotAt(adapter, position);
		adapter.notifyDataSetChanged();
		adapter.updateListHeight();
	}
}

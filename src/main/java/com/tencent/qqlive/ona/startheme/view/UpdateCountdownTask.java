/*
 * Recomputes the hour total with the same zero-to-one rule as updateSummary and redraws it every
 * time, with no change check and no reposting.
 */
package com.tencent.qqlive.ona.startheme.view;

import com.tencent.qqlive.ona.startheme.StarThemeHelper;

class UpdateCountdownTask implements Runnable {

	final StarThemeSummeryView view;
	
	UpdateCountdownTask(StarThemeSummeryView view){
		this.view = view;
	}
	
	@Override
	public void run() {
		long elapsedHours = StarThemeHelper.getElapsedHours(view.themeInfo);
		long offset = view.themeInfo.getTimeOffset();
		if ( offset ==0 && elapsedHours == 0){
			elapsedHours = 1;
		}
		int total = (int)(elapsedHours + offset);
		view.showCountdown(total);
	}
}

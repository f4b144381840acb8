/*
 * Runs once a second on the view's handler and redraws the countdown only when the elapsed hours
 * differ from the last shown value.
 */
package com.tencent.qqlive.ona.startheme.view;

import com.tencent.qqlive.ona.startheme.StarThemeHelper;

class CountdownTicker implements Runnable{

	final StarThemeSummeryView view;
	
	CountdownTicker(StarThemeSummeryView view){
		this.view = view;
	}
	
	@Override
	public void run() {
		if (StarThemeHelper.getElapsedHours(view.themeInfo) != view.shownHours) {
			
			long elapsedHours = StarThemeHelper.getElapsedHours(view.themeInfo);
			long offset = view.themeInfo.getTimeOffset();
			if ( offset ==0 && elapsedHours == 0){
				elapsedHours = 1;
			}
			int total = (int)(elapsedHours + offset);
			
			view.showCountdown(total);
		}
		// Reposts unconditionally, so the one-second tick continues whether or not anything
		// changed.
		view.handler.postDelayed(view.tickTask, 1000);
	}
}

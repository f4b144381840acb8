/*
 * Runnable that passes the view's stored poster bitmap to showPoster when run.
 */
package com.tencent.qqlive.ona.startheme.view;

class ShowPosterTask implements Runnable{
	
	final StarThemeSummeryView view;
	
	ShowPosterTask(StarThemeSummeryView view){
		this.view = view;
	}
	
	@Override
	public void run() {
		view.showPoster(view.posterBitmap);
	}
	
}

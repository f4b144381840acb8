/*
 * Highlights the comment at activity.locationPosition, then clears locationPostId once the
 * highlight is done.
 */
package com.tencent.qqlive.fancircle.activty;

/**
 * Description  : 帖子详情定位到评论后的runnable
 * 
 */
class ThemeDetailSelectRunnable implements Runnable{
	
	final ThemeDetailActivity activity;
	
	ThemeDetailSelectRunnable(ThemeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.highlightLocationComment(activity.locationPosition);
		activity.locationPostId = "";
	}
	
}

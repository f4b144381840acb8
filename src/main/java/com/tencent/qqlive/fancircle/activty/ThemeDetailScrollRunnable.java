/*
 * Moves the comment list to activity.locationPosition. It scrolls smoothly where
 * CompatUtils.isApi11 holds and jumps with setSelection otherwise. The position must be set before
 * this runs.
 */
package com.tencent.qqlive.fancircle.activty;

import com.tencent.qqlive.ona.utils.CompatUtils;

/**
 * Description  : 帖子详情直接跳到评论区runnable
 * 
 */
class ThemeDetailScrollRunnable implements Runnable{
	
	final ThemeDetailActivity activity;
	
	ThemeDetailScrollRunnable(ThemeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(CompatUtils.isApi11()){
            activity.contentList.smoothScrollToPosition(activity.locationPosition);
        }else{
            activity.contentList.setSelection(activity.locationPosition);
        }
	}
	
}

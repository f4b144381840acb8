package com.tencent.qqlive.fancircle.activty;

import android.text.TextUtils;

/**
 * Description  : 检测发布成功
 * 
 */
class ThemePostCheckRunnable implements Runnable {
	final ThemeDetailHandler activity;
	
	ThemePostCheckRunnable(ThemeDetailHandler handler) {
		this.activity = handler;
	}
	
	@Override
	public void run() {
		// Comments reload from the current page context when it is empty or no next page exists.
		// An empty context also sets isRefresh. The count rises either way.
		if(activity.activity.detailData == null ||( activity.activity.detailData != null && TextUtils.isEmpty(activity.activity.detailData.getCursor().cursor)) || !activity.activity.detailData.getCursor().hasMore){
			if(TextUtils.isEmpty(activity.activity.detailData.getCursor().cursor)){
			    activity.activity.isRefresh = true;
			}
			activity.activity.loader.setSourceId(activity.activity.detailData.getCursor().cursor);
			activity.activity.loader.resetRequestType();
			activity.activity.loader.loadMoreThemes();
		}
		activity.activity.increaseCommentCount();
	}
	
}

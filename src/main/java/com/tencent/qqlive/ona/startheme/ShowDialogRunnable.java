/*
 * Creates the popup through StarThemeManager.createPopup, with a DialogActionListener that reads
 * this runnable's fields. The popup is stored in manager.starThemeDialog, so the click listener
 * and ThemeApplyRunnable can dismiss it. When a dialog is returned, it is shown, recommendFetching
 * becomes true and an exposure event is reported. A null result shows nothing.
 */
package com.tencent.qqlive.ona.startheme;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.qqlive.ona.logreport.MTAReport;

class ShowDialogRunnable implements Runnable {
	final StarThemeManager manager;
	final Activity activity;
	final Bitmap bitmap;
	final String title;
	final String message;

	ShowDialogRunnable(StarThemeManager manager, Activity activity, Bitmap bitmap, String title, String message) {
		this.manager = manager;
		this.activity = activity;
		this.bitmap = bitmap;
		this.title = title;
		this.message = message;
	}
	@Override
	public void run() {
		manager.starThemeDialog = StarThemeManager.createPopup(activity, bitmap, title, message, new DialogActionListener(this));
		if(manager.starThemeDialog!= null) {
			manager.starThemeDialog.show();
			manager.recommendFetching = true;
			MTAReport.reportUserEvent("video_jce_startheme_show_xiaomei", "curretId", StarThemeManager.getInstance().getCurrentThemeId());		
		}
	}

}

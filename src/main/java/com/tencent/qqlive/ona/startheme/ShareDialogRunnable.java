/*
 * Builds and shows a StarThemeDialog with the given bitmap, the share body and positive-button
 * strings, and the manager's recommendSource. It then reports an exposure event with the current
 * theme id and group id. The activity field only gates the work; the dialog and its strings come
 * from manager.homeActivity.
 */
package com.tencent.qqlive.ona.startheme;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.startheme.view.StarThemeDialog;
import com.tencent.tvoem.R;

class ShareDialogRunnable implements Runnable {
	final StarThemeManager manager;
	final Activity activity;
	final Bitmap bitmap;

	ShareDialogRunnable(StarThemeManager manager, Activity activity, Bitmap bitmap) {
		this.manager = manager;
		this.activity = activity;
		this.bitmap = bitmap;
	}
	@Override
	public void run() {
		// A null or finishing activity skips both the dialog and the exposure report.
		if (activity != null && !activity.isFinishing()) {
			StarThemeDialog dialog= new StarThemeDialog(manager.homeActivity, 
					bitmap, 
					manager.homeActivity.getString(R.string.star_theme_share_dialog_body),
					manager.homeActivity.getString(R.string.star_theme_share_dialog_positive),
					manager.recommendSource,
					new ShareDialogListener(this));
			if(dialog!=null)
				dialog.show();
			MTAReport.reportUserEvent("star_theme_success_dialog_exposure",
					"curretId",
					String.valueOf(manager.getCurrentTheme().getThemeId()), 
					"groupId", 
					manager.getCurrentTheme().getGroupId());
		}
	}

}

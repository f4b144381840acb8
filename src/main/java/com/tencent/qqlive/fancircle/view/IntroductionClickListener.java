/*
 * Click handler for the header's bottom view; it records one user event and posts message 277
 * through the header's handler when that handler is not null.
 */
package com.tencent.qqlive.fancircle.view;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class IntroductionClickListener implements android.view.View.OnClickListener {

	final StarListHeaderView headerView;

	IntroductionClickListener(StarListHeaderView starlistheaderview) {
		this.headerView = starlistheaderview;
	}

	public void onClick(View view) {
		MTAReport.reportUserEvent("bo_fs_bar_introduction");
		if (headerView.handler != null)
			headerView.handler.obtainMessage(277).sendToTarget();
	}
}

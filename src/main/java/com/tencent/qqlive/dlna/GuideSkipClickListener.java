/*
 * Click handler for the guide's skip button: it reports the skip and closes the guide.
 */
package com.tencent.qqlive.dlna;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class GuideSkipClickListener implements View.OnClickListener{
	final DlnaGuideActivity activity;
	
	GuideSkipClickListener(DlnaGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		MTAReport.reportUserEvent("dlna_intro_click_skip");
		activity.finish();
	}
}

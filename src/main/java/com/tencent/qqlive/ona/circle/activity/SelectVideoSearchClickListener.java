/*
 * Opens the search pager from the video picker on click and then reports the search button event;
 * the explicit intent names SearchPagerActivity and carries no extras.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.ona.activity.SearchPagerActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;

class SelectVideoSearchClickListener implements View.OnClickListener {

	final SelectVideoActivity activity;
	
	SelectVideoSearchClickListener(SelectVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, SearchPagerActivity.class);
		activity.startActivity(intent);
		MTAReport.reportUserEvent("video_jce_circle_search_btn");
	}
}

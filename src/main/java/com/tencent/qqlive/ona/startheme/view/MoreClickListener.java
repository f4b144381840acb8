/*
 * Click handler for a theme group's title row: when the group has an action with a non-empty url
 * it runs that action, then it always logs a "more" event with the current theme id and that url.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.startheme.StarThemeManager;

class MoreClickListener implements View.OnClickListener {
	final StarThemeListHost groupView;
	MoreClickListener(StarThemeListHost groupView) {
		this.groupView = groupView;
	}

	@Override
	public void onClick(View v)
	{
		// Stays empty when no action ran, so the event is still reported, with an empty url.
		String url = "";
		if (null != groupView.groupItem && null != groupView.groupItem.action && !TextUtils.isEmpty(groupView.groupItem.action.url)) {
			ActionManager.doAction(groupView.groupItem.action, groupView.getContext());
			url = groupView.groupItem.action.url;
		}
		MTAReport.reportUserEvent(
				"video_jce_startheme_more", 
				"curretId", StarThemeManager.getInstance().getCurrentThemeId(), 
				"actionurl", url
		);
	}
}

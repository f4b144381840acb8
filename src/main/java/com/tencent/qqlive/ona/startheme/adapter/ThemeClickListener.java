/*
 * Click handler for one theme cell. It reports a click event with the theme's startThemeId and
 * groupId. It then asks the manager singleton to open that theme's page on the adapter's context,
 * cast to Activity, with both flags false.
 */
package com.tencent.qqlive.ona.startheme.adapter;

import android.app.Activity;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.startheme.StarThemeManager;

class ThemeClickListener implements View.OnClickListener {
	final StarThemeGroupAdapter adapter;
	final SingleStarThemeData data;
	ThemeClickListener(StarThemeGroupAdapter adapter, SingleStarThemeData data) {
		this.adapter = adapter;
		this.data = data;
	}
	@Override
	public void onClick(View v) {
		MTAReport.reportUserEvent("startheme_view_click",  
				"curretId",data.startThemeId,
         		"groupId", data.groupId);
		StarThemeManager.getInstance().openStarThemePage(
         		(Activity) adapter.context4, data, false, false);
	}

}

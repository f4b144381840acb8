/*
 * Handles the buttons of the popup that ShowDialogRunnable stores in manager.starThemeDialog.
 * Every click first dismisses that dialog. Button 0 runs the poster action of the manager's
 * watchRecord and reports two events with the current theme id and the action url. Button 2
 * reports a cancel event, and any other value only dismisses.
 */
package com.tencent.qqlive.ona.startheme;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.startheme.view.DialogButtonListener;
import com.tencent.qqlive.ona.utils.AppLog;

class DialogActionListener implements DialogButtonListener {
	final ShowDialogRunnable parent;
	DialogActionListener(ShowDialogRunnable parent) {
		this.parent = parent;
	}
	@Override
	public void onButtonClicked(int which) {
		// If no dialog is stored, the click is only logged, and nothing is dismissed or reported.
		if (parent.manager.starThemeDialog == null) {
			AppLog.error("StarThemeManager", "invalid dialog!");
			return;
		}
		parent.manager.starThemeDialog.dismiss();
		if(which==0)
		{
			// url stays empty when the activity or any link from watchRecord to poster.action is
			// null. The events are still reported, with an empty action value.
			String url = "";
			if( parent.activity != null && (parent.manager.watchRecord != null) && (parent.manager.watchRecord.poster!=null) && (parent.manager.watchRecord.poster.action != null)) {
				ActionManager.doAction(parent.manager.watchRecord.poster.action, parent.activity);
				url = parent.manager.watchRecord.poster.action.url;
			} 
			MTAReport.reportUserEvent("video_jce_recent_btn", "starthemeid", StarThemeManager.getInstance().getCurrentThemeId(), "action", url);
			MTAReport.reportUserEvent("video_jce_startheme_continue_xiaomei_dialog", "curretId", StarThemeManager.getInstance().getCurrentThemeId());		
			
		} else if( which == 2){
			MTAReport.reportUserEvent("video_jce_startheme_cancel_xiaomei_dialog", "curretId", StarThemeManager.getInstance().getCurrentThemeId());		
		}
	}

}

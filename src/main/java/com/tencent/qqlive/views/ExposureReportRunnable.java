/*
 * Posted after scrolling. It reports exposure for the list rows that have become visible, skipping
 * any absolute position already in the range recorded on the last run. When load-more is enabled,
 * each new IONAView's poster key/value pairs are sent as user events. When loadMoreListener2 is
 * set, it also receives each new IONAView's action list and poster list. The run ends by recording
 * the current first position and child count as the new range. contentView must be a ListView.
 */
package com.tencent.qqlive.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CollectionUtils;

import java.util.ArrayList;

class ExposureReportRunnable implements Runnable{

	final PullToRefreshHandleViewBase handleView;
	
	ExposureReportRunnable(PullToRefreshHandleViewBase view){
		handleView = view;
	}
	
	@Override
	public void run() {
		int nfirstPosition = ((ListView)handleView.contentView).getFirstVisiblePosition();
		int nChildCount = ((ListView)handleView.contentView).getChildCount();
		if(handleView.loadMoreEnabled){
			// For example, a saved range of 10 with offset 5 covers positions 10–14. A new first
			// position of 12 with 6 children then processes only 15, 16 and 17.
			for (int i = 0; i < nChildCount; i++) {
				// skip children already reported in the previous exposure range
				if (handleView.savedPosition >= 0 && handleView.savedOffset > 0 
						&& (nfirstPosition + i >= handleView.savedPosition && nfirstPosition + i < (handleView.savedPosition + 
								handleView.savedOffset))) {
					continue;
				}
				View child = ((ListView)handleView.contentView).getChildAt(i);
				if(child instanceof IONAView){
					IONAView onaView = (IONAView)child;
					ArrayList<AKeyValue> posterActions = onaView.getPosterExposureReport();
					if(!CollectionUtils.isEmpty(posterActions)){
						for(AKeyValue ma : posterActions){
							// A pair is reported if its key or its value is non-empty. Null
							// entries are skipped.
							if(ma != null && (!TextUtils.isEmpty(ma.key) || !TextUtils.isEmpty(ma.value))){
								MTAReport.reportUserEvent("video_jce_poster_exposure", "reportKey", ma.key, "reportParams", ma.value);
							}
						}
					}
				}
			}
		}
		// Runs whether or not load-more is enabled, using the same skip range as the exposure
		// loop.
		if(null != handleView.loadMoreListener2){
			AppLog.info("report", "mLastExposureFirstPosition="+handleView.savedPosition+";mLastExposureCount="+handleView.savedOffset+";nfirstPosition="+nfirstPosition+";nChildCount="+nChildCount+";mLastExposureFirstPosition+mLastExposureCount="+(handleView.savedPosition + handleView.savedOffset));
			for (int i = 0; i < nChildCount; i++) {
				if (handleView.savedPosition >= 0 && handleView.savedOffset > 0 
						&& (nfirstPosition + i >= handleView.savedPosition && nfirstPosition + i < (handleView.savedPosition + 
								handleView.savedOffset))) {
					continue;
				}
				View child = ((ListView)handleView.contentView).getChildAt(i);
				if(child instanceof IONAView){
					IONAView onaView = (IONAView)child;
					final ArrayList<Action> actions = onaView.getActionList();
					ArrayList<AKeyValue> posterActions = onaView.getPosterExposureReport();
					handleView.loadMoreListener2.onActionListReady(actions,posterActions);
				}
			}
		}
		// Saved after both loops so that both use the previous range. A negative position or a
		// zero count disables skipping on the next run.
		handleView.savedPosition = nfirstPosition;
		handleView.savedOffset = nChildCount;
	}
}

/*
 * Click handler for the header's collection row; it records two user events, then posts message
 * 264 through the header's handler.
 */
package com.tencent.qqlive.fancircle.view;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class CollectionClickListener implements android.view.View.OnClickListener {

	final StarListHeaderView headerView;

	CollectionClickListener(StarListHeaderView starlistheaderview) {
		this.headerView = starlistheaderview;
	}

	public void onClick(View view) {
		MTAReport.reportUserEvent("bo_fs_bar_collection");
		MTAReport.reportUserEvent("bo_fs_collection_show");
		// With no handler the click only reports the two events and no message is sent.
		if (headerView.handler != null)
			headerView.handler.obtainMessage(264).sendToTarget();
	}
}

/*
 * Click handler for the header's microsite container; it records one user event and posts message
 * 263 when the header has a handler.
 */
package com.tencent.qqlive.fancircle.view;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class MicrositeClickListener implements android.view.View.OnClickListener {

	final StarListHeaderView headerView;

	MicrositeClickListener(StarListHeaderView starlistheaderview) {
		this.headerView = starlistheaderview;
	}

	public void onClick(View view) {
		MTAReport.reportUserEvent("bo_fs_bar_microsite");
		if (headerView.handler != null)
			headerView.handler.obtainMessage(263).sendToTarget();
	}
}

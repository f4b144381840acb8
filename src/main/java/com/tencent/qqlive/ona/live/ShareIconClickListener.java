/*
 * Click handler that forwards the click to the attent view's share icon listener through
 * onShareIconClick, if one is set.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

class ShareIconClickListener implements View.OnClickListener {
	final LiveAttentView attentView;

	ShareIconClickListener(final LiveAttentView attentView) {
		this.attentView = attentView;
	}

	@Override
	public void onClick(final View arg0) {
		if (attentView.mShowShareIconDlgListener != null) {
			attentView.mShowShareIconDlgListener.onShareIconClick();
		}
	}

}
